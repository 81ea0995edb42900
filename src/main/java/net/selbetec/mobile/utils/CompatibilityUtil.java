package net.selbetec.mobile.utils;

import android.os.Build;

/**
 * <p>The utility class for compatibility of different devices.
 * </p>
 */
public class CompatibilityUtil {

    /**
     * Determines whether Android Lollipop or higher is running on this device.
     *
     * @return true, if Android Lollipop or higher is running on this device, otherwise false
     */
    public static boolean hasLollipopApi() {
        // This compares the running device's SDK level against API 21, not the app's target level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return true;
        else
            return false;
    }

    /**
     * Determines whether Android 6.0 or higher is running on this device.
     *
     * @return true, if Android 6.0 or higher is running on this device, otherwise false
     */
    public static boolean hasMarshmallowApi() {
        // API 23 and above return true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return true;
        else
            return false;
    }
}
