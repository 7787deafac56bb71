/*
 * Stand-in for the host app's socket API and its game server (neither is rebuilt here): a small
 * in-memory server that answers at once, on the caller's thread, from what it is sent and keeps.
 */
package com.zennoren.apollo.common.socket;

import com.zennoren.apollo.business.pay.PayDataManager;
import com.zennoren.apollo.business.user.UserManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PluginSocketRequestAPI {

    public static final int ERROR_BAD_REQUEST = 1100400;
    public static final int ERROR_UNKNOWN_CMD = 1100404;
    /** The server's refusals when a balance is short, for coins (1132) and diamonds (1133). */
    public static final int ERROR_NO_ENOUGH_COIN = 20002001;
    public static final int ERROR_NO_ENOUGH_DIAMOND = 1101007;

    private static long lastTid;
    private static final Set<Long> openTids = new HashSet<>();
    private static final List<JSONObject> scores = new ArrayList<>();
    private static final Map<Long, Object> gameStores = new HashMap<>();

    public static void send(int cmd, JSONObject data, SocketRequest.RequestListener listener) {
        JSONObject response;
        try {
            response = answer(cmd, data);
        } catch (Refusal e) {
            listener.onError(e.code, e.getMessage());
            return;
        } catch (Exception e) {
            listener.onError(ERROR_BAD_REQUEST, "bad request for cmd " + cmd + ": " + e);
            return;
        }
        listener.onSuccess(new SocketRequest(response));
    }

    public static void send(int cmd, byte[] data, SocketRequest.RequestListener listener) {
        listener.onSuccess(new SocketRequest(data));
    }

    private static synchronized JSONObject answer(int cmd, JSONObject data) throws Exception {
        switch (cmd) {
            case 1131:
                openTids.add(++lastTid);
                return new JSONObject().put("tid", lastTid);
            case 1132:
                return spend(data, "decr_coin_num", true, ERROR_NO_ENOUGH_COIN);
            case 1133:
                return spend(data, "decr_diamond_num", false, ERROR_NO_ENOUGH_DIAMOND);
            case 1407:
                scores.add(data);
                return new JSONObject(data.toString());
            case 1409: {
                long innerId = data.getLong("inner_id");
                return new JSONObject().put("inner_id", innerId).put("game_store", gameStores.get(innerId));
            }
            case 1410: {
                long innerId = new JSONObject(UserManager.getInstance().getSyncCurrentUserInfoJson()).optLong("inner_id");
                Object gameStore = data.get("game_store");
                gameStores.put(innerId, gameStore);
                return new JSONObject().put("inner_id", innerId).put("game_store", gameStore);
            }
            default:
                throw new Refusal(ERROR_UNKNOWN_CMD, "unknown cmd " + cmd);
        }
    }

    /** Spends the coins or diamonds named by key against a tid that 1131 issued and 1132 / 1133 did not spend. */
    private static JSONObject spend(JSONObject data, String key, boolean coins, int shortCode) throws Exception {
        long tid = data.getLong("tid");
        if (!openTids.remove(tid)) {
            throw new Refusal(ERROR_BAD_REQUEST, "no open transaction " + tid);
        }
        int amount = data.getInt(key);
        if (!PayDataManager.getInstance().spend(coins ? amount : 0, coins ? 0 : amount)) {
            throw new Refusal(shortCode, "balance is short of " + amount);
        }
        return new JSONObject().put("tid", tid).put(key, amount);
    }

    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
