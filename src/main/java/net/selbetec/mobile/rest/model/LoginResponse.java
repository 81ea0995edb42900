/*
 * Gson target for the login answer: status and error code, a token string, a nested User and a
 * top-level fuel object, each mapped from its key.
 */
package net.selbetec.mobile.rest.model;

import com.google.gson.annotations.SerializedName;

import net.selbetec.mobile.models.Fuel;
import net.selbetec.mobile.models.User;

public class LoginResponse {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("error_code")
    private Integer errorCode;

    /**
     * Null when the answer has no token key.
     */
    @SerializedName("token")
    private String token;

    @SerializedName("user")
    private User user;

    /**
     * Top-level fuel key, separate from any fuel key inside the nested user object; Gson fills the
     * two independently.
     */
    @SerializedName("fuel")
    private Fuel fuel;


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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Fuel getFuel() {
        return fuel;
    }

    public void setFuel(Fuel fuel) {
        this.fuel = fuel;
    }
}
