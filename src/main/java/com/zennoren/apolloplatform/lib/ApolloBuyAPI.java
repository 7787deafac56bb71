/*
 * Buys items with the player's coin or diamond balance through two chained requests, and holds
 * purchases that lack funds until a top-up dialog returns. buyCoin and buyDiamond first check the
 * local balance; if it is short, showNoMoneyDialog stores the call in callCache and starts a
 * dialog activity for result with request code 65535. The game's own onActivityResult must forward
 * to onActivityResult here, which makes closeAllCalls retry or fail each held call and then empty
 * the cache. Otherwise request 1131 returns a tid, which is put into params before the purchase
 * request (1132 for coin, 1133 for diamond). While requests run, loading shows one shared overlay
 * view, and each completion path hides it again.
 */
package com.zennoren.apolloplatform.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zennoren.apolloplatform.lib.ApolloPlatformNetRequestAPI.JsonRequestListener;
import com.zennoren.apolloplatform.lib.tools.Warn;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内购相关的API
 */
public class ApolloBuyAPI {
    
    /**
     * Purchases waiting for the top-up dialog. showNoMoneyDialog adds to it and closeAllCalls
     * drains and clears it, so entries (with their Activity) stay until a 65535 result is
     * forwarded.
     */
    private static ArrayList<Call> callCache = new ArrayList<Call>();
    
    /**
     * 使用金币购买（先进行一次开始交易操作，然后再进行内购操作）
     * @param activity activity
     * @param params 购买所需的参数
     *               decr_coin_num(正整数，需要购买的金币数，余额不足时弹出充值对话框）
     * @param listener 回调
     */
    public static void buyCoin(final Activity activity,
                               final JSONObject params,
                               final JsonRequestListener listener) {
        try {
            // The local check runs only when decr_coin_num is present; without it the requests go
            // out unchecked. Example: balance 50, decr_coin_num 80 gives 50 < 80, so the dialog
            // opens with type 2 and no request is sent. A value that getInt cannot read throws and
            // the listener gets ERROR_CODE_JSON_FAIL.
            if (params.has("decr_coin_num") && ApolloUserAPI.getCurrentCoin(activity)
                    < params.getInt("decr_coin_num")) {
                showNoMoneyDialog(activity, params, 2, listener);
                return;
            }
        } catch (JSONException e) {
            if (listener != null) {
                listener.onError(ApolloPlatformNetRequestAPI.ERROR_CODE_JSON_FAIL,
                        ApolloPlatformNetRequestAPI.ERROR_CODE_JSON_FAIL_MSG);
            }
            return;
        }
        
        // The overlay goes up before the first request; every branch below hides it before telling
        // the listener.
        loading(activity, true);
        ApolloPlatformNetRequestAPI.request(activity, 1131, null,
                new JsonRequestListener() {
                    @Override
                    public void onSuccess(JSONObject responseData) {
                        try {
                            // The tid is written into the caller's own params object, which is
                            // also the object cached for a retry; a retry runs request 1131 again
                            // and overwrites tid with the new one.
                            params.put("tid", responseData.getLong("tid"));
                            ApolloPlatformNetRequestAPI.request(activity, 1132, params,
                                    new JsonRequestListener() {
                                        @Override
                                        public void onSuccess(JSONObject responseData) {
                                            loading(activity, false);
                                            if (listener != null) {
                                                listener.onSuccess(responseData);
                                            }
                                        }
            
                                        @Override
                                        public void onError(int errorCode, String message) {
                                            loading(activity, false);
                                            // A purchase failing with 20002001 opens the dialog
                                            // with type 1 instead of reporting the error, so the
                                            // listener hears back only after closeAllCalls retries
                                            // or fails this call.
                                            if (errorCode == 20002001) {
                                                showNoMoneyDialog(activity, params, 1, listener);
                                            } else if (listener != null) {
                                                listener.onError(errorCode, message);
                                            }
                                        }
                                    });
                        } catch (Exception e) {
                            // Reached when tid is missing or not a long, or when put fails; the
                            // flow ends with ERROR_CODE_JSON_FAIL.
                            loading(activity, false);
                            Warn.w(e);
                            if (listener != null) {
                                listener.onError(ApolloPlatformNetRequestAPI.ERROR_CODE_JSON_FAIL,
                                        ApolloPlatformNetRequestAPI.ERROR_CODE_JSON_FAIL_MSG);
                            }
                        }
                    }
    
                    @Override
                    public void onError(int errorCode, String message) {
                        // A failure of request 1131 is passed to the listener unchanged, and the
                        // purchase request is never sent.
                        loading(activity, false);
                        if (listener != null) {
                            listener.onError(errorCode, message);
                        }
                    }
                });
    }
    
