/*
 * Immutable event object carrying one token string, fixed at construction and read through
 * getToken.
 */
package net.selbetec.mobile.models.event;

/**
 * Posted when the push token is known, with that token.
 */
public class GcmTokenEvent {

    private final String token;

    public GcmTokenEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
