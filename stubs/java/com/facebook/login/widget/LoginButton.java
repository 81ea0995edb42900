/*
 * Stand-in for the Facebook SDK (com.facebook.login.widget.LoginButton): a button whose click signs
 * in the Facebook account that the phone holds (see LoginManager.setPhoneAccount) and reports it to
 * the registered callback, or calls its onCancel when none is held.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {

    private String[] mReadPermissions;
    private FacebookCallback<LoginResult> mCallback;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    LoginManager.getInstance().logIn(mCallback);
                }
            }
        });
    }

    public void setReadPermissions(String... permissions) {
        mReadPermissions = permissions;
    }

    /**
     * The CallbackManager is ignored, unlike the SDK, which routes results through it; the read
     * permissions are kept but never used.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }
}
