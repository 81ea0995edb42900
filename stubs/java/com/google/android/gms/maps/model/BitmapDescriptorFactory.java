/*
 * Stand-in for Google Play services' maps library (com.google.android.gms.maps.model.
 * BitmapDescriptorFactory): makes marker icons from drawable resources.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * Works before the maps library is initialized, where Play services throws.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }

    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(0);
    }
}
