/*
 * Gson model holding one picture URL, read from the picture_url key with no processing.
 */
package net.selbetec.mobile.models;

import com.google.gson.annotations.SerializedName;

/**
 * A picture of a station, shown by GalleryActivity.
 */
public class Picture {

    @SerializedName("picture_url")
    private String pictureUrl;


    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
