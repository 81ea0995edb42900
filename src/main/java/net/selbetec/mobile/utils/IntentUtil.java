/*
 * Builds, but does not start, the intents for dialling, web pages, navigation, maps and picking
 * content; each call returns a new Intent.
 */
package net.selbetec.mobile.utils;

import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

/**
 * Intents that hand the user over to other apps: dialler, browser, navigation, maps, gallery.
 */
public class IntentUtil {

    /**
     * Opens the dialler with the number filled in; the user still places the call.
     */
    public static Intent getDialIntent(String phone) {
        // A null phone gives the Uri tel:null, because string concatenation writes null as text.
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
    }

    public static Intent getBrowserIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * Turn-by-turn navigation to the point. Only a navigation app handles it, so starting it can
     * throw ActivityNotFoundException; getMapIntent is the fallback.
     */
    public static Intent getNavigationIntent(double lat, double lng) {
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format(Locale.US, "google.navigation:q=%s,%s", lat, lng)));
    }

    /**
     * Shows the point, with a pin, in any map app.
     */
    public static Intent getMapIntent(double lat, double lng) {
        // %1$s and %2$s reuse each argument, so lat 1.5 and lng 2.25 give geo:1.5,2.25?q=1.5,2.25,
        // which centres the map and drops the pin on the same point.
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format(Locale.US, "geo:%1$s,%2$s?q=%1$s,%2$s", lat, lng)));
    }

    /**
     * Lets the user pick one item of the given MIME type, e.g. "image/*".
     */
    public static Intent getPickIntent(String type) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(type);
        return intent;
    }
}
