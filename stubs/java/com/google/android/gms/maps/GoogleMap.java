/*
 * Stand-in for Google Play services' maps library (com.google.android.gms.maps.GoogleMap): a map
 * that draws nothing but keeps what the app gives it (markers, camera, listeners, info window
 * adapter) where a run can read it, and that a run can touch as a user would (clickMarker,
 * clickInfoWindow, clickMap, clickMyLocationButton; a camera move is moveCamera). As on a phone, each
 * camera move reaches the camera change listener afterwards, posted to the main thread.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private boolean mMyLocationEnabled;
    private Marker mInfoWindowMarker;
    private View mInfoWindowView;

    private InfoWindowAdapter mInfoWindowAdapter;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMapClickListener mOnMapClickListener;
    private OnCameraChangeListener mOnCameraChangeListener;
    private OnMyLocationButtonClickListener mOnMyLocationButtonClickListener;

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /**
     * Stores the flag without a permission check; Play services throws SecurityException when
     * location permission has not been granted.
     */
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    /**
     * Accepts options with no position; Play services throws IllegalArgumentException when no
     * position was set.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        return marker;
    }

    /**
     * Removes every marker, and with them the open info window.
     */
    public void clear() {
        mMarkers.clear();
        hideInfoWindow();
    }

    /**
     * Play services' GoogleMap has no such list; this one is a copy of the markers added since the
     * last clear.
     */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(mMarkers));
    }

    public void moveCamera(CameraUpdate update) {
        final CameraPosition position = update.mPosition;
        mCameraPosition = position;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnCameraChangeListener != null) {
                    mOnCameraChangeListener.onCameraChange(position);
                }
            }
        });
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    /**
     * What Marker.showInfoWindow does: the window is the adapter's getInfoWindow view, else its
     * getInfoContents view (none without an adapter).
     */
    public void showInfoWindow(Marker marker) {
        // Without an adapter, or when both adapter methods give null, no view is kept and the
        // marker's title and snippet go unused, where Play services draws its default window from
        // them; a getInfoContents view is kept as the whole window rather than put in the default
        // frame.
        mInfoWindowMarker = marker;
        mInfoWindowView = null;
        if (mInfoWindowAdapter != null) {
            mInfoWindowView = mInfoWindowAdapter.getInfoWindow(marker);
            if (mInfoWindowView == null) {
                mInfoWindowView = mInfoWindowAdapter.getInfoContents(marker);
            }
        }
    }

    public Marker getInfoWindowMarker() {
        return mInfoWindowMarker;
    }

    public View getInfoWindowView() {
        return mInfoWindowView;
    }

    private void hideInfoWindow() {
        mInfoWindowMarker = null;
        mInfoWindowView = null;
    }

    /**
     * A tap on a marker: the app's listener first; unless it consumes the tap, the camera centres
     * on the marker and its info window opens.
     */
    public void clickMarker(Marker marker) {
        if (mOnMarkerClickListener == null || !mOnMarkerClickListener.onMarkerClick(marker)) {
            moveCamera(new CameraUpdate(new CameraPosition(marker.getPosition(), mCameraPosition.zoom)));
            marker.showInfoWindow();
        }
    }

    /**
     * A tap on the open info window.
     */
    public void clickInfoWindow() {
        if (mInfoWindowMarker != null && mOnInfoWindowClickListener != null) {
            mOnInfoWindowClickListener.onInfoWindowClick(mInfoWindowMarker);
        }
    }

    /**
     * A tap on the map away from markers: it closes the info window.
     */
    public void clickMap(LatLng latLng) {
        hideInfoWindow();
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(latLng);
        }
    }

    /**
     * A tap on the my-location button. The map knows no location of its own, so without a
     * listener (or when it does not consume the tap) nothing moves.
     */
    public void clickMyLocationButton() {
        if (mOnMyLocationButtonClickListener != null) {
            mOnMyLocationButtonClickListener.onMyLocationButtonClick();
        }
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return mInfoWindowAdapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    public OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return mOnInfoWindowClickListener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public OnMarkerClickListener getOnMarkerClickListener() {
        return mOnMarkerClickListener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public OnMapClickListener getOnMapClickListener() {
        return mOnMapClickListener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    public OnCameraChangeListener getOnCameraChangeListener() {
        return mOnCameraChangeListener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        mOnMyLocationButtonClickListener = listener;
    }

    public OnMyLocationButtonClickListener getOnMyLocationButtonClickListener() {
        return mOnMyLocationButtonClickListener;
    }
}
