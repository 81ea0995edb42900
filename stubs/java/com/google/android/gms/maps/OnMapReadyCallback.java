/*
 * Stand-in for Google Play services' maps library (com.google.android.gms.maps.OnMapReadyCallback):
 * what MapFragment.getMapAsync calls once the map can be used.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
