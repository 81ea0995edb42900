package net.selbetec.mobile.utils;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.selbetec.mobile.SelbetecApp;
import net.selbetec.mobile.R;
import net.selbetec.mobile.constants.Constants;
import net.selbetec.mobile.models.SelbetecDetailsHeader;
import net.selbetec.mobile.models.StationButtons;
import net.selbetec.mobile.models.StationInfo;
import net.selbetec.mobile.preferences.AppPreferences;
import net.selbetec.mobile.rest.model.BrandResponse;
import net.selbetec.mobile.rest.model.StationResponse;

/**
 * <p>The Fueloutil class
 * used as common Util class for special logic methods
 * that are used by more than one fueloutil logic class.</p>
 */
public class SelbetecUtil {

    public static final String BASIC_TAG = SelbetecUtil.class.getName();

    public static int getPriceTextColor(Double priceDiff, Context context) {
        if (context != null) {
            // Negative differences get the down color, positive ones the up color, and exactly
            // zero the neutral color.
            if (priceDiff < 0)
                return context.getResources().getColor(R.color.price_down_text);
            else if (priceDiff > 0)
                return context.getResources().getColor(R.color.price_up_text);
            else
                return context.getResources().getColor(R.color.price_neutral_text);
        }
        // Without a context the color resource id itself is returned, not a resolved color value
        // like the branches above. A null priceDiff throws NullPointerException on unboxing before
        // any of this.
        return R.color.primary_text;
    }

    /**
     * This method transforms a http url to https
     *
     * @param url the url to transform
     * @return the url with the first "http:" replaced by "https:"
     */
    public static String transformToSecuredUrl (String url) {
        url = url.replaceFirst("http:", "https:");
        return url;
    }

    /**
     * This method returns the fuel keys and their display names.
     *
     * @return the list of fuel key and name pairs
     */
    public static List<Pair<String, String>> getFuelsList () {
        // Names are read from the app resources on every call, so they follow the current resource
        // configuration. Each call returns a new list in this order.
        List<Pair<String, String>> fuelsList = new ArrayList<>();
        fuelsList.add(new Pair<>("gasoline", SelbetecApp.getAppResources().getString(R.string.menu_map_gasoline)));
        fuelsList.add(new Pair<>("diesel", SelbetecApp.getAppResources().getString(R.string.menu_map_diesel)));
        fuelsList.add(new Pair<>("lpg", SelbetecApp.getAppResources().getString(R.string.menu_map_lpg)));
        fuelsList.add(new Pair<>("gasoline98", SelbetecApp.getAppResources().getString(R.string.menu_map_gasoline_98)));
        fuelsList.add(new Pair<>("gasoline98plus", SelbetecApp.getAppResources().getString(R.string.menu_map_gasoline_98_plus)));
        fuelsList.add(new Pair<>("dieselplus", SelbetecApp.getAppResources().getString(R.string.menu_map_diesel_plus)));
        fuelsList.add(new Pair<>("methane", SelbetecApp.getAppResources().getString(R.string.menu_map_methane)));
        fuelsList.add(new Pair<>("gasoline95plus", SelbetecApp.getAppResources().getString(R.string.menu_map_gasoline95plus)));
        fuelsList.add(new Pair<>("electricity", SelbetecApp.getAppResources().getString(R.string.menu_map_electricity)));
        return fuelsList;
    }

    /**
     * This method returns the gender keys and their display names.
     *
     * @return the list of gender key and name pairs, ending with an empty pair
     */
    public static List<Pair<String, String>> getGendersList () {
        List<Pair<String, String>> gendersList = new ArrayList<>();
        gendersList.add(new Pair<>("male", SelbetecApp.getAppResources().getString(R.string.cb_male)));
        gendersList.add(new Pair<>("female", SelbetecApp.getAppResources().getString(R.string.cb_female)));
        // The last entry has an empty key and an empty name, so the list always holds three
        // entries.
        gendersList.add(new Pair<>("", ""));
        return gendersList;
    }

