/*
 * Holds one day and price pair read from JSON, handing the price back formatted to three decimals.
 */
package net.selbetec.mobile.models;

import com.google.gson.annotations.SerializedName;

public class PriceHistory {
    @SerializedName("day")
    private String day;

    @SerializedName("price")
    private String price;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /**
     * A comma is turned into a dot before parsing, so "1,5" gives 1.5 and, in a dot locale,
     * "1.500"; a null price gives "", and a non-numeric one throws NumberFormatException.
     */
    public String getPrice()
    {
        String formattedPrice = "";
        if (this.price != null)
        {
            String inputNumber = this.price.replace(",",".");
            Double priceValue = Double.valueOf(inputNumber);
            formattedPrice = String.format("%.3f", priceValue);
        }
        return formattedPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
