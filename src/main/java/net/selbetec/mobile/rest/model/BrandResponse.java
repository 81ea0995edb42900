/*
 * Gson target for a brand answer: a status flag and error code, the brand's scalar details, and
 * two lists. Parsing builds each Price and Station through its no-args constructor, so the list
 * elements arrive tagged TYPE_FUEL and TYPE_STATION and can be placed straight into a details row
 * list.
 */
package net.selbetec.mobile.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.selbetec.mobile.models.Price;
import net.selbetec.mobile.models.Station;

public class BrandResponse {

    /**
     * Boxed Boolean: when the status key is missing this is null, and unboxing it in a condition
     * throws NullPointerException.
     */
    @SerializedName("status")
    private Boolean status;

    /**
     * Boxed Integer, null when the answer has no error_code.
     */
    @SerializedName("error_code")
    private Integer errorCode;

    @SerializedName("id")
    private Long id;

    @SerializedName("name")
    private String name;

    @SerializedName("address")
    private String address;

    @SerializedName("phone")
    private String phone;

    @SerializedName("url")
    private String url;

    @SerializedName("country")
    private String country;

    /**
     * The brand's logo name, handed to Util.getMarkerIconForMap.
     */
    @SerializedName("logo")
    private String logo;

    /**
     * Starts as an empty list, so a brand answer without prices or stations gives an empty list
     * rather than null.
     */
    @SerializedName("prices")
    private List<Price> prices = new ArrayList<>();

    @SerializedName("stations")
    private List<Station> stationList = new ArrayList<>();


    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Returns the live list, not a copy, so adding or removing entries changes this response.
     */
    public List<Price> getPrices() {
        return prices;
    }

    public void setPrices(List<Price> prices) {
        this.prices = prices;
    }

    public List<Station> getStationList() {
        return stationList;
    }

    /**
     * Replaces the list outright; passing null discards the empty default.
     */
    public void setStationList(List<Station> stationList) {
        this.stationList = stationList;
    }
}
