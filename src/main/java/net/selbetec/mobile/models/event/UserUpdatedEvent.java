/*
 * Immutable event object carrying one User, set at construction and returned by getUser.
 */
package net.selbetec.mobile.models.event;

import net.selbetec.mobile.models.User;

/**
 * Posted after the stored user changed, with the new user.
 */
public class UserUpdatedEvent {

    private final User user;

    public UserUpdatedEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
