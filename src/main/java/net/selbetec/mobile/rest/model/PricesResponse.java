/*
 * Gson target for a prices answer for one fuel: status and error code, currency and dimension
 * strings, the average price with its signed change, the lowest and highest price, and the list of
 * brands with their prices. All numbers are boxed Doubles, null when their key is absent.
 */
package net.selbetec.mobile.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.selbetec.mobile.models.Brand;

public class PricesResponse {

    /**
     * Boxed Boolean: null when status is missing, so unboxing it without a check throws
     * NullPointerException.
     */
    @SerializedName("status")
    private Boolean status;

    @SerializedName("error_code")
    private Integer errorCode;

    @SerializedName("currency")
    private String currency;

    @SerializedName("dimension")
    private String dimension;

    /**
     * Average price of the asked fuel.
     */
    @SerializedName("price")
    private Double price;

    /**
     * Signed difference of the average; below zero is shown as a fall.
     */
    @SerializedName("difference")
    private Double difference;

    /**
     * Min and max come straight from the answer; nothing here checks that min is not above max or
     * that the average lies between them.
     */
    @SerializedName("min_price")
    private Double minPrice;

    @SerializedName("max_price")
    private Double maxPrice;

    /**
     * Empty by default, so a missing brands key gives an empty list; getBrands returns this same
     * list, so sorting it reorders the response's brands.
     */
    @SerializedName("brands")
    private List<Brand> brands = new ArrayList<>();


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

    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getDifference() {
        return difference;
    }

    public void setDifference(Double difference) {
        this.difference = difference;
    }

    public Double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(Double minPrice) {
        this.minPrice = minPrice;
    }

    public Double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(Double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public List<Brand> getBrands() {
        return brands;
    }

    public void setBrands(List<Brand> brands) {
        this.brands = brands;
    }
}
