/*
 * Stand-in for Google Play services' maps library (com.google.android.gms.maps.MapFragment): a
 * framework Fragment showing a map that draws nothing. getMapAsync calls onMapReady on the main
 * thread once the fragment is attached and its view made (or at once, posted, when it already is).
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends Fragment {

    private final GoogleMap mMap = new GoogleMap();
    private final List<OnMapReadyCallback> mPendingCallbacks = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mIsMapReady;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsMapReady = true;
        for (OnMapReadyCallback callback : mPendingCallbacks) {
            deliver(callback);
        }
        mPendingCallbacks.clear();
    }

    @Override
    public void onDestroyView() {
        mIsMapReady = false;
        super.onDestroyView();
    }

    /**
     * No main-thread check; Play services throws IllegalStateException when getMapAsync is called
     * off the main thread.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (mIsMapReady) {
            deliver(callback);
        } else {
            mPendingCallbacks.add(callback);
        }
    }

    /**
     * The map that onMapReady hands out, for a run to read and act on.
     */
    public GoogleMap getMap() {
        return mMap;
    }

    private void deliver(final OnMapReadyCallback callback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A fragment removed before the post runs never reports a map.
                if (isAdded()) {
                    callback.onMapReady(mMap);
                }
            }
        });
    }
}
