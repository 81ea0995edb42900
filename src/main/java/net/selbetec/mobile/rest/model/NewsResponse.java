/*
 * Gson target for a news answer: status, error code and a list of News entries under the news key.
 */
package net.selbetec.mobile.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.selbetec.mobile.models.News;

public class NewsResponse {

    @SerializedName("status")
    private Boolean status;

    @SerializedName("error_code")
    private Integer errorCode;

    /**
     * Empty by default, so a missing news key gives an empty list; getNewsList returns this list
     * itself, not a copy.
     */
    @SerializedName("news")
    private List<News> newsList = new ArrayList<>();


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

    public List<News> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<News> newsList) {
        this.newsList = newsList;
    }
}
