/*
 * Gson model of one news list entry with no logic; each field is filled from, and written to, the
 * JSON key named in its @SerializedName annotation.
 */
package net.selbetec.mobile.models;

import com.google.gson.annotations.SerializedName;

/**
 * A news item, or a road conditions item; both lists use this model.
 */
public class News {

    /**
     * Boxed Long, so an entry without an id key yields null from getId rather than 0.
     */
    @SerializedName("id")
    private Long id;

    @SerializedName("title")
    private String title;

    @SerializedName("text")
    private String text;

    /**
     * Display text, shown as it is.
     */
    @SerializedName("date")
    private String date;

    /**
     * Image URL.
     */
    @SerializedName("image")
    private String image;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns the raw string from the image key; no URL checking happens here.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
