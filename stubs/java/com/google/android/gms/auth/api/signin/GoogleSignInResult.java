/*
 * Stand-in for Google Play services' auth library (com.google.android.gms.auth.api.signin.
 * GoogleSignInResult): the outcome of the sign-in screen; a success only when it holds an account.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {

    private final GoogleSignInAccount mAccount;

    public GoogleSignInResult(GoogleSignInAccount account) {
        mAccount = account;
    }

    public boolean isSuccess() {
        return mAccount != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return mAccount;
    }
}
