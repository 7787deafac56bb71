/*
 * Stand-in for the host app's UserManager (the host and its sign-in are not rebuilt here): it
 * holds the signed-in user's JSON, which a test or the example sets.
 */
package com.zennoren.apollo.business.user;

public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    private String currentUserInfoJson = "{}";

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public String getSyncCurrentUserInfoJson() {
        return currentUserInfoJson;
    }

    public void setSyncCurrentUserInfoJson(String currentUserInfoJson) {
        this.currentUserInfoJson = currentUserInfoJson;
    }
}
