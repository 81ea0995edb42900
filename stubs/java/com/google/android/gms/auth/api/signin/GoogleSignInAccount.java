/*
 * Stand-in for Google Play services' auth library (com.google.android.gms.auth.api.signin.
 * GoogleSignInAccount): the account that the sign-in screen puts in its result Intent under
 * EXTRA_ACCOUNT.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.io.Serializable;

public class GoogleSignInAccount implements Serializable {

    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    private final String mId;
    private final String mIdToken;
    private final String mEmail;
    private final String mDisplayName;
    private final String mPhotoUrl;

    /**
     * A public constructor and Serializable, unlike the library's Parcelable account, so a run can
     * put one in a result Intent.
     */
    public GoogleSignInAccount(String id, String idToken, String email, String displayName,
                               String photoUrl) {
        mId = id;
        mIdToken = idToken;
        mEmail = email;
        mDisplayName = displayName;
        mPhotoUrl = photoUrl;
    }

    public String getId() {
        return mId;
    }

    public String getIdToken() {
        return mIdToken;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public Uri getPhotoUrl() {
        return mPhotoUrl == null ? null : Uri.parse(mPhotoUrl);
    }
}
