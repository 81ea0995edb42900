/*
 * Plain Gson model of one brand's price entry: each field is filled from the JSON key in its
 * @SerializedName annotation and read back through getters and setters, with no logic of its own.
 */
package net.selbetec.mobile.models;

import com.google.gson.annotations.SerializedName;

/**
 * A brand with its price of one fuel, a row of the prices screen.
 */
public class Brand {

    /**
     * Boxed, so a brand whose JSON lacks brand_id or price keeps null instead of 0, and unboxing
     * it without a check throws NullPointerException.
     */
    @SerializedName("brand_id")
    private Long brandId;

    @SerializedName("name")
    private String name;

    @SerializedName("brand_logo_url")
    private String brandLogoUrl;

    /**
     * The brand's price of the asked fuel; PricesFragment sorts the brands by it.
     */
    @SerializedName("price")
    private Double price;


    public Long getBrandId() {
        return brandId;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrandLogoUrl() {
        return brandLogoUrl;
    }

    public void setBrandLogoUrl(String brandLogoUrl) {
        this.brandLogoUrl = brandLogoUrl;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
