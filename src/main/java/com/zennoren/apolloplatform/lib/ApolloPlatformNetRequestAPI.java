/*
 * Sends socket requests through a plugin class that is found by name in the application's class
 * loader, and adapts the plugin's listener to the local JsonRequestListener or
 * BytesRequestListener. Each request overload finds PluginSocketRequestAPI.send by reflection,
 * builds a dynamic proxy that implements SocketRequest$RequestListener, and calls send statically.
 * The proxy handles onSuccess by calling getResponseData on the response object, and onError by
 * unpacking the code and message. Failures use the negative codes defined here: -20 when lookup or
 * invocation fails, -21 when handling a callback throws.
 */
package com.zennoren.apolloplatform.lib;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONObject;

/**
 * 网络请求相关库
 */
public class ApolloPlatformNetRequestAPI {

    public static final int ERROR_CODE_REFLECT_FAIL = -20;
    public static final String ERROR_CODE_REFLECT_FAIL_MSG = "reflect failed when try to call apollo function";
    public static final int ERROR_CODE_GET_RESPONSE_FAIL = -21;
    public static final String ERROR_CODE_GET_RESPONSE_FAIL_MSG = "get response data failed";
    /**
     * -23 is not raised in this class; the buy code uses it when reading or writing JSON fails.
     */
    public static final int ERROR_CODE_JSON_FAIL = -23;
    public static final String ERROR_CODE_JSON_FAIL_MSG = "json handle exception";

    /**
     * 网络发送 协议
     * @param context Context
     * @param cmd cmd号
     * @param data 请求参数
     * @param listener 回调
     */
    public static void request(final Context context,
                        final int cmd,
                        final JSONObject data,
                        final JsonRequestListener listener) {
        try {
            // Both plugin classes come from the application class loader. The listener interface
            // is loaded without initialisation (false) because only its Class object is needed,
            // for getMethod and Proxy.
            final ClassLoader classLoader = context.getApplicationContext().getClassLoader();
            Class<?> pluginSocketRequestAPI =
                    Class.forName("com.zennoren.apollo.common.socket.PluginSocketRequestAPI", true, classLoader);
            final Class<?> requestListenerClass =
                    Class.forName("com.zennoren.apollo.common.socket.SocketRequest$RequestListener", false, classLoader);

            // The parameter types must match exactly (int, JSONObject, listener), or getMethod
            // throws and the caller gets -20.
            Method requestMethod =
                    pluginSocketRequestAPI.getMethod("send", int.class, JSONObject.class, requestListenerClass);
            Object requestListener = Proxy.newProxyInstance(classLoader, new Class<?>[]{requestListenerClass},
                    new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    try {
                        // Callbacks are told apart by method name only; any other method called on
                        // the proxy does nothing and returns false.
                        if (method.getName().equals("onSuccess")) {
                            Method getResponseMethod =
                                    args[0].getClass().getMethod("getResponseData");
                            JSONObject jsonObject = (JSONObject) getResponseMethod.invoke(args[0]);
                            if (listener != null) {
                                listener.onSuccess(jsonObject);
                            }
                        } else if (method.getName().equals("onError")) {
                            int errorCode = (Integer) args[0];
                            String message = (String) args[1];
                            if (listener != null) {
                                listener.onError(errorCode, message);
                            }
                        }
                    } catch (Exception e) {
                        // This also catches exceptions thrown by the caller's own onSuccess or
                        // onError, so a listener can get onSuccess and then onError for one
                        // request.
                        if (listener != null) {
                            listener.onError(ERROR_CODE_GET_RESPONSE_FAIL,
                                    ERROR_CODE_GET_RESPONSE_FAIL_MSG);
                        }
                        Log.e("ApolloNetRequestAPI", "getResponse data parse failed,message is " + e.getMessage(), e);
                    }


                    // For the void callback methods this return value is ignored.
                    return false;
                }
            });
            // The receiver is null because send is static. If send itself throws, Method.invoke
            // wraps it and the outer catch reports -20.
            requestMethod.invoke(null, cmd, data, requestListener);
        } catch (Exception e) {
            Log.e("ApolloNetRequestAPI", "request failed,message is " + e.getMessage(), e);
            if (listener != null) {
                listener.onError(ERROR_CODE_REFLECT_FAIL, ERROR_CODE_REFLECT_FAIL_MSG);
            }
        }
    }

    /**
     * 网络发送 协议
     * @param context Context
     * @param cmd cmd号
     * @param data data数据
     * @param listener 回调
     */
    public static void request(final Context context,
                        final int cmd,
                        final byte[] data,
                        final BytesRequestListener listener) {
        try {
            ClassLoader classLoader = context.getApplicationContext().getClassLoader();
            Class<?> pluginSocketRequestAPI =
                    Class.forName("com.zennoren.apollo.common.socket.PluginSocketRequestAPI", true, classLoader);
            final Class<?> requestListenerClass =
                    Class.forName("com.zennoren.apollo.common.socket.SocketRequest$RequestListener", false, classLoader);

            Method requestMethod =
                    pluginSocketRequestAPI.getMethod("send", int.class, byte[].class, requestListenerClass);
            Object requestListener = Proxy.newProxyInstance(classLoader,
                    new Class<?>[]{requestListenerClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    try {
                        if (method.getName().equals("onSuccess")) {
                            Method getResponseMethod =
                                    args[0].getClass().getMethod("getResponseData");
                            // A response whose getResponseData does not return a byte[] fails this
                            // cast and the listener gets -21.
                            byte[] responseBytes = (byte[]) getResponseMethod.invoke(args[0]);
                            if (listener != null) {
                                listener.onSuccess(responseBytes);
                            }
                        } else if (method.getName().equals("onError")) {
                            int errorCode = (Integer) args[0];
                            String message = (String) args[1];
                            if (listener != null) {
                                listener.onError(errorCode, message);
                            }
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.onError(ERROR_CODE_GET_RESPONSE_FAIL,
                                    ERROR_CODE_GET_RESPONSE_FAIL_MSG);
                        }
                        Log.e("ApolloNetRequestAPI", "getResponse data parse failed,message is " + e.getMessage(), e);
                    }


                    return false;
                }
            });
            requestMethod.invoke(null, cmd, data, requestListener);
        } catch (Exception e) {
            Log.e("ApolloNetRequestAPI", "request failed,message is " + e.getMessage(), e);
            if (listener != null) {
                listener.onError(ERROR_CODE_REFLECT_FAIL, ERROR_CODE_REFLECT_FAIL_MSG);
            }
        }
    }

    /**
     * The callback pair for JSON requests. In this class, null listeners are skipped and no result
     * is delivered.
     */
    public interface JsonRequestListener {
        /**
         * 返回成功
         * @param responseData responseData
         */
        public void onSuccess(JSONObject responseData);
        /**
         * 返回失败
         * @param errorCode errorCode
         * @param message message
         */
        public void onError(int errorCode, String message);
    }

    public interface BytesRequestListener {
        /**
         * 返回成功
         * @param responseData responseData
         */
        public void onSuccess(byte[] responseData);
        /**
         * 返回失败
         * @param errorCode errorCode
         * @param message message
         */
        public void onError(int errorCode, String message);
    }
}
