/*
 * Stand-in for Google Play services' auth library (com.google.android.gms.auth.api.Auth): the
 * sign-in API. getSignInIntent opens the sign-in screen (an activity that the host provides for
 * ACTION_SIGN_IN); that screen hands the chosen account back in its result Intent under
 * GoogleSignInAccount.EXTRA_ACCOUNT. A result without an account is no success.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {

    /**
     * A plain String here, unlike the library's Api object; the stub client's addApi accepts it
     * unchecked.
     */
    public static final String GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public static final SignInApi GoogleSignInApi = new SignInApi();

    private Auth() {
    }

    public static final class SignInApi {

        private SignInApi() {
        }

        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(ACTION_SIGN_IN);
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            GoogleSignInAccount account = data == null ? null
                    : (GoogleSignInAccount) data.getSerializableExtra(GoogleSignInAccount.EXTRA_ACCOUNT);
            return new GoogleSignInResult(account);
        }
    }
}
