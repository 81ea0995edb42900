/*
 * Stand-in for the Facebook SDK (com.facebook.login.LoginManager): signs in the Facebook account
 * that the phone holds, which a run sets with setPhoneAccount as the phone's owner would (none is
 * held until then), and logOut forgets the session.
 */
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;

import java.util.UUID;

public class LoginManager {

    private static LoginManager sInstance;
    private static String sPhoneEmail;
    private static String sPhoneGender;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /**
     * The Facebook account on the phone; a null email means that none is held.
     */
    public static synchronized void setPhoneAccount(String email, String gender) {
        sPhoneEmail = email;
        sPhoneGender = gender;
    }

    /**
     * What a click on LoginButton does: with an account held, opens a session for it and reports
     * success; without one, the sign-in is cancelled.
     */
    public void logIn(FacebookCallback<LoginResult> callback) {
        String email;
        String gender;
        synchronized (LoginManager.class) {
            email = sPhoneEmail;
            gender = sPhoneGender;
        }
        if (email == null) {
            callback.onCancel();
            return;
        }
        AccessToken accessToken = new AccessToken(UUID.randomUUID().toString(), email, gender);
        AccessToken.setCurrentAccessToken(accessToken);
        // The callback runs at once on the calling thread, unlike the SDK, which opens its login
        // screen and reports later through CallbackManager.onActivityResult.
        callback.onSuccess(new LoginResult(accessToken));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
