/*
 * Sets up process-wide services when the application starts and hands them out through static
 * getters. onCreate first stores a shared RestClient and the app Resources in static fields. It
 * then sets Calligraphy's default font and initialises the Facebook SDK, so the static getters
 * return null until onCreate has run. The analytics tracker is created on first request and reused
 * afterwards.
 */
package net.selbetec.mobile;

import android.app.Application;
import android.content.res.Resources;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import net.selbetec.mobile.constants.Fonts;
import net.selbetec.mobile.rest.RestClient;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class SelbetecApp extends Application {
    public static Resources resources;
    private static RestClient restClient;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        initVariables();
        initCalligraphyLibrary();
        initFacebook();
    }

    public static RestClient getRestClient() {
        return restClient;
    }

    public static Resources getAppResources() {
        return resources;
    }


    private void initVariables() {
        restClient = new RestClient();
        resources = getResources();
    }

    private void initCalligraphyLibrary() {
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(Fonts.ROBOTO_REGULAR_PATH)
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }

    private void initFacebook() {
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    /**
     * Synchronized so that concurrent first calls cannot each build a tracker, because the null
     * check and the creation run under the instance lock.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker("UA-XXXXXXXX-X");
        }
        return mTracker;
    }

}
