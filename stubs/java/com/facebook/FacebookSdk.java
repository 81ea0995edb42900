/*
 * Stand-in for the Facebook SDK (com.facebook.FacebookSdk): there is no Facebook app or server
 * here, so initialising needs nothing.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
