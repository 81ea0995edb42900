/*
 * Gson model for the get_settings and set_settings responses. It holds a status flag, an optional
 * error code, the user's current settings as a User, and lists of brands and promotions.
 */
package net.selbetec.mobile.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.selbetec.mobile.models.SettingsItem;
import net.selbetec.mobile.models.User;

public class SettingsResponse {

    /**
     * UpdateUserService reads this User and copies selected fields from it into the stored user.
     */
    @SerializedName("current_settings")
    private User currentUser;

    /**
     * These fields are boxed, so they are null when the JSON omits them, and using a null status
     * as a boolean throws NullPointerException.
     */
    @SerializedName("status")
    private Boolean status;

    @SerializedName("error_code")
    private Integer errorCode;

    /**
     * Gson builds this class through its no-arg constructor, so the empty lists stay when the key
     * is missing, while an explicit JSON null replaces them with null.
     */
    @SerializedName("all_brands")
    private List<SettingsItem> brands = new ArrayList<>();

    @SerializedName("all_promotions")
    private List<SettingsItem> promotions = new ArrayList<>();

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

    public List<SettingsItem> getBrands() {
        return brands;
    }

    public void setBrands(List<SettingsItem> brands) {
        this.brands = brands;
    }

    public List<SettingsItem> getPromotions() {
        return promotions;
    }

    public void setPromotions(List<SettingsItem> promotions) {
        this.promotions = promotions;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User updatedUser) {
        this.currentUser = updatedUser;
    }
}
