/*
 * Immutable event object carrying one language string, fixed when it is constructed.
 */
package net.selbetec.mobile.models.event;

/**
 * Posted when the server's language is stored as the app language for the first time.
 */
public class LocaleEvent {

    private final String language;

    public LocaleEvent(String language) {
        this.language = language;
    }
}