    /**
     * 使用钻石购买（先进行一次开始交易操作，然后再进行内购操作）
     * @param activity activity
     * @param params 购买所需的参数
     *               decr_diamond_num(正整数，需要购买的钻石数，余额不足时弹出充值对话框）
     * @param listener 回调
     */
    public static void buyDiamond(final Activity activity,
                               final JSONObject params,
                               final JsonRequestListener listener) {
        try {
            // Same local check as buyCoin, here against the diamond balance and decr_diamond_num;
            // a short balance opens the dialog with type 2.
            if (params.has("decr_diamond_num") && ApolloUserAPI.getCurrentDiamond(activity)
                    < params.getInt("decr_diamond_num")) {
                showNoMoneyDialog(activity, params, 2, listener);
                return;
            }
        } catch (JSONException e) {
            if (listener != null) {
                listener.onError(ApolloPlatformNetRequestAPI.ERROR_CODE_JSON_FAIL,
                        ApolloPlatformNetRequestAPI.ERROR_CODE_JSON_FAIL_MSG);
            }
            return;
        }
        
        loading(activity, true);
        ApolloPlatformNetRequestAPI.request(activity, 1131, null,
                new JsonRequestListener() {
                    @Override
                    public void onSuccess(JSONObject responseData) {
                        try {
                            params.put("tid", responseData.getLong("tid"));
                            // Same tid hand-off as buyCoin, but the purchase goes out as request
                            // 1133.
                            ApolloPlatformNetRequestAPI.request(activity, 1133, params,
                                    new JsonRequestListener() {
                                        @Override
                                        public void onSuccess(JSONObject responseData) {
                                            loading(activity, false);
                                            if (listener != null) {
                                                listener.onSuccess(responseData);
                                            }
                                        }
            
                                        @Override
                                        public void onError(int errorCode, String message) {
                                            loading(activity, false);
                                            // Here the error that opens the dialog is 1101007,
                                            // with type 2; any other code goes to the listener.
                                            if (errorCode == 1101007) {
                                                showNoMoneyDialog(activity, params, 2, listener);
                                            } else if (listener != null) {
                                                listener.onError(errorCode, message);
                                            }
                                        }
                                    });
                        } catch (Exception e) {
                            loading(activity, false);
                            Warn.w(e);
                            if (listener != null) {
                                listener.onError(ApolloPlatformNetRequestAPI.ERROR_CODE_JSON_FAIL,
                                        ApolloPlatformNetRequestAPI.ERROR_CODE_JSON_FAIL_MSG);
                            }
                        }
                    }
    
                    @Override
                    public void onError(int errorCode, String message) {
                        loading(activity, false);
                        if (listener != null) {
                            listener.onError(errorCode, message);
                        }
                    }
                });
    }
    
