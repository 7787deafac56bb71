/*
 * Stand-in for the host app's socket request (the host is not rebuilt here): it carries the game
 * server's answer to the listener.
 */
package com.zennoren.apollo.common.socket;

public class SocketRequest {

    private final Object responseData;

    SocketRequest(Object responseData) {
        this.responseData = responseData;
    }

    /** The answer: a JSONObject for a JSON command, a byte[] for a bytes command. */
    public Object getResponseData() {
        return responseData;
    }

    public interface RequestListener {
        void onSuccess(SocketRequest request);

        void onError(int errorCode, String message);
    }
}
