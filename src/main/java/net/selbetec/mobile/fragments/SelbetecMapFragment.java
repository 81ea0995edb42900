/*
 * Shows fuel stations on a Google map and reloads them from the server when the camera moves, the
 * fuel menu changes or a first location fix arrives. Setup runs in order: onAttach copies the
 * token, user and last coordinates from the host activity, then onActivityCreated registers for
 * location events and adds a MapFragment whose onMapReady callback wires the map listeners. Each
 * successful load replaces mStationsList and redraws the markers. Stations that arrive before the
 * map is ready stay in the list and are drawn from onMapReady, with mHasMarkers preventing a
 * second draw. Tapping a marker's info window opens the details screen for the station whose
 * tooltip matches the marker title.
 */
package net.selbetec.mobile.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import net.selbetec.mobile.SelbetecApp;
import net.selbetec.mobile.R;
import net.selbetec.mobile.activities.SelbetecDetailsActivity;
import net.selbetec.mobile.activities.abstracts.AActivity;
import net.selbetec.mobile.adapters.PopupAdapter;
import net.selbetec.mobile.constants.Constants;
import net.selbetec.mobile.models.Station;
import net.selbetec.mobile.models.User;
import net.selbetec.mobile.models.event.LocationEvent;
import net.selbetec.mobile.preferences.AppPreferences;
import net.selbetec.mobile.rest.model.StationsResponse;
import net.selbetec.mobile.services.LogoutService;
import net.selbetec.mobile.utils.LogUtil;
import net.selbetec.mobile.utils.Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelbetecMapFragment extends Fragment implements OnMapReadyCallback {

    public static final String BASIC_TAG = SelbetecMapFragment.class.getName();
    /**
     * Zoom level used for every programmatic camera move in this class.
     */
    public static final int DEFAULT_CAMERA_ZOOM = 11;

    private String mToken;
    private User mUser;
    /**
     * Fuel code sent with each station query; set from the user's favourite fuel or a menu choice.
     */
    private String mCurrentFuel;
    /**
     * Device position; starts from the activity's last stored coordinates and is replaced by each
     * LocationAvailable event.
     */
    private LatLng mMyLocation;
    /**
     * Camera target from the last camera change; it is null until the first change, so a fuel menu
     * load before then falls back to mMyLocation inside loadData.
     */
    private LatLng mCurrMapLocation;

    private MapFragment mMapFragment;
    private GoogleMap mGoogleMap;

    private EventBus mBus;

    /**
     * True when preferences hold a last latitude, or once a location event arrives; it gates the
     * first load and the first camera centering.
     */
    private boolean mHasLastLocation;
    private boolean mHasMarkers;
    /**
     * Set by a marker tap and cleared only by a tap on the map itself; while it is set, camera
     * changes do not reload stations.
     */
    private boolean mIsMarkerClick;
    private List<Station> mStationsList;

    public static SelbetecMapFragment getInstance() {
        return new SelbetecMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_selbetec_map, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initVariables must run before loadMap and loadData, because it creates mStationsList,
        // which the load callback and onMapReady both use.
        initVariables();
        loadMap();

        // Without a stored location, the first load waits for a later trigger such as a
        // LocationAvailable event.
        if (mHasLastLocation) {
            loadData(mMyLocation, mCurrentFuel);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Token, user and last coordinates are copied once here, before onActivityCreated
            // needs them.
            mToken = ((AActivity) activity).getToken();
            mUser = ((AActivity) activity).getUser();
            mMyLocation = new LatLng(((AActivity) activity).getLastLat(), ((AActivity) activity).getLastLng());
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + AActivity.class.getName());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_map, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retVal;

        // Each fuel item stores its code as the current fuel, so later camera moves and the
        // my-location button query the same fuel, then reloads around the current camera target.
        switch (item.getItemId()) {
            case R.id.menu_map_gasoline:
                mCurrentFuel = Constants.FUEL_GASOLINE.first;
                loadData(mCurrMapLocation, Constants.FUEL_GASOLINE.first);
                retVal = true;
                break;
            case R.id.menu_map_diesel:
                mCurrentFuel = Constants.FUEL_DIESEL.first;
                loadData(mCurrMapLocation, Constants.FUEL_DIESEL.first);
                retVal = true;
                break;
            case R.id.menu_map_lpg:
                mCurrentFuel = Constants.FUEL_LPG.first;
                loadData(mCurrMapLocation, Constants.FUEL_LPG.first);
                retVal = true;
                break;
            case R.id.menu_map_gasoline_98:
                mCurrentFuel = Constants.FUEL_GASOLINE_98.first;
                loadData(mCurrMapLocation, Constants.FUEL_GASOLINE_98.first);
                retVal = true;
                break;
            case R.id.menu_map_gasoline_98_plus:
                mCurrentFuel = Constants.FUEL_GASOLINE_98_PLUS.first;
                loadData(mCurrMapLocation, Constants.FUEL_GASOLINE_98_PLUS.first);
                retVal = true;
                break;
            case R.id.menu_map_diesel_plus:
                mCurrentFuel = Constants.FUEL_DIESEL_PLUS.first;
                loadData(mCurrMapLocation, Constants.FUEL_DIESEL_PLUS.first);
                retVal = true;
                break;
            case R.id.menu_map_methane:
                mCurrentFuel = Constants.FUEL_METHANE.first;
                loadData(mCurrMapLocation, Constants.FUEL_METHANE.first);
                retVal = true;
                break;
            case R.id.menu_map_gasoline95plus:
                mCurrentFuel = Constants.FUEL_GASOLINE_95_PLUS.first;
                loadData(mCurrMapLocation, Constants.FUEL_GASOLINE_95_PLUS.first);
                retVal = true;
                break;
            default:
                // Items not handled here go to the default handling, whose result is returned.
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The MapFragment was added through this fragment's own fragment manager, so it is removed
        // here explicitly. commitAllowingStateLoss avoids the IllegalStateException a plain commit
        // throws after the activity has saved its state. The removal is skipped unless
        // Util.isActivityAlive holds and the activity is not finishing.
        if (Util.isActivityAlive(this) && !getActivity().isFinishing()) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(mMapFragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mBus is still null if the fragment is destroyed before onActivityCreated ran
        // initVariables.
        if (mBus != null) {
            mBus.unregister(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {


        // Runs once the map requested in getMapAsync is ready; until then mGoogleMap is null, and
        // updateCamera and loadMarkersOnMap do nothing.
        mGoogleMap = googleMap;

        final UiSettings uiSettings = mGoogleMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setZoomControlsEnabled(true);

        mGoogleMap.setMyLocationEnabled(true);
        mGoogleMap.setOnMyLocationButtonClickListener(
                new GoogleMap.OnMyLocationButtonClickListener() {
                    @Override
                    public boolean onMyLocationButtonClick() {
                        updateCamera(mMyLocation, DEFAULT_CAMERA_ZOOM);
                        loadData(mMyLocation, mCurrentFuel);
                        // Returning true suppresses the map's own recentring, so the camera uses
                        // the fixed zoom and the stored mMyLocation instead.
                        return true;
                    }
                }
        );

        // Centers on the stored location only if one exists; otherwise the map keeps its default
        // camera.
        if (mHasLastLocation) {
            updateCamera(mMyLocation, DEFAULT_CAMERA_ZOOM);
        }

        // Stations loaded before the map was ready were kept in the list but not drawn; they are
        // drawn here, once.
        if (Util.isListNotEmpty(mStationsList) && !mHasMarkers) {
            loadMarkersOnMap(mStationsList);
        }

        mGoogleMap.setOnMapClickListener(
                new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        mIsMarkerClick = false;
                    }
                }
        );

        mGoogleMap.setOnCameraChangeListener(
                new GoogleMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                        // Each camera move reloads stations around the new center, unless a marker
                        // was tapped since the last map tap.
                        if (!mIsMarkerClick) {
                            mCurrMapLocation = cameraPosition.target;
                            loadData(mCurrMapLocation, mCurrentFuel);
                        }
                    }
                }
        );

        mGoogleMap.setOnMarkerClickListener(
                new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // Returning true skips the map's default marker handling, so the info
                        // window is shown by hand. The flag keeps any following camera change from
                        // reloading and redrawing the markers.
                        mIsMarkerClick = true;
                        marker.showInfoWindow();
                        return true;
                    }
                }
        );

        mGoogleMap.setInfoWindowAdapter(new PopupAdapter(getActivity().getLayoutInflater()));

        mGoogleMap.setOnInfoWindowClickListener(
                new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {

                        // Matches by tooltip text because the marker holds no station reference;
                        // the first station with an equal tooltip wins, and when none matches
                        // nothing happens.
                        for (Station station : mStationsList) {
                            if (marker.getTitle().equals(station.getTooltip())) {
                                startActivity(SelbetecDetailsActivity.getIntent(getActivity(),
                                        station.getBrandId(), station.getId()));
                                break;
                            }
                        }
                    }
                }
        );
    }

    /**
     * Initialize variables
     */
    private void initVariables() {
        // mHasLastLocation comes from preferences, while mMyLocation was already set from the
        // activity in onAttach. Registering on the bus here is paired with unregistering in
        // onDestroy.
        mHasLastLocation = AppPreferences.hasLastLat(getActivity());
        mStationsList = new ArrayList<>();
        mBus = EventBus.getDefault();
        mBus.register(this);

        // Without a user, mCurrentFuel is left untouched until a menu choice sets it.
        if (mUser != null) {
            mCurrentFuel = mUser.getFavFuel();
        }
    }

    /**
     * Moves the map camera to the new one.
     */
    private void updateCamera(LatLng location, int zoom) {
        final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(location, zoom);
        // The update is built even when the map is not ready, but it is applied only once the map
        // exists.
        if (mGoogleMap != null) {
            mGoogleMap.moveCamera(cameraUpdate);
        }
    }

    /**
     * Start map initialization
     */
    private void getMapAsync() {
        // The new MapFragment is kept in mMapFragment so onDestroyView can remove it. getMapAsync
        // registers this fragment for onMapReady, which the map calls later on the main thread.
        getFragmentManager().beginTransaction()
                .replace(R.id.fl_fragment_selbetec_map_container, mMapFragment = new MapFragment())
                .commit();

        mMapFragment.getMapAsync(this);
    }

    /**
     * Loads up map on the screen
     */
    private void loadMap() {
        getMapAsync();
    }

    /**
     * Loads data from the server
     */
    private void loadData(final LatLng latLng, String fuel) {
        // A null latLng makes the request use mMyLocation's coordinates, and a fuel that
        // Util.isStringNotNull rejects is replaced by the gasoline code. For example, a menu
        // choice before any camera change passes the null mCurrMapLocation, so the query is
        // centered on the device position.
        SelbetecApp.getRestClient().getAuthRestService()
                .getGasStations(mToken, (latLng != null) ? latLng.latitude : mMyLocation.latitude,
                        (latLng != null) ? latLng.longitude : mMyLocation.longitude,
                        Util.isStringNotNull(fuel) ? fuel : Constants.FUEL_GASOLINE.first,
                        new Callback<StationsResponse>() {
                            @Override
                            public void success(StationsResponse stationsResponse, Response response) {
                                // A failed or empty response, or one that comes after the
                                // fragment left its activity, leaves the previous list and
                                // markers in place.
                                if (Util.isFragmentOk(SelbetecMapFragment.this) &&
                                        stationsResponse != null && stationsResponse.getStatus() &&
                                        Util.isListNotEmpty(stationsResponse.getStationList())) {
                                    // The list is refilled in place rather than reassigned, and
                                    // the map's markers are cleared first, so each load shows only
                                    // the latest stations.
                                    mStationsList.clear();
                                    mStationsList.addAll(stationsResponse.getStationList());
                                    if (mGoogleMap != null) {
                                        mGoogleMap.clear();
                                    }
                                    loadMarkersOnMap(mStationsList);
                                } else if (Util.isFragmentOk(SelbetecMapFragment.this) &&
                                        stationsResponse != null && stationsResponse.getErrorCode() != null &&
                                        stationsResponse.getErrorCode() == 1) {
                                    // Error code 1 starts LogoutService; responses with other
                                    // error codes change nothing.
                                    getActivity().startService(LogoutService.getIntent(getActivity()));
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Request failures are only logged, and the previous markers
                                // remain on the map.
                                LogUtil.log(BASIC_TAG, error.toString());
                            }
                        });
    }

    /**
     * Loads stations on the google map
     * previously got from the server
     */
    private void loadMarkersOnMap(List<Station> stationsList) {
        // With no map yet nothing is drawn and mHasMarkers stays false, so onMapReady draws the
        // list later.
        if (mGoogleMap != null) {
            for (Station station : stationsList) {
                mGoogleMap.addMarker(new MarkerOptions()
                                .position(new LatLng(station.getLat(), station.getLng()))
                                .title(station.getTooltip())
                                .snippet(station.getName())
                                .draggable(false)
                                .icon(Util.getMarkerIconForMap(getActivity(), station.getPin()))
                );
            }
            mHasMarkers = true;
        }
    }

    /**
     * Delivered on the main thread, so the map and field updates here need no thread handoff.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationEvent.LocationAvailable event) {
        final String TAG = Util.stringsToPath(BASIC_TAG, "onLocationChanged");
        // Also lets a later onMapReady center the camera on mMyLocation.
        mHasLastLocation = true;
        // Coordinates of exactly 0,0 count as no position yet. The first fix replaces them, loads
        // stations and centers the camera. Later fixes only update mMyLocation, without moving the
        // camera or reloading, so the view stays where the user panned it.
        if (mMyLocation.latitude == 0.0 && mMyLocation.longitude == 0.0) {
            mMyLocation = new LatLng(event.getLocation().getLatitude(), event.getLocation().getLongitude());
            // load data with the actual location
            loadData(mMyLocation, mCurrentFuel);
            updateCamera(mMyLocation, DEFAULT_CAMERA_ZOOM);
        } else {
            mMyLocation = new LatLng(event.getLocation().getLatitude(), event.getLocation().getLongitude());
        }
        LogUtil.log(TAG, String.format("My location updated Lat: %s, Lng: %s",
                mMyLocation.latitude, mMyLocation.longitude));
    }
}
