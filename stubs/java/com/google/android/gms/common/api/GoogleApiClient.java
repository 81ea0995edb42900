/*
 * Stand-in for Google Play services' base library (com.google.android.gms.common.api.GoogleApiClient):
 * the client that the sign-in intent is asked for. There is no Play services app to connect to and
 * nothing fails, so the connection-failed listener is never called.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    private GoogleApiClient() {
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(@NonNull ConnectionResult result);
    }

    public static class Builder {

        public Builder(Context context) {
        }

        /**
         * Both arguments are ignored, unlike the library, which ties connecting to the activity's
         * lifecycle and reports failures to the listener.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(String api, Object options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