    /**
     * This method returns the language codes and their display names.
     *
     * @return the list of language code and name pairs
     */
    public static List<Pair<String, String>> getLanguagesList () {
        // A new list is built on each call, holding bg, en and de in that order.
        List<Pair<String, String>> languagesList = new ArrayList<>();
        languagesList.add(new Pair<>(Constants.BULGARIAN_LOCALE, SelbetecApp.getAppResources().getString(R.string.language_bg)));
        languagesList.add(new Pair<>(Constants.ENGLISH_LOCALE, SelbetecApp.getAppResources().getString(R.string.language_en)));
        languagesList.add(new Pair<>(Constants.GERMAN_LOCALE, SelbetecApp.getAppResources().getString(R.string.language_de)));
        return languagesList;
    }

    /**
     * This method returns the country ISOs and their display names.
     *
     * @return the list of country ISO and name pairs
     */
    public static List<Pair<String, String>> getCountriesList () {
        // The keys are the same ISOs, in the same order, as getPriceDelimiterList, so every listed
        // country has a delimiter.
        List<Pair<String, String>> countriesList = new ArrayList<>();
        countriesList.add(new Pair<>("at", SelbetecApp.getAppResources().getString(R.string.country_at)));
        countriesList.add(new Pair<>("ba", SelbetecApp.getAppResources().getString(R.string.country_ba)));
        countriesList.add(new Pair<>("be", SelbetecApp.getAppResources().getString(R.string.country_be)));
        countriesList.add(new Pair<>("bg", SelbetecApp.getAppResources().getString(R.string.country_bg)));
        countriesList.add(new Pair<>("ch", SelbetecApp.getAppResources().getString(R.string.country_ch)));
        countriesList.add(new Pair<>("cz", SelbetecApp.getAppResources().getString(R.string.country_cz)));
        countriesList.add(new Pair<>("de", SelbetecApp.getAppResources().getString(R.string.country_de)));
        countriesList.add(new Pair<>("es", SelbetecApp.getAppResources().getString(R.string.country_es)));
        countriesList.add(new Pair<>("fr", SelbetecApp.getAppResources().getString(R.string.country_fr)));
        countriesList.add(new Pair<>("gb", SelbetecApp.getAppResources().getString(R.string.country_gb)));
        countriesList.add(new Pair<>("gr", SelbetecApp.getAppResources().getString(R.string.country_gr)));
        countriesList.add(new Pair<>("hr", SelbetecApp.getAppResources().getString(R.string.country_hr)));
        countriesList.add(new Pair<>("hu", SelbetecApp.getAppResources().getString(R.string.country_hu)));
        countriesList.add(new Pair<>("it", SelbetecApp.getAppResources().getString(R.string.country_it)));
        countriesList.add(new Pair<>("mk", SelbetecApp.getAppResources().getString(R.string.country_mk)));
        countriesList.add(new Pair<>("nl", SelbetecApp.getAppResources().getString(R.string.country_nl)));
        countriesList.add(new Pair<>("pl", SelbetecApp.getAppResources().getString(R.string.country_pl)));
        countriesList.add(new Pair<>("pt", SelbetecApp.getAppResources().getString(R.string.country_pt)));
        countriesList.add(new Pair<>("ro", SelbetecApp.getAppResources().getString(R.string.country_ro)));
        countriesList.add(new Pair<>("rs", SelbetecApp.getAppResources().getString(R.string.country_rs)));
        countriesList.add(new Pair<>("si", SelbetecApp.getAppResources().getString(R.string.country_si)));
        countriesList.add(new Pair<>("sk", SelbetecApp.getAppResources().getString(R.string.country_sk)));
        countriesList.add(new Pair<>("tr", SelbetecApp.getAppResources().getString(R.string.country_tr)));
        return countriesList;
    }

