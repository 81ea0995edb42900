/*
 * Holds favourite fuel, favourite brands and promo card values as raw strings, filled by Gson from
 * the JSON keys fav_fuel, fav_brands and promocards; the getters and setters do no parsing or
 * checking.
 */
package net.selbetec.mobile.models;

import com.google.gson.annotations.SerializedName;

public class Fuel {

    @SerializedName("fav_fuel")
    private String favoriteFuel;

    @SerializedName("fav_brands")
    private String favoriteBrands;

    @SerializedName("promocards")
    private String promoCards;


    public String getFavoriteFuel() {
        return favoriteFuel;
    }

    public void setFavoriteFuel(String favoriteFuel) {
        this.favoriteFuel = favoriteFuel;
    }


    public String getFavoriteBrands() {
        return favoriteBrands;
    }

    public void setFavoriteBrands(String favoriteBrands) {
        this.favoriteBrands = favoriteBrands;
    }


    public String getPromoCards() {
        return promoCards;
    }

    public void setPromoCards(String promoCards) {
        this.promoCards = promoCards;
    }
}
