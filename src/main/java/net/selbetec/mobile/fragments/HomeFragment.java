/*
 * Shows nearby stations both as a list and as map markers, fetched from the dashboard endpoint for
 * the user's last known coordinates. onAttach takes the image loader, token, user and coordinates
 * from the host activity. onActivityCreated then registers on the event bus, embeds a MapFragment,
 * builds the adapter and loads data if a last location is stored. Each load refills mStationsList,
 * which feeds both the adapter and the markers. Because the map arrives asynchronously, onMapReady
 * draws markers for data that came first, and loadData draws them when the map is already there;
 * bus events re-run the load or refresh the favourite fuel.
 */
package net.selbetec.mobile.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.selbetec.mobile.SelbetecApp;
import net.selbetec.mobile.R;
import net.selbetec.mobile.activities.SelbetecDetailsActivity;
import net.selbetec.mobile.activities.abstracts.AActivity;
import net.selbetec.mobile.adapters.StationsAdapter;
import net.selbetec.mobile.interfaces.IGotPicasso;
import net.selbetec.mobile.models.Station;
import net.selbetec.mobile.models.User;
import net.selbetec.mobile.models.event.LocationEvent;
import net.selbetec.mobile.models.event.UserUpdatedEvent;
import net.selbetec.mobile.preferences.AppPreferences;
import net.selbetec.mobile.rest.model.DashboardResponse;
import net.selbetec.mobile.services.LogoutService;
import net.selbetec.mobile.ui.OverviewSwipeRefreshLayout;
import net.selbetec.mobile.utils.SelbetecUtil;
import net.selbetec.mobile.utils.LogUtil;
import net.selbetec.mobile.utils.Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeFragment extends Fragment implements OnMapReadyCallback,
        SwipeRefreshLayout.OnRefreshListener, StationsAdapter.StationClickListener {

    public static final String BASIC_TAG = HomeFragment.class.getName();

    private User mUser;
    private String mToken;
    private List<Station> mStationsList;
    /**
     * True once preferences hold a last latitude or a LocationAvailable event arrives; it gates
     * the first load and the initial camera move.
     */
    private boolean mHasLastLocation;
    /**
     * Set in onAttach from the activity's last coordinates and replaced on each location event;
     * every load and camera move uses it.
     */
    private LatLng mMyLocation;

    private GoogleMap mGoogleMap;
    private MapFragment mMapFragment;
    /**
     * Set after markers are drawn so onMapReady does not draw them a second time; nothing here
     * sets it back to false.
     */
    private boolean mHasMarkers;

    private Picasso mPicasso;
    private EventBus mBus;

    /**
     * Zoom 11 is used for automatic centring and 15 when the user taps the my-location button.
     */
    public static final int DEFAULT_CAMERA_ZOOM = 11;
    public static final int BIG_CAMERA_ZOOM = 15;

    private StationsAdapter mAdapter;

    /**
     * Codes passed to showView to choose whether the list or the empty text is visible.
     */
    private static final int SHOW_RV = 1;
    private static final int SHOW_PROGRESS_VIEW = 2;
    private static final int SHOW_EMPTY = 3;

    /**
     * Filled by ButterKnife.bind in onCreateView, so these fields are usable from
     * onActivityCreated on.
     */
    @Bind(R.id.srl_fragment_home) OverviewSwipeRefreshLayout srl;
    @Bind(R.id.rv_fragment_home) RecyclerView rv;
    @Bind(R.id.tv_fragment_home_empty) TextView tvEmpty;
    @Bind(R.id.fl_fragment_home_container) FrameLayout flMapContainer;

    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bus registration and mStationsList must exist before the map callback or an event
        // can use them, and setUiSettings creates mAdapter, which the loadData callback and
        // onEvent use.
        initVariables();
        initListeners();

        // The map is requested before the data, but either may finish first; onMapReady and
        // loadData each handle the other arriving later.
        loadMap();
        setUiSettings();

        // Without a stored location the empty text stays until a LocationAvailable event triggers
        // the first load.
        if (mHasLastLocation) {
            loadData(mMyLocation);
        } else {
            showView(SHOW_EMPTY);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The casts require the host to implement IGotPicasso and extend AActivity; a failed cast
        // is rethrown with the host's description.
        try {
            mPicasso = ((IGotPicasso) activity).getPicasso();
            mToken = ((AActivity) activity).getToken();
            mUser = ((AActivity) activity).getUser();
            // Coordinates come from the activity here, while mHasLastLocation is read from
            // preferences later in initVariables.
            mMyLocation = new LatLng(((AActivity) activity).getLastLat(),
                    ((AActivity) activity).getLastLng());
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + IGotPicasso.class.getName());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the child MapFragment only while the activity is alive and not finishing;
        // commitAllowingStateLoss lets the removal commit even after state was saved.
        if (Util.isActivityAlive(this) && !getActivity().isFinishing()) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(mMapFragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mBus stays null if onActivityCreated never ran, so unregister is guarded.
        if (mBus != null) {
            mBus.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserUpdatedEvent event) {
        // Replaces the user and passes the adapter the new favourite fuel label, which
        // getFavoriteFuel may return as null.
        mUser = event.getUser();
        mAdapter.setFavoriteFuel(getFavoriteFuel());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationEvent.LocationAvailable event) {
        final String TAG = Util.stringsToPath(BASIC_TAG, "onLocationChanged");
        // A fresh fix marks the location as known, reloads stations for it and recentres at zoom
        // 11; the camera move is skipped if the map is not ready yet.
        mHasLastLocation = true;
        mMyLocation = new LatLng(event.getLocation().getLatitude(), event.getLocation().getLongitude());
        loadData(mMyLocation);
        updateCamera(mMyLocation, DEFAULT_CAMERA_ZOOM);
        LogUtil.log(TAG, String.format("My location changed Lat: %s, Lng: %s", mMyLocation.latitude, mMyLocation.longitude));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;

        UiSettings settings = mGoogleMap.getUiSettings();
        settings.setMyLocationButtonEnabled(true);
        settings.setZoomControlsEnabled(true);
        mGoogleMap.setMyLocationEnabled(true);
        // Returning true consumes the click, so instead of the map's own recentring the camera
        // jumps to mMyLocation at zoom 15 and the stations reload.
        mGoogleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                updateCamera(mMyLocation, BIG_CAMERA_ZOOM);
                loadData(mMyLocation);
                return true;
            }
        });

        // Covers a location that arrived before the map, when updateCamera had no map to move.
        if (mHasLastLocation) updateCamera(mMyLocation, DEFAULT_CAMERA_ZOOM);

        // Draws markers for stations loaded before the map was ready; mHasMarkers prevents drawing
        // them twice.
        if (Util.isListNotEmpty(mStationsList) && !mHasMarkers) loadMarkersOnMap(mStationsList);

        mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Finds the first station whose name and address equal the marker's title and
                // snippet, as loadMarkersOnMap set them, and opens its details. Stations whose
                // address fails isStringNotNull never match.
                for (Station station : mStationsList) {
                    if (marker.getTitle().equals(station.getName())) {
                        if (Util.isStringNotNull(station.getAddress())) {
                            if (marker.getSnippet().equals(station.getAddress())) {
                                startActivity(SelbetecDetailsActivity.getIntent(getActivity(), station.getBrandId(), station.getId()));
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    private void loadMap() {
        getMapAsync();
    }

    /**
     * The camera moves only once onMapReady has set mGoogleMap; earlier calls have no effect.
     */
    private void updateCamera(LatLng location, int zoomLevel) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(location, zoomLevel);
        if (mGoogleMap != null) mGoogleMap.moveCamera(cameraUpdate);
    }

    private void initVariables() {
        mBus = EventBus.getDefault();
        mBus.register(this);

        // This shared list is refilled by loadData and read by onMapReady and the info-window
        // click handler.
        mStationsList = new ArrayList<>();
        mHasLastLocation = AppPreferences.hasLastLat(getActivity());
    }

    private void initListeners() {
        srl.setOnRefreshListener(this);
        // Moves the map container by the same dx and dy as the list scrolls, so the map travels
        // with the list content.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                flMapContainer.scrollBy(dx, dy);
            }
        });
    }

    /**
     * Returns the label of the first SelbetecUtil.getFuelsList pair whose first value equals
     * getFavFuel(). Failing that, it returns the first pair equal to
     * getFavoriteFuel().getFavoriteFuel(), otherwise null. It also returns null with no user or
     * when neither value passes isStringNotNull.
     */
    private String getFavoriteFuel() {
        if (mUser != null && (Util.isStringNotNull(mUser.getFavFuel()) || Util.isStringNotNull(mUser.getFavoriteFuel().getFavoriteFuel()))) {
            for (Pair<String, String> favFuelPair : SelbetecUtil.getFuelsList()) {
                if (favFuelPair.first.equals(mUser.getFavFuel())) {
                    return favFuelPair.second;
                }
            }

            // no match on getFavFuel(), fall back to getFavoriteFuel()
            for (Pair<String, String> fuelPair : SelbetecUtil.getFuelsList()) {
                if (fuelPair.first.equals(mUser.getFavoriteFuel().getFavoriteFuel())) {
                    return fuelPair.second;
                }
            }
        }
        return null;
    }

    private void getMapAsync() {
        // Replaces whatever the container holds with a new MapFragment and keeps it in
        // mMapFragment so onDestroyView can remove it; getMapAsync later calls onMapReady on the
        // main thread.
        getFragmentManager().beginTransaction().replace(R.id.fl_fragment_home_container,
                mMapFragment = new MapFragment()).commit();
        mMapFragment.getMapAsync(this);
    }

    private void setUiSettings() {
        // The adapter starts with the favourite fuel label known now; onEvent(UserUpdatedEvent)
        // updates it later.
        mAdapter = new StationsAdapter(getActivity(), mPicasso, getFavoriteFuel(), this);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(mAdapter);
    }

    private void loadData(LatLng latLng) {
        // The refresh spinner stays on until either callback turns it off.
        srl.setRefreshing(true);
        SelbetecApp.getRestClient()
                .getAuthRestService()
                .getDashboard(mToken,
                        latLng.latitude,
                        latLng.longitude,
                        new Callback<DashboardResponse>() {
                    @Override
                    public void success(DashboardResponse dashboardResponse, Response response) {
                        srl.setRefreshing(false);
                        // The adapter rows and all map markers are cleared on every successful
                        // response, even one that yields no stations.
                        mAdapter.clearData(true);

                        // clear markers from map and then add new markers
                        if (mGoogleMap != null) mGoogleMap.clear();

                        // The list, header and markers are rebuilt only for a response with status
                        // true and a non-empty station list.
                        if (dashboardResponse != null && dashboardResponse.getStatus() && Util.isListNotEmpty(dashboardResponse.getStationList())) {
                            showView(SHOW_RV);
                            mStationsList.clear(); // clear list first
                            mStationsList.addAll(dashboardResponse.getStationList());

                            mAdapter.setCurrency(dashboardResponse.getCurrency());
                            // The header row goes in before the stations, so it sits above them in
                            // the adapter.
                            addHeaderItem(dashboardResponse);
                            mAdapter.addData(mStationsList, true);

                            // When the map is not ready, onMapReady draws these markers once it
                            // arrives.
                            if (mGoogleMap != null) loadMarkersOnMap(mStationsList);
                        } else if (!Util.isFragmentOk(HomeFragment.this) || dashboardResponse == null || dashboardResponse.getErrorCode() == null || dashboardResponse.getErrorCode() != 1) {
                            showView(SHOW_EMPTY);
                        } else {
                            // error code 1 triggers logout
                            getActivity().startService(LogoutService.getIntent(getActivity()));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        srl.setRefreshing(false);
                        // Failure hides the list even if earlier stations were shown.
                        showView(SHOW_EMPTY);
                        LogUtil.log(BASIC_TAG, error.toString());
                    }
                });
    }

    private void loadMarkersOnMap(List<Station> stationList) {
        // Without a map nothing is drawn and mHasMarkers stays false, so onMapReady can draw
        // later.
        if (mGoogleMap != null) {
            for (Station s : stationList) {
                mGoogleMap.addMarker(new MarkerOptions()
                                .position(new LatLng(s.getLat(), s.getLng()))
                                .title(s.getName())
                                .snippet(s.getAddress())
                                .draggable(false)
                                .icon(Util.getMarkerIconForMap(getActivity(), s.getBrandLogo()))
                );
            }
            mHasMarkers = true;
        }
    }

    private void addHeaderItem(DashboardResponse response) {
        // The header is a bare Station whose price holds the response price as text and whose
        // distance field holds the price difference.
        Station headerStation = new Station();
        headerStation.setPrice(String.valueOf(response.getPrice()));
        headerStation.setDistance(response.getPriceDiff());
        mAdapter.addHeaderItem(headerStation);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads for mMyLocation even if no location has been received.
        loadData(mMyLocation);
    }

    private void showView(int viewId) {
        // Any code other than SHOW_RV and SHOW_EMPTY hides both views.
        rv.setVisibility((viewId == SHOW_RV) ? View.VISIBLE : View.GONE);
        tvEmpty.setVisibility((viewId == SHOW_EMPTY) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStationClick(Station station) {
        // List taps open the same details screen as map info-window clicks, keyed by brand id and
        // station id.
        startActivity(SelbetecDetailsActivity.getIntent(getActivity(), station.getBrandId(), station.getId()));
    }

}