    /**
     * This is a list with all the ISOs and their corresponding price delimiter.
     *
     * @return the pair list that returns the ISOs and their corresponding price delimiters
     */
    public static List<Pair<String, Integer>> getPriceDelimiterList () {
        // The value is the number of digits after the decimal separator used by the formatting
        // methods below. A country missing from this list gets null, which the formatters treat as
        // 2. The ISOs here match those in getCountriesList.
        List<Pair<String, Integer>> priceDelimiterList = new ArrayList<>();
        priceDelimiterList.add(new Pair<>("at", 3));
        priceDelimiterList.add(new Pair<>("ba", 2));
        priceDelimiterList.add(new Pair<>("be", 3));
        priceDelimiterList.add(new Pair<>("bg", 2));
        priceDelimiterList.add(new Pair<>("ch", 2));
        priceDelimiterList.add(new Pair<>("cz", 2));
        priceDelimiterList.add(new Pair<>("de", 3));
        priceDelimiterList.add(new Pair<>("es", 3));
        priceDelimiterList.add(new Pair<>("fr", 3));
        priceDelimiterList.add(new Pair<>("gb", 3));
        priceDelimiterList.add(new Pair<>("gr", 3));
        priceDelimiterList.add(new Pair<>("hr", 2));
        priceDelimiterList.add(new Pair<>("hu", 1));
        priceDelimiterList.add(new Pair<>("it", 3));
        priceDelimiterList.add(new Pair<>("mk", 2));
        priceDelimiterList.add(new Pair<>("nl", 3));
        priceDelimiterList.add(new Pair<>("pl", 2));
        priceDelimiterList.add(new Pair<>("pt", 3));
        priceDelimiterList.add(new Pair<>("ro", 2));
        priceDelimiterList.add(new Pair<>("rs", 2));
        priceDelimiterList.add(new Pair<>("si", 3));
        priceDelimiterList.add(new Pair<>("sk", 3));
        priceDelimiterList.add(new Pair<>("tr", 2));
        return priceDelimiterList;
    }

    /**
     * This method finds from the list of all the ISOs and their corresponding price delimiter
     * the price delimiter according to the given ISO.
     *
     *
     * @return the price delimiter of the given ISO, or null if there is none
     */
    public static Integer getPriceDelimiter (String country) {

        // The 23-entry list is rebuilt on every call and scanned linearly, with the first match
        // winning. Matching is case-sensitive, so "BG" finds nothing. A country that fails
        // Util.isStringNotNull never matches, and the result is null.
        List<Pair<String, Integer>> priceDelimiterList = getPriceDelimiterList();

        Integer priceDelimiterResult = null;
        for (Pair<String, Integer> countryDelimiter : priceDelimiterList) {
            if (Util.isStringNotNull(country) && countryDelimiter.first.equals(country)) {
                priceDelimiterResult = countryDelimiter.second;
                break;
            }
        }

        return priceDelimiterResult;
    }

    /**
     * This method constructs in String a date of birth
     * according to the respectively given day, month, year.
     *
     * @param day
     * @param month
     * @param year
     * @return the date of birth as day/month/year
     */
    public static String getBirthdayAsString(Integer day, Integer month, Integer year) {

        StringBuilder birthdayString = new StringBuilder();

        // TextUtils.join uses each element's string form, with no zero padding and "null" for a
        // null part. For example, 5, 3, 1990 gives "5/3/1990".
        Integer[] birthdayParts = {day, month, year};
        birthdayString.append(TextUtils.join("/", birthdayParts));

        return birthdayString.toString();
    }

    /**
     * This method returns a List<Long> to comma-separated String.
     *
     * @param favoriteItems the List<Long> instance that's being converted to comma-separated String.
     * @return the comma separated String.
     */
    public static String getFavoriteItemsAsString(List<Long> favoriteItems) {

        String favoriteItemsString = "";

        // A null or empty list gives "" rather than a joined string. For example, [3, 7, 12] gives
        // "3,7,12".
        if (Util.isListNotEmpty(favoriteItems)) {
            favoriteItemsString = TextUtils.join(",", favoriteItems);
        }

        return favoriteItemsString;
    }

    /**
     * This method holds the station header information
     *
     * @param context
     * @param stationResponse
     * @return the station header
     */
    public static SelbetecDetailsHeader getMainHeader(Context context, StationResponse stationResponse) {

        // stationResponse must not be null. context is not read.
        SelbetecDetailsHeader fuelDetailsMainItem = new SelbetecDetailsHeader();
        fuelDetailsMainItem.setTitle(stationResponse.getName());
        fuelDetailsMainItem.setSubTitle(stationResponse.getAddress());
        fuelDetailsMainItem.setCity(stationResponse.getCity());

        return fuelDetailsMainItem;
    }

    /**
     * This method holds the brand header information
     *
     * @param context
     * @param brandResponse
     * @return the brand header
     */
    public static SelbetecDetailsHeader getMainHeader(Context context, BrandResponse brandResponse) {

        // A brand header carries no city, unlike the station header.
        SelbetecDetailsHeader fuelDetailsMainItem = new SelbetecDetailsHeader();
        fuelDetailsMainItem.setTitle(brandResponse.getName());
        fuelDetailsMainItem.setSubTitle(brandResponse.getAddress());

        return fuelDetailsMainItem;
    }

