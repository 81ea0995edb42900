/*
 * Stand-in for the Facebook SDK (com.facebook.CallbackManager): the stand-in LoginButton reports to
 * its callback itself, without a Facebook screen, so no activity result is ever Facebook's.
 */
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    private CallbackManager() {
    }

    /**
     * Always false, unlike the SDK, where results from its login screen return true.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
