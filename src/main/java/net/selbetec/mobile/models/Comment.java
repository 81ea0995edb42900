/*
 * Gson model of a station comment that also serves as a details row: the constructor tags it
 * TYPE_COMMENT, and the other fields are plain JSON-mapped values with getters and setters.
 */
package net.selbetec.mobile.models;

import com.google.gson.annotations.SerializedName;

import net.selbetec.mobile.enums.TypeEnum;
import net.selbetec.mobile.models.abstracts.AModel;

/**
 * A comment on a station, a TYPE_COMMENT row of the station details.
 */
public class Comment extends AModel {

    @SerializedName("text")
    private String text;

    @SerializedName("author")
    private String author;

    /**
     * Display text, shown as it is.
     */
    @SerializedName("date")
    private String date;

    @SerializedName("author_image_url")
    private String authorImageUrl;

    /**
     * Stars from 0 to 5; null or 0 hides the rating bar.
     */
    @SerializedName("rating")
    private Float rating;


    /**
     * super() leaves the type unset, so setType must come after it; Gson also parses through this
     * no-args constructor, so every parsed comment already carries the tag.
     */
    public Comment() {
        super();
        setType(TypeEnum.TYPE_COMMENT);
    }


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAuthorImageUrl() {
        return authorImageUrl;
    }

    public void setAuthorImageUrl(String authorImageUrl) {
        this.authorImageUrl = authorImageUrl;
    }

    /**
     * Boxed: a missing rating key returns null here, so callers cannot unbox it without checking.
     */
    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }
}