    /**
     * This method holds the station fuels header.
     *
     * @param context
     * @param stationResponse
     * @return the fuels header, or null if there are no fuels
     */
    public static SelbetecDetailsHeader getFuelHeader(Context context, StationResponse stationResponse) {

        SelbetecDetailsHeader fuelDetailsFuelsHeaderItem = null;

        // This returns null, not an empty header, when the fuel list is null or empty. The same
        // rule holds for the prices, stations, pictures and comments headers below.
        if (Util.isListNotEmpty(stationResponse.getFuelList())) {
            fuelDetailsFuelsHeaderItem = new SelbetecDetailsHeader();
            fuelDetailsFuelsHeaderItem.setTitle(context.getResources().getString(R.string.tv_selbetec_fuels_header));
        }

        return fuelDetailsFuelsHeaderItem;
    }

    /**
     * This method holds the brand prices header.
     *
     * @param context
     * @param brandResponse
     * @return the prices header, or null if there are no prices
     */
    public static SelbetecDetailsHeader getPricesHeader(Context context, BrandResponse brandResponse) {

        SelbetecDetailsHeader fuelDetailsPricesHeaderItem = null;

        if (Util.isListNotEmpty(brandResponse.getPrices())) {
            fuelDetailsPricesHeaderItem = new SelbetecDetailsHeader();
            fuelDetailsPricesHeaderItem.setTitle(context.getResources().getString(R.string.tv_selbetec_prices_header));
        }

        return fuelDetailsPricesHeaderItem;
    }

    /**
     * This method is the brand stations header.
     *
     * @param context
     * @param brandResponse
     * @return the stations header, or null if there are no stations
     */
    public static SelbetecDetailsHeader getStationsHeader(Context context, BrandResponse brandResponse) {

        SelbetecDetailsHeader fuelDetailsStationsHeaderItem = null;

        if (Util.isListNotEmpty(brandResponse.getStationList())) {
            fuelDetailsStationsHeaderItem = new SelbetecDetailsHeader();
            fuelDetailsStationsHeaderItem.setTitle(context.getResources().getString(R.string.tv_selbetec_stations_header));
        }

        return fuelDetailsStationsHeaderItem;
    }

    /**
     * This method is the station pictures header
     *
     * @param context
     * @param stationResponse
     * @return the pictures header, or null if there are no pictures
     */
    public static SelbetecDetailsHeader getPicturesHeader(Context context, StationResponse stationResponse) {

        SelbetecDetailsHeader fuelDetailsPicturesHeaderItem = null;

        if (Util.isListNotEmpty(stationResponse.getPicturesList())) {
            fuelDetailsPicturesHeaderItem = new SelbetecDetailsHeader();
            fuelDetailsPicturesHeaderItem.setTitle(context.getResources().getString(R.string.tv_selbetec_pictures_header));
        }

        return fuelDetailsPicturesHeaderItem;
    }

    /**
     * This method is the station comments header.
     *
     * @param context
     * @param stationResponse
     * @return the comments header, or null if there are no comments
     */
    public static SelbetecDetailsHeader getCommentsHeader(Context context, StationResponse stationResponse) {

        SelbetecDetailsHeader fuelDetailsCommentsHeaderItem = null;

        if (Util.isListNotEmpty(stationResponse.getCommentsList())) {
            fuelDetailsCommentsHeaderItem = new SelbetecDetailsHeader();
            fuelDetailsCommentsHeaderItem.setTitle(context.getResources().getString(R.string.tv_selbetec_comments_header));
        }

        return fuelDetailsCommentsHeaderItem;
    }

    /**
     * This method sets the station buttons.
     * If there are telephones or locations saved, they will be displayed.
     *
     * @param stationResponse
     * @return the station buttons
     */
    public static StationButtons getStationButtons(StationResponse stationResponse, Long brandId) {

        StationButtons stationDetailsStationButtons = new StationButtons();

        // A location is set only when both coordinates are present. A single coordinate is
        // ignored.
        if (stationResponse != null && stationResponse.getLat() != null && stationResponse.getLon() != null) {
            stationDetailsStationButtons.setLocation(new LatLng(stationResponse.getLat(), stationResponse.getLon()));
        }

        if (stationResponse != null && Util.isStringNotNull(stationResponse.getPhone())) {
            stationDetailsStationButtons.setPhone(stationResponse.getPhone());
        }

        if (stationResponse != null && Util.isStringNotNull(stationResponse.getBrandName())) {
            stationDetailsStationButtons.setBrandName(stationResponse.getBrandName());
            // brandId is stored only when a brand name is present. Otherwise the passed id is
            // dropped.
            stationDetailsStationButtons.setBrandId(brandId);
        }

        return stationDetailsStationButtons;
    }