    private static void showNoMoneyDialog(final Activity activity,
                                          final JSONObject params,
                                          final int dialogType,
                                          final JsonRequestListener listener) {
        // Runs on the UI thread because it starts an activity. The call is cached before the class
        // lookup, so if the lookup or the start fails the entry still waits for the next 65535
        // result.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    callCache.add(new Call(activity, params, listener));
                    Class<?> clazz = Class.forName("com.zennoren.apollo.modules.pay.PayDialogProxyActivity", true, activity.getApplicationContext().getClassLoader());
                    Intent intent = new Intent(activity, clazz);
                    intent.putExtra("dialogType", dialogType);
                    // The result comes back to the game's activity, not to this class, which is
                    // why onActivityResult below must be forwarded to.
                    activity.startActivityForResult(intent, 65535);
                } catch (Exception e) {
                    Warn.w(e);
                }
            }
        });
    }
    
    /**
     * 充值对话框返回后结算挂起的购买（游戏的 activity 需在自己的 onActivityResult 中转调此方法）
     * @param requestCode requestCode，充值对话框为 65535
     * @param resultCode resultCode
     * @param data data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored, so any result with 65535, including a cancel, re-checks
        // every held purchase.
        if (requestCode == 65535) {
            closeAllCalls();
        }
    }

    private static void closeAllCalls() {
        // Each held call re-reads the current balance. If it is enough, the whole buy runs again
        // from the start, with a new tid. If not, the listener gets -99 for coin or -100 for
        // diamond. Example: needs 80 coins, balance 100 after top-up, so buyCoin runs again. A
        // call whose params hold both keys goes through both branches.
        for (Call call : callCache) {
            try {
                if (call.params.has("decr_coin_num")) {
                    if (ApolloUserAPI.getCurrentCoin(call.activity) >= call.params.getInt("decr_coin_num")) {
                        buyCoin(call.activity, call.params, call.listener);
                    } else if (call.listener != null) {
                        call.listener.onError(-99, "no enough coin");
                    }
                }
                if (call.params.has("decr_diamond_num")) {
                    if (ApolloUserAPI.getCurrentDiamond(call.activity) >= call.params.getInt("decr_diamond_num")) {
                        buyDiamond(call.activity, call.params, call.listener);
                    } else if (call.listener != null) {
                        call.listener.onError(-100, "no enough money");
                    }
                }
            } catch (Exception e) {
                // A JSON read failure on one call is reported to that call's listener and the loop
                // moves on to the rest.
                if (call.listener != null) {
                    call.listener.onError(ApolloPlatformNetRequestAPI.ERROR_CODE_JSON_FAIL,
                            ApolloPlatformNetRequestAPI.ERROR_CODE_JSON_FAIL_MSG);
                }
            }
        }
        // Clearing happens after the loop, so each call held at entry is handled once.
        callCache.clear();
    }
    
    /**
     * One overlay shared by all activities; it is built on the first show and set to null on hide.
     */
    private static View loadingView;
    private static void loading(final Activity activity, final boolean show) {
        // View changes must run on the UI thread, so both show and hide are posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    if (loadingView == null) {
                        try {
                            // The overlay class is loaded by name from the application class
                            // loader. If that fails, show returns without adding anything, and a
                            // later hide finds null and does nothing.
                            Class<?> clazz = Class.forName("com.zennoren.apollo.widget.wheelview.ApolloLoadingPacMan", true, activity.getApplicationContext().getClassLoader());
                            Constructor<?> constructor = clazz.getConstructor(Context.class);
                            loadingView = (View)constructor.newInstance(activity);
                            // ARGB colour with alpha 0xAA, a partly see-through black over the
                            // activity.
                            loadingView.setBackgroundColor(0xAA000000);
                            loadingView.setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        } catch (Exception e) {
                            Warn.w(e);
                            return;
                        }
                    }
    
                    final ViewGroup container = (ViewGroup) activity.findViewById(android.R.id.content);
                    // A View can have only one parent and addView throws if it already has one, so
                    // the overlay is detached from any earlier container first.
                    if (loadingView.getParent() != null) {
                        ((ViewGroup)loadingView.getParent()).removeView(loadingView);
                    }
                    container.addView(loadingView);
                } else {
                    // Setting the field to null after removal means the next show builds a fresh
                    // view for whatever activity calls it.
                    if (loadingView != null) {
                        final ViewGroup container = (ViewGroup) activity.findViewById(android.R.id.content);
                        container.removeView(loadingView);
                        loadingView = null;
                    }
                }
            }
        });
    }
    
    
    
    
    /**
     * Keeps the three arguments needed to replay a buy after the top-up dialog closes.
     */
    private static class Call {
        private final Activity activity;
        private final JSONObject params;
        private final JsonRequestListener listener;
    
        public Call(Activity activity, JSONObject params, JsonRequestListener listener) {
            this.activity = activity;
            this.params = params;
            this.listener = listener;
        }
    }
}
