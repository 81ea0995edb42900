/*
 * Gson target for answers that carry only a boxed status flag and error code; both are null when
 * their keys are absent.
 */
package net.selbetec.mobile.rest.model;

import com.google.gson.annotations.SerializedName;

public class DefaultResponse {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("error_code")
    private Integer errorCode;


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
}
