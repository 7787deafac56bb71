/*
 * Writes and reads a game's server-side storage with request 1410 (write) and request 1409 (read).
 * writeNetStorage parses the game_store string into an object, fills in missing fields with
 * defaults through wrap, and puts the object back. readNetStorage adds the current user's inner_id
 * when the caller leaves it out. Both change the caller's param in place, and both still send the
 * request if that preparation fails.
 */
package com.zennoren.apolloplatform.lib;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ApolloStorageAPI {
    private static String TAG = "ApolloStorageAPI";

    /**
     * 添加游戏自己的存储空间的方法【网络修改】
     * @param context context
     * @param param 参数
     *        {
     *              game_store : 游戏的存储数据(JSON字符串，可选)，
     *                           缺少的 int32_1..int32_10、uint32_1..uint32_5、uint64_1..uint64_5、
     *                           str_1..str_5、longstr_1..longstr_5、num_1、num_2 字段会补上默认值
     *        }
     * @param listener 回调
     */
    public static void writeNetStorage(Context context, JSONObject param, ApolloPlatformNetRequestAPI.JsonRequestListener listener) {
        try {
            // game_store must be a string holding a JSON object. If it is not, the exception is
            // only logged and param goes out with its original value. On success the string is
            // replaced by a nested JSONObject.
            if (param != null && param.has("game_store")) {
                param.put("game_store", wrap(new JSONObject(param.getString("game_store"))));
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        // Sent even when param is null, in which case nothing was added.
        ApolloPlatformNetRequestAPI.request(context, 1410, param, listener);
    }

    /**
     * 获取游戏的一些存储空间的方法【网络加载】
     * @param context context
     * @param param 参数
     *        {
     *          inner_id:用户innerID（可选，如果不传，默认读取当前用户）
     *        }
     * @param listener 回调
     */
    public static void readNetStorage(Context context,
                               JSONObject param,
                               ApolloPlatformNetRequestAPI.JsonRequestListener listener) {
        try {
            // A null param skips this step and null is sent. An inner_id the caller already set is
            // kept.
            if (param != null && !param.has("inner_id")) {
                param.put("inner_id", ApolloUserAPI.getCurrentInnerId(context));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApolloPlatformNetRequestAPI.request(context, 1409, param, listener);
    }

    /**
     * Only keys that are absent are added; existing values stay as they are, whatever their type.
     * Example: {"int32_1":5} keeps int32_1 at 5 and gains the other 31 fields, so it ends with 32.
     * The object passed in is changed and returned.
     */
    private static JSONObject wrap(JSONObject param) {
        try {
            if (!param.has("int32_1")) {
                param.put("int32_1", 0);
            }
            if (!param.has("int32_2")) {
                param.put("int32_2", 0);
            }
            if (!param.has("int32_3")) {
                param.put("int32_3", 0);
            }
            if (!param.has("int32_4")) {
                param.put("int32_4", 0);
            }
            if (!param.has("int32_5")) {
                param.put("int32_5", 0);
            }
            if (!param.has("int32_6")) {
                param.put("int32_6", 0);
            }
            if (!param.has("int32_7")) {
                param.put("int32_7", 0);
            }
            if (!param.has("int32_8")) {
                param.put("int32_8", 0);
            }
            if (!param.has("int32_9")) {
                param.put("int32_9", 0);
            }
            if (!param.has("int32_10")) {
                param.put("int32_10", 0);
            }
            if (!param.has("uint32_1")) {
                param.put("uint32_1", 0);
            }
            if (!param.has("uint32_2")) {
                param.put("uint32_2", 0);
            }
            if (!param.has("uint32_3")) {
                param.put("uint32_3", 0);
            }
            if (!param.has("uint32_4")) {
                param.put("uint32_4", 0);
            }
            if (!param.has("uint32_5")) {
                param.put("uint32_5", 0);
            }
            // The uint64 defaults are the string "0", while the int32, uint32 and num defaults are
            // the number 0.
            if (!param.has("uint64_1")) {
                param.put("uint64_1", "0");
            }
            if (!param.has("uint64_2")) {
                param.put("uint64_2", "0");
            }
            if (!param.has("uint64_3")) {
                param.put("uint64_3", "0");
            }
            if (!param.has("uint64_4")) {
                param.put("uint64_4", "0");
            }
            if (!param.has("uint64_5")) {
                param.put("uint64_5", "0");
            }
            // The str and longstr defaults are empty strings.
            if (!param.has("str_1")) {
                param.put("str_1", "");
            }
            if (!param.has("str_2")) {
                param.put("str_2", "");
            }
            if (!param.has("str_3")) {
                param.put("str_3", "");
            }
            if (!param.has("str_4")) {
                param.put("str_4", "");
            }
            if (!param.has("str_5")) {
                param.put("str_5", "");
            }
            if (!param.has("longstr_1")) {
                param.put("longstr_1", "");
            }
            if (!param.has("longstr_2")) {
                param.put("longstr_2", "");
            }
            if (!param.has("longstr_3")) {
                param.put("longstr_3", "");
            }
            if (!param.has("longstr_4")) {
                param.put("longstr_4", "");
            }
            if (!param.has("longstr_5")) {
                param.put("longstr_5", "");
            }
            if (!param.has("num_1")) {
                param.put("num_1", 0);
            }
            if (!param.has("num_2")) {
                param.put("num_2", 0);
            }
        } catch (Exception e) {
            // If a put fails, the error is only logged and param is returned with just the fields
            // added up to that point.
            Log.e(TAG, e.toString(), e);
        }
        return param;
    }
}
