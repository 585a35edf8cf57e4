/*
 * Stand-in for the Yogrt SDK's sign-in token (a sign-in service, not rebuilt here).
 */
package com.quadara.yogrt.android;

public class AccessToken {
    private final String mUid;
    private final String mToken;

    public AccessToken(String uid, String token) {
        mUid = uid;
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }

    public String getUid() {
        return mUid;
    }
}
