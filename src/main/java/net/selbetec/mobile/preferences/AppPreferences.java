/*
 * Stores the signed-in user, the auth and push tokens, the last location, a push-registration
 * failure flag, the language and the country in one private SharedPreferences file. Static get,
 * set, has and clear helpers each open that file from the given Context. Objects are saved as Gson
 * JSON and numbers and flags as typed values, and every write calls commit, which writes to disk
 * before returning. Getters fall back to a default when a key is absent, so callers use the
 * matching has method to tell a stored value from a default.
 */
package net.selbetec.mobile.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import net.selbetec.mobile.constants.Constants;
import net.selbetec.mobile.models.User;

public class AppPreferences {

    /**
     * This is the preferences file name, and it is the fully qualified class name, so renaming or
     * moving the class points getPref at a new, empty file.
     */
    private static final String BASIC_TAG = AppPreferences.class.getName();

    /**
     * These key strings are the names used on disk; changing one leaves the values stored under
     * the old name unreachable.
     */
    private static final String KEY_USER = "new_gen_user";
    private static final String KEY_USER_TOKEN = "new_gen_user_token";
    private static final String KEY_GCM_TOKEN = "new_gen_gcm_token";
    private static final String KEY_LAST_LAT = "new_gen_last_lat";
    private static final String KEY_LAST_LNG = "new_gen_last_lng";
    private static final String KEY_REGISTER_PUSH_TOKEN_FAILED = "new_gen_register_push_token_failed";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_COUNTRY = "country";

    /**
     * Each helper fetches the file again from the Context it is given; nothing is cached in this
     * class.
     */
    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(BASIC_TAG, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context){
        return getPref(context).edit();
    }

    /**
     * The user is stored as Gson JSON text, and the boolean result of commit is not checked.
     */
    public static void setUser(Context context, User user) {
        SharedPreferences.Editor editor = getEditor(context);
        String userString = new Gson().toJson(user);
        editor.putString(KEY_USER, userString);
        editor.commit();
    }

    /**
     * With no stored user getString yields null, and Gson returns null for null input, so callers
     * get null rather than an exception.
     */
    public static User getUser(Context context) {
        String userString = getPref(context).getString(KEY_USER, null);
        return new Gson().fromJson(userString, User.class);
    }

    /**
     * Tests only that the key is present, not that the stored JSON parses.
     */
    public static boolean hasUser(Context context) {
        return getPref(context).contains(KEY_USER);
    }

    public static void clearUser(Context context) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.remove(KEY_USER);
        editor.commit();
    }

    public static void setGcmToken(Context context, String token) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(KEY_GCM_TOKEN, token);
        editor.commit();
    }

    public static String getGcmToken(Context context) {
        return getPref(context).getString(KEY_GCM_TOKEN, null);
    }

    public static boolean hasGcmToken(Context context) {
        return getPref(context).contains(KEY_GCM_TOKEN);
    }

    public static void clearGcmToken(Context context) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.remove(KEY_GCM_TOKEN);
        editor.commit();
    }

    public static void setUserToken(Context context, String userToken) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(KEY_USER_TOKEN, userToken);
        editor.commit();
    }

    public static String getUserToken(Context context) {
        return getPref(context).getString(KEY_USER_TOKEN, null);
    }

    public static boolean hasUserToken(Context context) {
        return getPref(context).contains(KEY_USER_TOKEN);
    }

    public static void clearUserToken(Context context) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.remove(KEY_USER_TOKEN);
        editor.commit();
    }

    /**
     * The double is narrowed to float, which near 42.7 degrees keeps steps of about 0.000004
     * degrees; the /reg request takes these floats unchanged.
     */
    public static void setLastLat(Context context, double lastLat) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putFloat(KEY_LAST_LAT, (float)lastLat);
        editor.commit();
    }

    /**
     * Returns 0f when nothing was stored; use hasLastLat to tell that apart from a real latitude
     * of 0.
     */
    public static float getLastLat(Context context) {
        return getPref(context).getFloat(KEY_LAST_LAT, 0f);
    }

    public static boolean hasLastLat(Context context) {
        return getPref(context).contains(KEY_LAST_LAT);
    }

    public static void setLastLng(Context context, double lastLng) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putFloat(KEY_LAST_LNG, (float)lastLng);
        editor.commit();
    }

    public static float getLastLng(Context context) {
        return getPref(context).getFloat(KEY_LAST_LNG, 0f);
    }

    public static boolean hasLastLng(Context context) {
        return getPref(context).contains(KEY_LAST_LNG);
    }

    /**
     * Stores the flag as a boolean. Writing false still leaves the key present, so
     * hasRegisterPushTokenFailed then returns true.
     */
    public static void setRegisterPushTokenFailed(Context context, boolean isFailed) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(KEY_REGISTER_PUSH_TOKEN_FAILED, isFailed);
        editor.commit();
    }

    /**
     * Defaults to false when the key is absent.
     */
    public static boolean getRegisterPushTokenFailed(Context context) {
        return getPref(context).getBoolean(KEY_REGISTER_PUSH_TOKEN_FAILED, false);
    }

    public static boolean hasRegisterPushTokenFailed(Context context) {
        return getPref(context).contains(KEY_REGISTER_PUSH_TOKEN_FAILED);
    }

    public static void clearRegisterPushTokenFailure(Context context) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.remove(KEY_REGISTER_PUSH_TOKEN_FAILED);
        editor.commit();
    }

    public static boolean hasLanguageLocale(Context context) {
        return getPref(context).contains(KEY_LANGUAGE);
    }

    /**
     * Falls back to Constants.ENGLISH_LOCALE when no language is stored. The contains check and
     * the getString default give the same result, and the file is read twice.
     */
    public static String getLanguageLocale(Context context) {
        return getPref(context).contains(KEY_LANGUAGE) ? getPref(context).getString(KEY_LANGUAGE, Constants.ENGLISH_LOCALE) : Constants.ENGLISH_LOCALE;
    }

    public static void setLanguageLocale(Context context, String language) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(KEY_LANGUAGE, language);
        editor.commit();
    }

    public static boolean hasCountry(Context context) {
        return getPref(context).contains(KEY_COUNTRY);
    }

    public static String getCountry(Context context) {
        // Returns "bg" when no country is stored.
        return getPref(context).contains(KEY_COUNTRY) ? getPref(context).getString(KEY_COUNTRY, "bg") : "bg";
    }

    public static void setCountry(Context context, String country) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(KEY_COUNTRY, country);
        editor.commit();
    }

    public static void clearCountry(Context context) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.remove(KEY_COUNTRY);
        editor.commit();
    }

    /**
     * Clears the file named "PREFERENCE", not the file that getPref opens, so the keys above stay
     * in place. RegisterPushMessagesTokenService calls this when no user is stored.
     */
    public static void clearAllData(Context context){
        SharedPreferences prefs = context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }
}
