/*
 * Logs the user out on the IntentService worker thread. When a user is stored, it removes the
 * user, the auth token and the country, logs out of Facebook through LoginManager, and opens
 * LoginActivity with its clear-all intent.
 */
package net.selbetec.mobile.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.facebook.login.LoginManager;

import net.selbetec.mobile.activities.LoginActivity;
import net.selbetec.mobile.preferences.AppPreferences;

public class LogoutService extends IntentService {

    protected static final String BASIC_TAG = LogoutService.class.getName();

    public static Intent getIntent(Context context){
        return new Intent(context, LogoutService.class);
    }

    public LogoutService() {
        super(BASIC_TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Without a stored user nothing happens, so repeated logout requests have no effect.
        if(AppPreferences.hasUser(this)) {
            AppPreferences.clearUser(this);
            // The GCM token, the language and the last location stay stored after logout.
            AppPreferences.clearUserToken(this);
            AppPreferences.clearCountry(this);
            LoginManager.getInstance().logOut();
            startActivity(LoginActivity.getClearAllIntent(this));
        }
    }
}
