/*
 * Fetches the GCM token from InstanceID on the IntentService worker thread, saves it and posts a
 * GcmTokenEvent. When a user is stored, it then sends the token to /reg with the auth token and
 * the last location. The register-push-token-failed preference records the outcome. It is set to
 * false at the start and set to true when there is no user or token or an exception is thrown. The
 * request callback then sets or clears it again.
 */
package net.selbetec.mobile.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import net.selbetec.mobile.SelbetecApp;
import net.selbetec.mobile.R;
import net.selbetec.mobile.models.event.GcmTokenEvent;
import net.selbetec.mobile.preferences.AppPreferences;
import net.selbetec.mobile.utils.LogUtil;
import net.selbetec.mobile.utils.Util;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterPushMessagesTokenService extends IntentService {

    protected static final String BASIC_TAG = RegisterPushMessagesTokenService.class.getName();

    public static Intent getIntent(Context context){
        return new Intent(context, RegisterPushMessagesTokenService.class);
    }

    public RegisterPushMessagesTokenService() {
        super(BASIC_TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Writes false rather than removing the key, so hasRegisterPushTokenFailed reports
            // true from here on.
            AppPreferences.setRegisterPushTokenFailed(this, false);
            if(!AppPreferences.hasUser(this)){
                // the user info is not present; clear the stored data
                AppPreferences.clearAllData(this);
            }
            InstanceID instanceID = InstanceID.getInstance(this);
            // getToken blocks on the network and may throw IOException, which the catch below
            // turns into a set failure flag.
            String token = instanceID.getToken(getString(R.string.gcm_sender_id), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            if(Util.isStringNotNull(token)) {
                // save the gcm token and notify listeners
                AppPreferences.setGcmToken(this, token);
                // The event is posted before the server registration, so listeners get the token
                // even when no user is stored.
                EventBus.getDefault().post(new GcmTokenEvent(token));
                LogUtil.log(BASIC_TAG, "Successfully saved gcm token to app preferences");
            }
            if(AppPreferences.hasUser(this) && Util.isStringNotNull(token)) {
                // The call is asynchronous: it returns once the request is queued, and the
                // callback later clears or sets the failure flag according to the real result.
                SelbetecApp.getRestClient().getAuthRestService().registerPushMessagesToken(AppPreferences.getUserToken(this),
                        token, AppPreferences.getLastLat(this), AppPreferences.getLastLng(this), new Callback<Response>() {
                    @Override
                    public void success(Response resp, Response response) {
                        AppPreferences.clearRegisterPushTokenFailure(RegisterPushMessagesTokenService.this);
                        LogUtil.log(BASIC_TAG, "successfully registered push token to selbetec server");
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        AppPreferences.setRegisterPushTokenFailed(RegisterPushMessagesTokenService.this, true);
                    }
                });
                // clear push token listener failure
                AppPreferences.clearRegisterPushTokenFailure(this);
                LogUtil.log(BASIC_TAG, "successfully registered push token to selbetec server");
            } else {
                // Reached when there is no stored user or when Util.isStringNotNull rejects the
                // token.
                AppPreferences.setRegisterPushTokenFailed(this, true);
            }
        } catch (Exception e) {
            LogUtil.log(BASIC_TAG, "failed to register push token");
            AppPreferences.setRegisterPushTokenFailed(this, true);
            e.printStackTrace();
        }
    }
}
