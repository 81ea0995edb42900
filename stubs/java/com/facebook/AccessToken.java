/*
 * Stand-in for the Facebook SDK (com.facebook.AccessToken): the session that a sign-in opens, for
 * the account that the phone held then. getCurrentAccessToken is the open session (null once
 * LoginManager.logOut forgets it).
 */
package com.facebook;

public final class AccessToken {

    private static AccessToken sCurrentAccessToken;

    private final String mToken;
    private final String mEmail;
    private final String mGender;

    /**
     * Unlike the SDK's token, this one holds the account's email and gender, which GraphRequest's
     * "me" answer uses.
     */
    public AccessToken(String token, String email, String gender) {
        mToken = token;
        mEmail = email;
        mGender = gender;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
    }

    public String getToken() {
        return mToken;
    }

    String getEmail() {
        return mEmail;
    }

    String getGender() {
        return mGender;
    }
}
