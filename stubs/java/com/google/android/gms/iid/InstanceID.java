/*
 * Stand-in for Google Play services' iid library (com.google.android.gms.iid.InstanceID): this
 * install's push token, made once (a random UUID) and kept in the app's shared preferences, so
 * every later call gives the same token until the app's data is cleared.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static final String PREFS_NAME = "com.google.android.gms.iid.InstanceID";
    private static final String KEY_TOKEN = "token";

    private final SharedPreferences mPrefs;

    private InstanceID(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /**
     * Declared like the real call, which can fail on the network; this one does not.
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        // Sender, scope and extras are ignored, so every caller shares one token, unlike the
        // library, which keeps one per sender and scope.
        synchronized (InstanceID.class) {
            String token = mPrefs.getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                mPrefs.edit().putString(KEY_TOKEN, token).commit();
            }
            return token;
        }
    }
}
