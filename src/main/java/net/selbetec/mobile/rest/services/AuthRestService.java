/*
 * Retrofit 1 interface for the app's REST API, where every method sends a form-encoded POST that
 * includes a token field. Methods taking a Callback return at once and report the parsed body or a
 * RetrofitError later. The two methods that return a value run synchronously on the calling thread
 * and throw RetrofitError on failure. Retrofit leaves a @Field out of the body when its value is
 * null, so callers can omit optional fields by passing null.
 */
package net.selbetec.mobile.rest.services;

import net.selbetec.mobile.rest.model.BrandResponse;
import net.selbetec.mobile.rest.model.DashboardResponse;
import net.selbetec.mobile.rest.model.DefaultResponse;
import net.selbetec.mobile.rest.model.LoginResponse;
import net.selbetec.mobile.rest.model.NewsResponse;
import net.selbetec.mobile.rest.model.PricesResponse;
import net.selbetec.mobile.rest.model.SettingsResponse;
import net.selbetec.mobile.rest.model.StationResponse;
import net.selbetec.mobile.rest.model.StationsResponse;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface AuthRestService {

    /**
     * lat and lon are Double here, while /reg and /prices take Float; a null fuel is simply not
     * sent.
     */
    @FormUrlEncoded
    @POST("/gasstations")
    void getGasStations(@Field("token") String token, @Field("lat") Double lat, @Field("lon") Double lon, @Field("fuel") String fuel, Callback<StationsResponse> callback);

    @FormUrlEncoded
    @POST("/gasstation")
    void getStation(@Field("token") String token, @Field("id") Long id, Callback<StationResponse> callback);

    @FormUrlEncoded
    @POST("/brand")
    void getBrand(@Field("token") String token, @Field("id") Long id, @Field("lat") Double lat, @Field("lon") Double lon, Callback<BrandResponse> callback);

    @FormUrlEncoded
    @POST("/dashboard")
    void getDashboard(@Field("token") String token, @Field("lat") Double lat, @Field("lon") Double lon, Callback<DashboardResponse> callback);

    @FormUrlEncoded
    @POST("/news")
    void getNews(@Field("token") String token, Callback<NewsResponse> callback);

    @FormUrlEncoded
    @POST("/roadconditions")
    void getRoadConditions(@Field("token") String token, Callback<NewsResponse> callback);

    /**
     * rating is sent as a Float form value, and comments and reports both get back a
     * DefaultResponse.
     */
    @FormUrlEncoded
    @POST("/comment")
    void sendComment(@Field("token") String token, @Field("id") Long id, @Field("text") String text, @Field("rating") Float rating, Callback<DefaultResponse> callback);

    /**
     * Each fuel price is sent as a String, one field per fuel type; a null price is left out of
     * the request.
     */
    @FormUrlEncoded
    @POST("/report")
    void sendReport(@Field("token") String token, @Field("id") Long id, @Field("text") String text, @Field("gasoline_price") String gasolinePrice, @Field("diesel_price") String dieselPrice, @Field("lpg_price") String lpgPrice, @Field("gasoline98_price") String gasoline98Price, @Field("gasoline98plus_price") String gasoline98PlusPrice, @Field("dieselplus_price") String dieselPlusPrice, @Field("methane_price") String methanePrice, @Field("gasoline95plus_price") String gasoline95PlusPrice, Callback<DefaultResponse> callback);

    /**
     * The photo goes as a Base64 string inside the form body, with filename sent as a separate
     * field.
     */
    @FormUrlEncoded
    @POST("/photo")
    void sendPhoto(@Field("token") String token, @Field("id") Long id, @Field("photo") String b64image, @Field("filename") String filename, Callback<DefaultResponse> callback);

    /**
     * Carries both the email and password fields and the profile fields; only the non-null ones
     * reach the server, so one signature covers the different values passed in provider.
     */
    @FormUrlEncoded
    @POST("/login")
    void login(@Field("email") String email, @Field("password") String password, @Field("token") String token, @Field("provider") String provider, @Field("useremail") String useremail, @Field("first_name") String firstname, @Field("last_name") String lastname, @Field("gender") String gender, @Field("google_id") String googleId, @Field("photo") String b64Photo, @Field("phoneid") String phoneId, @Field("language") String language, @Field("country") String country, Callback<LoginResponse> callback);

    /**
     * Asynchronous and blocking forms of the same /get_settings request; UpdateUserService uses
     * the callback form, with the stored GCM token as regid.
     */
    @FormUrlEncoded
    @POST("/get_settings")
    void getSettings(@Field("token") String token, @Field("regid") String regid, Callback<SettingsResponse> callback);

    @FormUrlEncoded
    @POST("/get_settings")
    SettingsResponse getSettings(@Field("token") String token, @Field("regid") String regid);

    /**
     * Sends the whole settings form in one request and gets a SettingsResponse, as get_settings
     * does. The birthday parts are Integers, while fav_brands, promocards and notifications each
     * travel as a single String.
     */
    @FormUrlEncoded
    @POST("/set_settings")
    void setSettings(@Field("token") String token, @Field("first_name") String firstname, @Field("last_name") String lastname, @Field("gender") String gender, @Field("birthday_day") Integer birthday_day, @Field("birthday_month") Integer birthday_month, @Field("birthday_year") Integer birthday_year, @Field("fav_fuel") String fav_fuel, @Field("fav_brands") String fav_brands, @Field("promocards") String promocards, @Field("photo") String photo, @Field("filename") String filename, @Field("notifications") String notifications, @Field("regid") String gcmToken, @Field("language") String language, @Field("country") String country, Callback<SettingsResponse> callback);

    /**
     * Registers the GCM token as regid. The Float lat and lon match the return type of
     * AppPreferences.getLastLat and getLastLng. RegisterPushMessagesTokenService uses this
     * callback form, and GcmIdListenerService uses the blocking form below.
     */
    @FormUrlEncoded
    @POST("/reg")
    void registerPushMessagesToken(@Field("token") String authToken, @Field("regid") String gcmToken, @Field("lat") Float lat, @Field("lon") Float lon, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/reg")
    Response registerPushMessagesToken(@Field("token") String authToken, @Field("regid") String gcmToken, @Field("lat") Float lat, @Field("lon") Float lon);

    /**
     * Callback-only request; fueltype selects which fuel's prices come back in PricesResponse.
     */
    @FormUrlEncoded
    @POST("/prices")
    void getPrices(@Field("token") String authToken, @Field("lat") Float lat, @Field("lon") Float lon, @Field("fueltype") String fuelType, Callback<PricesResponse> pricesResponseCallback);

}
