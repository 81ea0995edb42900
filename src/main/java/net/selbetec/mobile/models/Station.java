/*
 * Gson model of one station that is also a details row: the constructor tags it TYPE_STATION, so
 * stations parsed from BrandResponse or DashboardResponse come out ready to mix with other AModel
 * rows. It mixes primitive and boxed fields, which behave differently when a key is absent:
 * primitives fall back to 0, boxed ones to null. Most values are kept as display strings and are
 * not parsed here.
 */
package net.selbetec.mobile.models;

import com.google.gson.annotations.SerializedName;

import net.selbetec.mobile.enums.TypeEnum;
import net.selbetec.mobile.models.abstracts.AModel;

/**
 * A station in the station lists, on the maps, and as a row of the brand details (TYPE_STATION).
 */
public class Station extends AModel {

    /**
     * Primitive long: an absent id key leaves 0, so id 0 can't be told apart from a station sent
     * without an id.
     */
    @SerializedName("id")
    private long id;

    /**
     * Primitive, so a Station built in code has brand id 0; StationsAdapter shows such an item
     * at position 0 as the header row.
     */
    @SerializedName("brand_id")
    private long brandId;

    @SerializedName("name")
    private String name;

    @SerializedName("address")
    private String address;

    /**
     * Boxed, so a station without coordinates returns null here; a LatLng or map marker built from
     * it needs both lat and lng to be non-null first.
     */
    @SerializedName("lat")
    private Double lat;

    @SerializedName("lng")
    private Double lng;

    /**
     * Marker title on the stations map.
     */
    @SerializedName("tooltip")
    private String tooltip;

    /**
     * Marker icon name on the stations map, handed to Util.getMarkerIconForMap.
     */
    @SerializedName("pin")
    private String pin;

    /**
     * The brand's logo name, filled into R.string.station_image_url and used as the marker
     * icon on the home map.
     */
    @SerializedName("brand_logo")
    private String brandLogo;

    /**
     * The station's own logo URL; when present it wins over brandLogo.
     */
    @SerializedName("logo_url")
    private String logoUrl;

    @SerializedName("fuel_name")
    private String fuelName;

    /**
     * Price of the listed fuel as text, formatted by SelbetecUtil. The home header row keeps
     * the dashboard price here.
     */
    @SerializedName("price")
    private String price;

    /**
     * Currency and dimension arrive as separate keys and are stored as given; combining them with
     * the price for display happens outside this class.
     */
    @SerializedName("currency")
    private String currency;

    @SerializedName("dimension")
    private String dimension;

    /**
     * Free text as sent in the country key; nothing here normalises its case.
     */
    @SerializedName("country")
    private String country;

    /**
     * Distance in kilometres. The home header row keeps the price difference here.
     */
    @SerializedName("distance")
    private Double distance;

    /**
     * Route distance and duration as display text; shown only when both are present.
     */
    @SerializedName("real_distance")
    private String realDistance;

    /**
     * Stored as received text, separate from the numeric distance field, so setting one never
     * updates the other.
     */
    @SerializedName("real_duration")
    private String realDuration;


    /**
     * Runs both for Gson parsing and for rows built in code; setType has to come after super(),
     * which leaves the type unset.
     */
    public Station() {
        super();
        setType(TypeEnum.TYPE_STATION);
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getBrandId() {
        return brandId;
    }

    /**
     * Takes a primitive, so a brand id can't be cleared to null; 0 is the only empty value this
     * field has.
     */
    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Boxed Double: null when the distance key is missing, so it must be checked before unboxing
     * or comparing.
     */
    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getRealDistance() {
        return realDistance;
    }

    public void setRealDistance(String realDistance) {
        this.realDistance = realDistance;
    }

    public String getRealDuration() {
        return realDuration;
    }

    public void setRealDuration(String realDuration) {
        this.realDuration = realDuration;
    }
}
