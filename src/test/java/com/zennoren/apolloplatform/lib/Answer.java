/*
 * A test listener for both JSON and byte requests: each callback bumps calls before storing its
 * value, so a test can tell one answer from a repeated or missing one.
 */
package com.zennoren.apolloplatform.lib;

import org.json.JSONObject;

/** Records what a request's listener was told, and how many times. */
class Answer implements ApolloPlatformNetRequestAPI.JsonRequestListener,
        ApolloPlatformNetRequestAPI.BytesRequestListener {

    int calls;
    JSONObject json;
    byte[] bytes;
    /**
     * Boxed so it stays null when onError never ran.
     */
    Integer errorCode;

    @Override
    public void onSuccess(JSONObject responseData) {
        calls++;
        json = responseData;
    }

    @Override
    public void onSuccess(byte[] responseData) {
        calls++;
        bytes = responseData;
    }

    @Override
    public void onError(int errorCode, String message) {
        calls++;
        this.errorCode = errorCode;
    }
}
