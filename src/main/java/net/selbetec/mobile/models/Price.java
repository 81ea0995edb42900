/*
 * Gson model of one fuel price of a brand; the constructor tags it TYPE_FUEL so it can sit among
 * other AModel rows, and all values stay as the strings the JSON gives.
 */
package net.selbetec.mobile.models;

import com.google.gson.annotations.SerializedName;

import net.selbetec.mobile.enums.TypeEnum;
import net.selbetec.mobile.models.abstracts.AModel;

/**
 * A fuel price of one brand, a TYPE_FUEL row of the brand details.
 */
public class Price extends AModel {

    /**
     * One of the fuel keys of SelbetecUtil.getFuelsList, such as "diesel".
     */
    @SerializedName("fuel_type")
    private String fuelType;

    @SerializedName("fuel_name")
    private String fuelName;

    /**
     * Kept as text, unlike Brand's Double price, so no number formatting or parsing happens in
     * this class.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("currency")
    private String currency;

    @SerializedName("dimension")
    private String dimension;


    /**
     * Gson calls this no-args constructor too, so prices parsed inside BrandResponse come out
     * already tagged.
     */
    public Price() {
        super();
        setType(TypeEnum.TYPE_FUEL);
    }


    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public String getFuelName() {
        return fuelName;
    }

    public void setFuelName(String fuelName) {
        this.fuelName = fuelName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }
}
