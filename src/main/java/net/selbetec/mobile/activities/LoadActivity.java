/*
 * Routes the app on launch without showing a layout. It starts the push-token registration and
 * user-update services, then opens the main screen if preferences hold a user, or the login screen
 * if not.
 */
package net.selbetec.mobile.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import net.selbetec.mobile.activities.abstracts.AActivity;
import net.selbetec.mobile.preferences.AppPreferences;
import net.selbetec.mobile.services.RegisterPushMessagesTokenService;
import net.selbetec.mobile.services.UpdateUserService;

public class LoadActivity extends AActivity{

    public static final String BASIC_TAG = LoadActivity.class.getName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startService(RegisterPushMessagesTokenService.getIntent(this));
        startService(UpdateUserService.getIntent(this));

        if (AppPreferences.hasUser(this)){
            startActivity(MainActivity.getIntent(this));
        } else {
            startActivity(LoginActivity.getIntent(this));
        }

        // Finishing removes this screen, so pressing back on the next screen does not come back
        // here.
        finish();
    }

}
