/*
 * Gson model of one selectable entry with an id, a name and a small logo URL, read from the keys
 * in the annotations.
 */
package net.selbetec.mobile.models;

import com.google.gson.annotations.SerializedName;

/**
 * A brand or a discount card that the user can pick as a favourite.
 */
public class SettingsItem {

    /**
     * Boxed Long: an entry missing the id key yields null, not 0.
     */
    @SerializedName("id")
    private Long id;

    @SerializedName("name")
    private String name;

    @SerializedName("small_logo_url")
    private String smallLogoUrl;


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

    public String getSmallLogoUrl() {
        return smallLogoUrl;
    }

    public void setSmallLogoUrl(String smallLogoUrl) {
        this.smallLogoUrl = smallLogoUrl;
    }
}
