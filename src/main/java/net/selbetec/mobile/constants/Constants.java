/*
 * Holds app-wide constants: locale codes, sign-in provider keys, a non-blank regex, notification
 * flag values, and Pair constants for fuels, genders and languages whose first element is a fixed
 * code and second a label read from the app's string resources.
 */
package net.selbetec.mobile.constants;

import android.support.v4.util.Pair;

import net.selbetec.mobile.SelbetecApp;
import net.selbetec.mobile.R;

/**
 * Every resource-backed Pair label below is read once, when this class is initialized, so it stays
 * in the language active at that moment even if the locale changes later.
 */
public class Constants {

    /**
     * These locale codes also serve as the codes in the language pairs at the end of the class.
     */
    public static final String ENGLISH_LOCALE = "en";
    public static final String BULGARIAN_LOCALE = "bg";
    public static final String GERMAN_LOCALE = "de";

    /**
     * The lookahead requires at least one non-whitespace character before .* takes the rest: "  a"
     * matches, while "" and "   " do not.
     */
    public static final String REGEX_NON_EMPTY_STRING = "^(?=\\s*\\S).*$";
    public static final String PROVIDER_ANONYMOUS = "anon";
    public static final String PROVIDER_SELBETEC = "selbetec";
    public static final String PROVIDER_FACEBOOK = "facebook";
    public static final String PROVIDER_GOOGLE = "google";
    public static final String ANONYMOUS_USER = "Anonymous";

    public static final String TURN_ON_NOTIFICATIONS = "yes";
    public static final String TURN_OFF_NOTIFICATIONS = "no";

    /**
     * Fuel types
     */

    public static final Pair<String, String> FUEL_GASOLINE = new Pair<>("gasoline",
            SelbetecApp.getAppResources().getString(R.string.menu_map_gasoline));
    /**
     * In each fuel pair, first is the code the map fragment sends in its station query and stores
     * as the current fuel, and second is the label for the fuel menu.
     */
    public static final Pair<String, String> FUEL_DIESEL = new Pair<>("diesel",
            SelbetecApp.getAppResources().getString(R.string.menu_map_diesel));
    public static final Pair<String, String> FUEL_LPG = new Pair<>("lpg",
            SelbetecApp.getAppResources().getString(R.string.menu_map_lpg));
    public static final Pair<String, String> FUEL_GASOLINE_98 = new Pair<>("gasoline98",
            SelbetecApp.getAppResources().getString(R.string.menu_map_gasoline_98));
    public static final Pair<String, String> FUEL_GASOLINE_98_PLUS = new Pair<>("gasoline98plus",
            SelbetecApp.getAppResources().getString(R.string.menu_map_gasoline_98_plus));
    public static final Pair<String, String> FUEL_DIESEL_PLUS = new Pair<>("dieselplus",
            SelbetecApp.getAppResources().getString(R.string.menu_map_diesel_plus));
    public static final Pair<String, String> FUEL_METHANE = new Pair<>("methane",
            SelbetecApp.getAppResources().getString(R.string.menu_map_methane));
    public static final Pair<String, String> FUEL_GASOLINE_95_PLUS = new Pair<>("gasoline95plus",
            SelbetecApp.getAppResources().getString(R.string.menu_map_gasoline95plus));


    /**
     * Gender types
     */

    public static final Pair<String, String> GENDER_UNKNOWN = new Pair<>("", "");
    public static final Pair<String, String> GENDER_MALE = new Pair<>("male",
            SelbetecApp.getAppResources().getString(R.string.cb_male));
    public static final Pair<String, String> GENDER_FEMALE = new Pair<>("female",
            SelbetecApp.getAppResources().getString(R.string.cb_female));


    /**
     * App supported languages
     */

    public static final Pair<String, String> BULGARIAN = new Pair<>(BULGARIAN_LOCALE,
            SelbetecApp.getAppResources().getString(R.string.language_bg));
    public static final Pair<String, String> ENGLISH = new Pair<>(ENGLISH_LOCALE,
            SelbetecApp.getAppResources().getString(R.string.language_en));
    public static final Pair<String, String> GERMAN = new Pair<>(GERMAN_LOCALE,
            SelbetecApp.getAppResources().getString(R.string.language_de));
}
