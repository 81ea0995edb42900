package net.selbetec.mobile.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.selbetec.mobile.preferences.AppPreferences;

/**
 * <p>This class is used as a Util class for date conversion.</p>
 */
public class DateUtil {

    /**
     * Converts a date in milliseconds into a string.
     *
     * @param timeInMillis the date in milliseconds
     * @return the date in a string format.
     */
    public static String convertMillisInStringFormat(Long timeInMillis, Context context) {

        // convert the millis in date
        Date date = new Date(timeInMillis);

        // add a locale string
        Locale locale = new Locale(AppPreferences.getLanguageLocale(context), AppPreferences.getCountry(context));

        // set a date format dd MMM yyyy HH:mm and the appropriate locale
        String outputPattern = "dd MMM yyyy HH:mm";
        // Month abbreviations follow the language and country stored in the app preferences, not
        // the device locale. A null timeInMillis has already thrown NullPointerException on
        // unboxing. A new formatter per call means no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, locale);

        // return the result of the converted date in millis
        return outputFormat.format(date);
    }

    /**
     * Converts a date in milliseconds into a string.
     *
     * @param timeInMillis the date in milliseconds
     * @return the date in a string format.
     */
    public static String convertMillisInBirthdayFormat(Long timeInMillis) {

        // convert the millis in date
        Date date = new Date(timeInMillis);

        // set a date format dd/MM/yyyy and the default locale
        String outputPattern = "dd/MM/yyyy";
        // This uses the device default locale and time zone. For example, 5 March 1990 becomes
        // "05/03/1990", zero-padded. A null timeInMillis fails on unboxing above.
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.getDefault());

        // return the result of the converted date in millis
        return outputFormat.format(date);
    }

}
