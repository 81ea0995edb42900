/*
 * Holds the server's answer to a station list request as Gson reads it: the status and error code,
 * a single currency string for the whole response, and the stations themselves.
 */
package net.selbetec.mobile.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.selbetec.mobile.models.Station;

public class StationsResponse {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("error_code")
    private Integer errorCode;

    @SerializedName("currency")
    private String currency;

    /**
     * Starts empty so a response without the stations key still gives an empty list;
     * getStationList hands out this same list, not a copy.
     */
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

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public List<Station> getStationList() {
        return stationList;
    }

    public void setStationList(List<Station> stationList) {
        this.stationList = stationList;
    }
}
