package net.selbetec.mobile.services;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.iid.InstanceIDListenerService;

import java.io.IOException;

import net.selbetec.mobile.SelbetecApp;
import net.selbetec.mobile.R;
import net.selbetec.mobile.preferences.AppPreferences;
import net.selbetec.mobile.utils.LogUtil;

import retrofit.RetrofitError;

/**
 * Handles GCM token refreshes.
 */
public class GcmIdListenerService extends InstanceIDListenerService {

    public static final String BASIC_TAG = GcmIdListenerService.class.getName();

    /**
     * Play services calls this when the instance ID token changes. The new token is fetched and
     * reported to the server with the stored auth token and last location.
     */
    @Override
    public void onTokenRefresh() {
        LogUtil.log(BASIC_TAG, "refreshed token!");
        InstanceID instanceID = InstanceID.getInstance(this);
        String token;
        try {
            // getToken and the registration block on the network. On a network error nothing is
            // stored and the failure flag is set, as when no token comes.
            token = instanceID.getToken(getString(R.string.gcm_sender_id), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            if (token != null) {
                // Without a stored location, 0 is sent for both coordinates.
                SelbetecApp.getRestClient().getAuthRestService().registerPushMessagesToken(AppPreferences.getUserToken(this),
                        token, AppPreferences.getLastLat(this), AppPreferences.getLastLng(this));
                AppPreferences.setGcmToken(this, token);
                // clear push token listener failure
                AppPreferences.clearRegisterPushTokenFailure(this);
                LogUtil.log(BASIC_TAG, "successfully registered push token");
            } else {
                AppPreferences.setRegisterPushTokenFailed(this, true);
            }
        } catch (IOException | RetrofitError e) {
            e.printStackTrace();
            AppPreferences.setRegisterPushTokenFailed(this, true);
        }
    }

}