    /**
     * This method sets the brand buttons.
     * If there are phone numbers or web urls saved, they will be displayed.
     *
     * @param brandResponse
     * @return the brand buttons
     */
    public static StationButtons getStationButtons(BrandResponse brandResponse) {

        StationButtons stationDetailsStationButtons = new StationButtons();

        if (brandResponse != null && Util.isStringNotNull(brandResponse.getPhone())) {
            stationDetailsStationButtons.setPhone(brandResponse.getPhone());
        }

        if (brandResponse != null && Util.isStringNotNull(brandResponse.getUrl())) {
            // The brand's URL goes into the brand-name slot and the url flag is set to true. The
            // same StationButtons shape carries either a station's brand name or a brand's URL,
            // told apart by that flag.
            stationDetailsStationButtons.setBrandName(brandResponse.getUrl());
            stationDetailsStationButtons.setBrandId(brandResponse.getId());
            stationDetailsStationButtons.setUrl(true);
        }

        return stationDetailsStationButtons;
    }

    /**
     * This method sets the station info items like work time etc.
     *
     * @param stationResponse
     * @return the station info
     */
    public static StationInfo getStationInfo (StationResponse stationResponse) {

        StationInfo stationInfo = new StationInfo();

        if (stationResponse != null && Util.isStringNotNull(stationResponse.getWorktime())) {
            stationInfo.setWorkTime(stationResponse.getWorktime());
        }

        if (stationResponse != null && Util.isStringNotNull(stationResponse.getServices())) {
            stationInfo.setExtras(stationResponse.getServices());
        }

        if (stationResponse != null && Util.isStringNotNull(stationResponse.getPayments())) {
            stationInfo.setPayments(stationResponse.getPayments());
        }

        // The service and payment values are copied as they are whenever the response exists. The
        // text fields above are copied only when non-empty.
        if (stationResponse != null) {
            stationInfo.setServiceAdblue(stationResponse.getServiceAdBlue());
            stationInfo.setServiceAtm(stationResponse.getServiceAtm());
            stationInfo.setServiceCarwash(stationResponse.getServiceCarwash());
            stationInfo.setServiceGas(stationResponse.getServiceGas());
            stationInfo.setServiceParking(stationResponse.getServiceParking());
            stationInfo.setServiceParkingTir(stationResponse.getServiceParkingTir());
            stationInfo.setServiceRestaurant(stationResponse.getServiceRestaurant());
            stationInfo.setServiceService(stationResponse.getServiceService());
            stationInfo.setServiceShop(stationResponse.getServiceShop());
            stationInfo.setServiceShower(stationResponse.getServiceShower());
            stationInfo.setServiceWifi(stationResponse.getServiceWifi());
            stationInfo.setPaymentCash(stationResponse.getPaymentCash());
            stationInfo.setPaymentCards(stationResponse.getPaymentCards());
        }

        return stationInfo;
    }

