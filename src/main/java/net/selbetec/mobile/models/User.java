/*
 * Gson model of the signed-in user's profile and preferences. The same class is read from server
 * answers and written back as JSON, so each @SerializedName key governs both directions. It has no
 * logic: list-like values such as favourite brands and discount cards stay as comma-separated
 * strings, and the birthday is split into three boxed integers instead of one date.
 */
package net.selbetec.mobile.models;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user. It is parsed from the login answer and from the settings answer, and
 * AppPreferences stores it as Gson JSON, so a field's key is also its stored name.
 */
public class User {

    /**
     * Display name. An anonymous user's name contains "Anonymous".
     */
    @SerializedName("name")
    private String name;

    /**
     * Email as sent; no format check happens in this class.
     */
    @SerializedName("email")
    private String email;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    /**
     * "male", "female" or "".
     */
    @SerializedName("gender")
    private String gender;

    /**
     * Boxed Integer: a missing key leaves null, so an absent birthday part differs from 0. The
     * three parts are independent, so nothing here checks that they form a real date.
     */
    @SerializedName("birthday_day")
    private Integer birthdayDay;

    @SerializedName("birthday_month")
    private Integer birthdayMonth;

    @SerializedName("birthday_year")
    private Integer birthdayYear;

    /**
     * Avatar address as a plain string, null when the key is absent.
     */
    @SerializedName("avatar_url")
    private String avatarUrl;

    /**
     * One of the fuel keys of SelbetecUtil.getFuelsList, such as "diesel".
     */
    @SerializedName("fav_fuel")
    private String favFuel;

    /**
     * Comma-separated brand ids in the user's order, such as "3,7".
     */
    @SerializedName("fav_brands")
    private String favBrands;

    /**
     * Comma-separated discount card ids, such as "1,4".
     */
    @SerializedName("promocards")
    private String promocards;

    /**
     * Constants.TURN_ON_NOTIFICATIONS or TURN_OFF_NOTIFICATIONS.
     */
    @SerializedName("notifications")
    private String notifications;

    /**
     * Language as received from the language key; setting it here does not change any app locale
     * by itself.
     */
    @SerializedName("language")
    private String language;

    /**
     * Lower-case ISO code, such as "bg".
     */
    @SerializedName("country")
    private String country;

    /**
     * The favourites as the login answer gives them; LoginActivity sets it.
     */
    @SerializedName("fuel")
    private Fuel favoriteFuel;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Integer getBirthdayDay() {
        return birthdayDay;
    }

    public void setBirthdayDay(Integer birthdayDay) {
        this.birthdayDay = birthdayDay;
    }

    public Integer getBirthdayMonth() {
        return birthdayMonth;
    }

    public void setBirthdayMonth(Integer birthdayMonth) {
        this.birthdayMonth = birthdayMonth;
    }

    public Integer getBirthdayYear() {
        return birthdayYear;
    }

    public void setBirthdayYear(Integer birthdayYear) {
        this.birthdayYear = birthdayYear;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getFavFuel() {
        return favFuel;
    }

    public void setFavFuel(String favFuel) {
        this.favFuel = favFuel;
    }

    public String getFavBrands() {
        return favBrands;
    }

    /**
     * Stores the string as given; order and duplicates are kept, and splitting it into ids happens
     * outside this class.
     */
    public void setFavBrands(String favBrands) {
        this.favBrands = favBrands;
    }

    public String getPromocards() {
        return promocards;
    }

    public void setPromocards(String promocards) {
        this.promocards = promocards;
    }

    public String getNotifications() {
        return notifications;
    }

    /**
     * Takes any string; nothing here restricts it to the two notification constants.
     */
    public void setNotifications(String notifications) {
        this.notifications = notifications;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Stored as given; nothing here lower-cases it, so callers must pass the lower-case form.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Independent of favFuel: the object under the fuel key and the string under fav_fuel are
     * separate fields, so updating one leaves the other unchanged.
     */
    public Fuel getFavoriteFuel() {
        return favoriteFuel;
    }

    public void setFavoriteFuel(Fuel favoriteFuel) {
        this.favoriteFuel = favoriteFuel;
    }
}
