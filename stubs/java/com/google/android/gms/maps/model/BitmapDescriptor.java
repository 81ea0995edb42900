/*
 * Stand-in for Google Play services' maps library (com.google.android.gms.maps.model.BitmapDescriptor):
 * a marker's icon, named by a drawable resource id (0: the default marker).
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    public int getResourceId() {
        return mResourceId;
    }
}