    /**
     * This method formats the passed number to a string according to the configuration of the decimal delimiter.
     *
     * NOTE: If you change the minimum and the maximum that the number should have you should do it the following way:
     * %.2f
     *
     * For detailed description of the Types of format that we can use, see the following:
     * http://developer.android.com/reference/java/util/Formatter.html#detail
     *
     * For detailed description of the Java Conversions that we can use, see the following:
     * http://docs.oracle.com/javase/6/docs/api/java/util/Formatter.html#syntax
     *
     * NOTE: Description of the delimiters:
     *
     * - Number with only one digit after the delimiter, PRICE DELIMITER IS: 1
     * - Number with only two digits after the delimiter, PRICE DELIMITER IS: 2
     * - Number with only three digits after the delimiter, PRICE DELIMITER IS: 3
     *
     * @param context
     * @param country - the ISO representation of the country in a lowercase: bg, de, fr.
     * @param number - the number that needs to be formatted.
     * @return the formatted number according to the price delimiter of the station.
     */
    public static String getCommaFormattedNumber (Context context, String country, Double number) {

        String formattedNumber;

        String selectedCountry;
        // When no country is passed, the one stored in the app preferences is used. The same
        // fallback applies in all four formatting methods.
        if (Util.isStringNotNull(country)) {
            selectedCountry = country;
        }
        else {
            selectedCountry = AppPreferences.getCountry(context);
        }

        Integer priceDelimiter = getPriceDelimiter(selectedCountry);

        if (priceDelimiter != null) {
            switch (priceDelimiter) {
                case 1:
                    // String.format uses the device default locale. In a locale whose decimal
                    // separator is already a comma, the replace changes nothing. The replace is
                    // literal and touches every dot. For example, 2.456 with delimiter 2 gives
                    // "2,46". A null number is printed as "null". No thousands grouping is added.
                    formattedNumber = String.format("%.1f", number).replace(".", ",");
                    break;
                case 2:
                    formattedNumber = String.format("%.2f", number).replace(".", ",");
                    break;
                case 3:
                    formattedNumber = String.format("%.3f", number).replace(".", ",");
                    break;
                default:
                    // Delimiter values other than 1, 2 or 3, and countries without a delimiter,
                    // use two digits.
                    formattedNumber = String.format("%.2f", number).replace(".", ",");
                    break;
            }
        }
        else {
            formattedNumber = String.format("%.2f", number).replace(".", ",");
        }

        return formattedNumber;
    }

    /**
     * This method formats the passed number to a string according to the configuration of the decimal delimiter.
     *
     * NOTE: If you change the minimum and the maximum that the number should have you should do it the following way:
     * %.2f
     *
     * For detailed description of the Types of format that we can use, see the following:
     * http://developer.android.com/reference/java/util/Formatter.html#detail
     *
     * For detailed description of the Java Conversions that we can use, see the following:
     * http://docs.oracle.com/javase/6/docs/api/java/util/Formatter.html#syntax
     *
     * NOTE: Description of the delimiters:
     *
     * - Number with only one digit after the delimiter, PRICE DELIMITER IS: 1
     * - Number with only two digits after the delimiter, PRICE DELIMITER IS: 2
     * - Number with only three digits after the delimiter, PRICE DELIMITER IS: 3
     *
     * @param context
     * @param country - the ISO representation of the country in a lowercase: bg, de, fr.
     * @param number - the number that needs to be formatted.
     * @return the formatted number according to the price delimiter of the station, or "-" if there is no number.
     */
    public static String getCommaFormattedNumber (Context context, String country, String number) {

        String formattedNumber;

        String selectedCountry;
        if (Util.isStringNotNull(country)) {
            selectedCountry = country;
        }
        else {
            selectedCountry = AppPreferences.getCountry(context);
        }

        Integer priceDelimiter = getPriceDelimiter(selectedCountry);
        // A comma in the input is turned into a dot so that Double.valueOf can parse it. For
        // example, "1,5" becomes "1.5". Text that is still not numeric throws
        // NumberFormatException.
        String replacedCommaNumber = number != null ? number.replace(",", ".") : null;

        // A null or empty number yields "-" instead of being parsed.
        if (priceDelimiter != null && Util.isStringNotNull(number)) {
            switch (priceDelimiter) {
                case 1:
                    formattedNumber = String.format("%.1f", Double.valueOf(replacedCommaNumber)).replace(".", ",");
                    break;
                case 2:
                    formattedNumber = String.format("%.2f", Double.valueOf(replacedCommaNumber)).replace(".", ",");
                    break;
                case 3:
                    formattedNumber = String.format("%.3f", Double.valueOf(replacedCommaNumber)).replace(".", ",");
                    break;
                default:
                    formattedNumber = String.format("%.2f", Double.valueOf(replacedCommaNumber)).replace(".", ",");
                    break;
            }
        }
        else if (Util.isStringNotNull(number)) {
            // Without a known delimiter the number is rounded to two digits.
            formattedNumber = String.format("%.2f", Double.valueOf(replacedCommaNumber)).replace(".", ",");
        }
        else {
            formattedNumber = "-";
        }

        return formattedNumber;
    }

