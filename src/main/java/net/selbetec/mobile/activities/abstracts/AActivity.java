/*
 * Base activity that wraps its context for Calligraphy fonts and loads the session values from
 * AppPreferences before the framework's own creation runs. Subclasses and their fragments read the
 * user, token and location through the getters rather than from the preferences.
 */
package net.selbetec.mobile.activities.abstracts;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import net.selbetec.mobile.models.User;
import net.selbetec.mobile.preferences.AppPreferences;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of every activity. It keeps the signed-in user, the user token and the last known location
 * as read from AppPreferences when the activity is created. The setters change only the copy held
 * by the activity; callers store the new values in AppPreferences themselves.
 */
public abstract class AActivity extends AppCompatActivity {

    private User mUser;
    private String mToken;
    private float mLastLat;
    private float mLastLng;

    /**
     * Wraps the context so that Calligraphy's default font reaches every inflated view.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, which re-attaches restored fragments that ask for these
        // values in onAttach.
        initVariables();
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs once per activity instance. Values that another screen stores afterwards are not seen
     * here until this activity is recreated or its setters are called.
     */
    private void initVariables() {
        mUser = AppPreferences.getUser(this);
        mToken = AppPreferences.getUserToken(this);
        mLastLat = AppPreferences.getLastLat(this);
        mLastLng = AppPreferences.getLastLng(this);
    }

    /**
     * The token that authenticated requests pass to the server, as EditUserActivity does when
     * saving.
     */
    public String getToken() {
        return mToken;
    }

    public User getUser() {
        return mUser;
    }

    /**
     * Replaces only this activity's reference; the preferences keep whatever was stored there.
     */
    public void setUser(User user) {
        mUser = user;
    }

    /**
     * Returns 0 when no location was stored or received yet.
     */
    public float getLastLat() {
        return mLastLat;
    }

    /**
     * Changes the in-memory copy only. The next activity created will read the stored value
     * instead.
     */
    public void setLastLat(float lastLat) {
        mLastLat = lastLat;
    }

    /**
     * Returns 0 when no location was stored or received yet.
     */
    public float getLastLng() {
        return mLastLng;
    }

    public void setLastLng(float lastLng) {
        mLastLng = lastLng;
    }
}
