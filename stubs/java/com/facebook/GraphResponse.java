/*
 * Stand-in for the Facebook SDK (com.facebook.GraphResponse): a Graph request's outcome; getError
 * is null on success.
 */
package com.facebook;

public class GraphResponse {

    private final FacebookException mError;

    GraphResponse(FacebookException error) {
        mError = error;
    }

    public FacebookException getError() {
        return mError;
    }
}
