/*
 * Stand-in for the Facebook SDK (com.facebook.GraphRequest): the "me" request answers with the
 * signed-in account's email and gender, later on the main thread as an asynchronous request would;
 * without an access token it answers with an error.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mCallback;
    private Bundle mParameters;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    /**
     * Parameters given to setParameters are never read, so the answer always holds email and
     * gender; this method also returns nothing, where the SDK returns the running task.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mAccessToken == null) {
                    mCallback.onCompleted(null, new GraphResponse(new FacebookException("no access token")));
                    return;
                }
                JSONObject me = new JSONObject();
                try {
                    me.put("email", mAccessToken.getEmail());
                    me.put("gender", mAccessToken.getGender());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                mCallback.onCompleted(me, new GraphResponse(null));
            }
        });
    }
}
