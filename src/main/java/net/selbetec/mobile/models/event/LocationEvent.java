/*
 * Namespace class whose nested static event carries one android.location.Location, fixed at
 * construction.
 */
package net.selbetec.mobile.models.event;

import android.location.Location;

/**
 * Location events of the bus.
 */
public class LocationEvent {

    /**
     * Posted for every location fix, after it is stored as the last location.
     */
    public static class LocationAvailable {

        /**
         * Final, so the event always refers to the Location it was built with.
         */
        private final Location location;

        public LocationAvailable(Location location) {
            this.location = location;
        }

        public Location getLocation() {
            return location;
        }
    }
}