    /**
     * This method formats the passed number to a string according to the configuration of the decimal delimiter.
     *
     * NOTE: If you change the minimum and the maximum that the number should have you should do it the following way:
     * %.2f
     *
     * For detailed description of the Types of format that we can use, see the following:
     * http://developer.android.com/reference/java/util/Formatter.html#detail
     *
     * For detailed description of the Java Conversions that we can use, see the following:
     * http://docs.oracle.com/javase/6/docs/api/java/util/Formatter.html#syntax
     *
     * NOTE: Description of the delimiters:
     *
     * - Number with only one digit after the delimiter, PRICE DELIMITER IS: 1
     * - Number with only two digits after the delimiter, PRICE DELIMITER IS: 2
     * - Number with only three digits after the delimiter, PRICE DELIMITER IS: 3
     *
     * @param context
     * @param country - the ISO representation of the country in a lowercase: bg, de, fr.
     * @param number - the number that needs to be formatted.
     * @return the formatted number according to the price delimiter of the station.
     */
    public static String getDotFormattedNumber (Context context, String country, Double number) {

        String formattedNumber;

        String selectedCountry;
        if (Util.isStringNotNull(country)) {
            selectedCountry = country;
        }
        else {
            selectedCountry = AppPreferences.getCountry(context);
        }

        Integer priceDelimiter = getPriceDelimiter(selectedCountry);

        if (priceDelimiter != null) {
            switch (priceDelimiter) {
                case 1:
                    // Locale.US keeps the dot in locales that write decimals with a comma.
                    formattedNumber = String.format(Locale.US, "%.1f", number);
                    break;
                case 2:
                    formattedNumber = String.format(Locale.US, "%.2f", number);
                    break;
                case 3:
                    formattedNumber = String.format(Locale.US, "%.3f", number);
                    break;
                default:
                    formattedNumber = String.format(Locale.US, "%.2f", number);
                    break;
            }
        }
        else {
            formattedNumber = String.format(Locale.US, "%.2f", number);
        }

        return formattedNumber;
    }

    /**
     * This method formats the passed number to a string according to the configuration of the decimal delimiter.
     *
     * NOTE: If you change the minimum and the maximum that the number should have you should do it the following way:
     * %.2f
     *
     * For detailed description of the Types of format that we can use, see the following:
     * http://developer.android.com/reference/java/util/Formatter.html#detail
     *
     * For detailed description of the Java Conversions that we can use, see the following:
     * http://docs.oracle.com/javase/6/docs/api/java/util/Formatter.html#syntax
     *
     * NOTE: Description of the delimiters:
     *
     * - Number with only one digit after the delimiter, PRICE DELIMITER IS: 1
     * - Number with only two digits after the delimiter, PRICE DELIMITER IS: 2
     * - Number with only three digits after the delimiter, PRICE DELIMITER IS: 3
     *
     * @param context
     * @param country - the ISO representation of the country in a lowercase: bg, de, fr.
     * @param number - the number that needs to be formatted.
     * @return the formatted number according to the price delimiter of the station.
     */
    public static String getDotFormattedNumber (Context context, String country, String number) {

        String formattedNumber;

        String selectedCountry;
        if (Util.isStringNotNull(country)) {
            selectedCountry = country;
        }
        else {
            selectedCountry = AppPreferences.getCountry(context);
        }

        Integer priceDelimiter = getPriceDelimiter(selectedCountry);
        // There is no null or empty guard here, unlike the String overload of
        // getCommaFormattedNumber. A null number throws NullPointerException, and an empty one
        // throws NumberFormatException.
        String replacedCommaNumber = number.replace(",", ".");

        if (priceDelimiter != null) {
            switch (priceDelimiter) {
                case 1:
                    formattedNumber = String.format(Locale.US, "%.1f", Double.valueOf(replacedCommaNumber));
                    break;
                case 2:
                    formattedNumber = String.format(Locale.US, "%.2f", Double.valueOf(replacedCommaNumber));
                    break;
                case 3:
                    formattedNumber = String.format(Locale.US, "%.3f", Double.valueOf(replacedCommaNumber));
                    break;
                default:
                    formattedNumber = String.format(Locale.US, "%.2f", Double.valueOf(replacedCommaNumber));
                    break;
            }
        }
        // Without a known price delimiter, two digits after the delimiter are used.
        else {
            formattedNumber = String.format(Locale.US, "%.2f", Double.valueOf(replacedCommaNumber));
        }

        return formattedNumber;
    }
}
