/*
 * Holds stateless static helpers used across the app: string and list checks, joining tags,
 * connectivity, choosing the language and country from stored preferences or the device, MD5 hex
 * digests, applying a locale, resolving picked-image paths, and mapping fuel codes to drawables.
 * The only shared state is the compiled pattern below and, through setLocale, the process-wide
 * default locale that findCurrentLanguageLocale and findCurrentCountry read.
 */
package net.selbetec.mobile.utils;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import net.selbetec.mobile.R;
import net.selbetec.mobile.constants.Constants;
import net.selbetec.mobile.preferences.AppPreferences;

/**
 * Common helpers for strings, lists, connectivity, locale and small UI tasks.
 */
public class Util {

    /**
     * DOTALL lets the pattern accept text that spans several lines, such as a comment.
     */
    private static final Pattern NON_EMPTY_STRING =
            Pattern.compile(Constants.REGEX_NON_EMPTY_STRING, Pattern.DOTALL);

    /**
     * Joins the parts with "/", e.g. a class tag and a method name into a log tag.
     */
    public static String stringsToPath(String... strings) {
        // Each part is written with its text form, so a null part becomes the text null; for
        // example, "Util" and "log" give "Util/log".
        return TextUtils.join("/", strings);
    }

    /**
     * True when the string holds at least one non-whitespace character.
     */
    public static boolean isStringNotNull(String string) {
        // matches() must cover the whole string, and the null check comes first because the
        // matcher cannot take null.
        return string != null && NON_EMPTY_STRING.matcher(string).matches();
    }

    /**
     * True for null, empty and whitespace-only strings.
     */
    public static boolean isStringNull(String string) {
        return !isStringNotNull(string);
    }

    public static boolean isListNotEmpty(List<?> list) {
        // Null and empty both give false.
        return list != null && !list.isEmpty();
    }

    public static boolean hasConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // offline.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * The stored language; without one, the device's language when the app supports it (en, bg,
     * de), else English.
     */
    public static String findCurrentLanguageLocale(Context context) {
        // A stored choice always wins over the device setting.
        if (AppPreferences.hasLanguageLocale(context)) {
            return AppPreferences.getLanguageLocale(context);
        }

        // Locale.getDefault is process-wide and setLocale changes it, so this reflects the last
        // locale applied, not necessarily the system setting.
        String deviceLanguage = Locale.getDefault().getLanguage();
        if (Constants.ENGLISH_LOCALE.equals(deviceLanguage)
                || Constants.BULGARIAN_LOCALE.equals(deviceLanguage)
                || Constants.GERMAN_LOCALE.equals(deviceLanguage)) {
            return deviceLanguage;
        }
        return Constants.ENGLISH_LOCALE;
    }

    /**
     * The stored country; without one, the device's country (lower case, as the API uses it) when
     * it is in SelbetecUtil.getCountriesList, else the preferences' default country.
     */
    public static String findCurrentCountry(Context context) {
        if (AppPreferences.hasCountry(context)) {
            return AppPreferences.getCountry(context);
        }

        // Lowercasing with Locale.ENGLISH keeps the result independent of the default locale; for
        // example, BG becomes bg, which must then equal a pair's first element exactly.
        String deviceCountry = Locale.getDefault().getCountry().toLowerCase(Locale.ENGLISH);
        for (Pair<String, String> countryPair : SelbetecUtil.getCountriesList()) {
            if (countryPair.first.equals(deviceCountry)) {
                return deviceCountry;
            }
        }
        return AppPreferences.getCountry(context);
    }

    public static void showLongNotification(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of the text, 32 characters long; null when MD5 is not
     * available.
     */
    public static String convertToMD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null text throws NullPointerException here; only a missing MD5 algorithm is
            // caught.
            byte[] hash = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // b & 0xff widens the signed byte to the range 0..255 so %02x prints two digits.
                // Byte -1 becomes 255, written ff, and byte 10 is written 0a; the 16 bytes give 32
                // characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Makes the locale the default one and applies it to the context's resources.
     */
    @SuppressWarnings("deprecation")
    public static void setLocale(Context context, Locale locale) {
        // Locale.setDefault changes the default for the whole process, so later formatting and
        // findCurrentLanguageLocale's device branch see this locale.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Works on a copy of the current configuration, so only the locale changes when
        // updateConfiguration applies it.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * The file path behind a picked image's Uri, read from the media store's DATA column. When
     * the Uri has no provider to ask (a file Uri), its own path is returned; null when the
     * provider has no such row or column.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // Asks only for the DATA column; the column index is still checked below, because a
        // provider may not offer it.
        Cursor cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        }
        try {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (columnIndex >= 0 && cursor.moveToFirst()) {
                return cursor.getString(columnIndex);
            }
            return null;
        } finally {
            // Closed in finally on every return path; the branch above that returns the Uri's own
            // path never opened a cursor.
            cursor.close();
        }
    }

    /**
     * The marker icon of a station on the map. The logo cannot be fetched synchronously, so every
     * station gets the gas station icon.
     */
    public static BitmapDescriptor getMarkerIconForMap(Context context, String logoUrl) {
        return BitmapDescriptorFactory.fromResource(R.drawable.ic_local_gas_station_white_24dp);
    }

    /**
     * The drawable of a fuel type code (Constants.FUEL_*.first), or 0 for an unknown code.
     */
    public static int getFuelResId(Context context, String fuelType) {
        // Codes are tested in order with the constant as the receiver, so a null fuelType fails
        // every equals and yields 0; callers must treat 0 as no icon.
        if (Constants.FUEL_GASOLINE.first.equals(fuelType)) return R.drawable.ic_fuel_gasoline;
        if (Constants.FUEL_DIESEL.first.equals(fuelType)) return R.drawable.ic_fuel_diesel;
        if (Constants.FUEL_LPG.first.equals(fuelType)) return R.drawable.ic_fuel_lpg;
        if (Constants.FUEL_GASOLINE_98.first.equals(fuelType)) return R.drawable.ic_fuel_gasoline98;
        if (Constants.FUEL_GASOLINE_98_PLUS.first.equals(fuelType)) return R.drawable.ic_fuel_gasoline98plus;
        if (Constants.FUEL_DIESEL_PLUS.first.equals(fuelType)) return R.drawable.ic_fuel_dieselplus;
        if (Constants.FUEL_METHANE.first.equals(fuelType)) return R.drawable.ic_fuel_methane;
        if (Constants.FUEL_GASOLINE_95_PLUS.first.equals(fuelType)) return R.drawable.ic_fuel_gasoline95plus;
        return 0;
    }

    /**
     * True while the fragment still has its activity.
     */
    public static boolean isActivityAlive(Fragment fragment) {
        // Unlike isFragmentOk, a null fragment here throws NullPointerException, and isAdded is
        // not checked.
        return fragment.getActivity() != null;
    }

    /**
     * True while the fragment is added to an activity, so that its views, resources and
     * getActivity() can be used; false once a late callback finds it detached.
     */
    public static boolean isFragmentOk(Fragment fragment) {
        // The null check comes first, so the other two calls are never made on null.
        return fragment != null && fragment.isAdded() && fragment.getActivity() != null;
    }
}
