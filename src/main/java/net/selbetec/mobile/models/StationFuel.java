/*
 * Gson model of one fuel at a station, tagged TYPE_FUEL by its constructor so it fits among the
 * other AModel rows of the details list; all values stay as JSON strings.
 */
package net.selbetec.mobile.models;

import com.google.gson.annotations.SerializedName;

import net.selbetec.mobile.enums.TypeEnum;
import net.selbetec.mobile.models.abstracts.AModel;

/**
 * A fuel of one station, a TYPE_FUEL row of the station details.
 */
public class StationFuel extends AModel {

    /**
     * One of the fuel keys of SelbetecUtil.getFuelsList, such as "lpg".
     */
    @SerializedName("fuel_type")
    private String fuelType;

    /**
     * Display name from fuel_name, stored independently of fuelType; nothing here keeps the two
     * consistent.
     */
    @SerializedName("fuel_name")
    private String fuelName;

    /**
     * Price as text; a missing price is shown as "-".
     */
    @SerializedName("price")
    private String price;

    /**
     * Shown right after the price, so it carries the currency too, such as "BGN/l".
     */
    @SerializedName("dimension")
    private String dimension;


    /**
     * Because Gson calls this no-args constructor, a parsed StationFuel is tagged before its
     * fields are filled.
     */
    public StationFuel() {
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

    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }
}
