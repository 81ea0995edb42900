/*
 * Builds a Retrofit 1 RestAdapter with a default Gson converter in its constructor and keeps the
 * AuthRestService proxy created from it.
 */
package net.selbetec.mobile.rest;

import com.google.gson.Gson;

import net.selbetec.mobile.rest.services.AuthRestService;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Holds the one Retrofit 1 RestAdapter of the app. The endpoint is read from the system property
 * ENDPOINT_PROPERTY once, when the client is built, and falls back to DEFAULT_ENDPOINT.
 */
public class RestClient {

    public static final String ENDPOINT_PROPERTY = "selbetec.endpoint";
    public static final String DEFAULT_ENDPOINT = "http://127.0.0.1:8089";

    private AuthRestService authRestService;

    public RestClient() {
        // A plain new Gson(), so JSON keys come from @SerializedName annotations and transient
        // fields such as AModel's type are skipped.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty(ENDPOINT_PROPERTY, DEFAULT_ENDPOINT))
                .setConverter(new GsonConverter(new Gson()))
                .build();

        authRestService = restAdapter.create(AuthRestService.class);
    }

    /**
     * Returns the same proxy on every call.
     */
    public AuthRestService getAuthRestService() {
        return authRestService;
    }
}
