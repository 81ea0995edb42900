/*
 * Shows a pull-to-refresh list of stations near the last known location, loaded from the REST
 * service. onAttach takes the image loader, token and coordinates from the host activity.
 * onActivityCreated then builds the adapter, registers on the EventBus and wires the list, and
 * loads only if a last latitude is stored, otherwise showing the empty text. Later loads come from
 * a swipe or from a location event, and each reply either fills the list, starts a logout or shows
 * the empty text. Tapping a station opens a details screen.
 */
package net.selbetec.mobile.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;

import net.selbetec.mobile.SelbetecApp;
import net.selbetec.mobile.R;
import net.selbetec.mobile.activities.SelbetecDetailsActivity;
import net.selbetec.mobile.activities.abstracts.AActivity;
import net.selbetec.mobile.adapters.StationsAdapter;
import net.selbetec.mobile.interfaces.IGotPicasso;
import net.selbetec.mobile.models.Station;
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

public class StationsFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener,
        StationsAdapter.StationClickListener
{

    public static final String BASIC_TAG = StationsFragment.class.getName();

    /**
     * Modes passed to showView, which shows the list only for SHOW_RV and the empty text only for
     * SHOW_EMPTY; any other value hides both.
     */
    private static final int SHOW_RV = 1;
    private static final int SHOW_PROGRESS_VIEW = 2;
    private static final int SHOW_EMPTY = 3;

    /**
     * Filled by ButterKnife.bind in onCreateView, so they are usable from onActivityCreated on.
     */
    @Bind(R.id.srl_fragment_stations) SwipeRefreshLayout srl;
    @Bind(R.id.rv_fragment_stations) RecyclerView rv;
    @Bind(R.id.tv_fragment_stations_empty) TextView tvEmpty;

    private EventBus mBus;

    /**
     * Token and coordinates are first read from the host activity in onAttach; each location event
     * replaces mCurrentLocation and sets mHasLastLocation to true.
     */
    private String mToken;
    private LatLng mCurrentLocation;
    private boolean mHasLastLocation;

    private StationsAdapter mAdapter;
    private Picasso mPicasso;


    public static StationsFragment getInstance()
    {
        return new StationsFragment();
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_stations, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // initVariables must run before setUiSettings, which attaches the adapter it creates; all
        // three steps use views bound in onCreateView.
        initVariables();
        initListeners();
        setUiSettings();

        // With no stored latitude no request is sent, and the empty text stays until a location
        // event arrives.
        if (mHasLastLocation)
            loadData();
        else
            showView(SHOW_EMPTY);
    }


    @Override
    public void onAttach(final Activity activity)
    {
        super.onAttach(activity);
        // The activity must be castable to both IGotPicasso and AActivity; a failed cast is
        // rethrown with the activity's description in its message.
        try
        {
            mPicasso = ((IGotPicasso) activity).getPicasso();
            mToken = ((AActivity) activity).getToken();
            mCurrentLocation = new LatLng(((AActivity) activity).getLastLat(),
                    ((AActivity) activity).getLastLng());
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString()
                    + " must implement " + IGotPicasso.class.getName());
        }
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // mBus is set only in initVariables, so the check covers a fragment destroyed before
        // onActivityCreated ran.
        if (mBus != null)
            mBus.unregister(this);
    }


    private void initVariables()
    {
        mAdapter = new StationsAdapter(this.getActivity(), mPicasso, null, this);

        // Pairs with the unregister in onDestroy, so onEvent receives location events only between
        // these two points.
        mBus = EventBus.getDefault();
        mBus.register(this);

        // Only the stored latitude is checked; the coordinates loadData sends come from the
        // activity or a later event.
        mHasLastLocation = AppPreferences.hasLastLat(this.getActivity());
    }

    private void initListeners()
    {
        srl.setOnRefreshListener(this);
    }

    private void setUiSettings()
    {
        rv.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        rv.setAdapter(mAdapter);
    }

    private void loadData()
    {
        // The spinner is turned on for every load and turned off again by both callbacks.
        srl.setRefreshing(true);
        // Sends the token and current coordinates with null as the fourth argument, so
        // mCurrentLocation must already be set, which onAttach ensures.
        SelbetecApp.getRestClient().getAuthRestService().getGasStations(
                mToken,
                mCurrentLocation.latitude,
                mCurrentLocation.longitude,
                null,
                new Callback<StationsResponse>()
                {
                    @Override
                    public void success(final StationsResponse stationsResponse, final Response response)
                    {
                        srl.setRefreshing(false);
                        // Old rows are cleared before any branch, so every reply, good or bad,
                        // removes the previous list.
                        mAdapter.clearData(true);
                        // The list is shown only for a non-null reply with a true status and at
                        // least one station. For status false with error code 1 the adapter is
                        // emptied and LogoutService is started without changing which view is
                        // visible.
                        if (stationsResponse != null && stationsResponse.getStatus() && Util.isListNotEmpty(stationsResponse.getStationList()))
                        {
                            showView(SHOW_RV);
                            mAdapter.setCurrency(stationsResponse.getCurrency());
                            mAdapter.addData(stationsResponse.getStationList(), true);
                        }
                        else if (Util.isFragmentOk(StationsFragment.this) && stationsResponse != null && stationsResponse.getErrorCode() != null && stationsResponse.getErrorCode() == 1)
                        {
                            // Error code 1 means the session is no longer valid
                            getActivity().startService(
                                    LogoutService.getIntent(getActivity()));
                        }
                        else
                        {
                            // Any other reply, such as null or another error code, shows the empty
                            // text.
                            showView(SHOW_EMPTY);
                        }
                    }

                    @Override
                    public void failure(final RetrofitError error)
                    {
                        // A network or conversion failure stops the spinner, hides the list and
                        // logs the error.
                        srl.setRefreshing(false);
                        showView(SHOW_EMPTY);
                        LogUtil.log(BASIC_TAG, error.toString());
                    }
                }
                                                                            );
    }


    @Override
    public void onRefresh()
    {
        // A swipe reloads with the coordinates already held and does not wait for a new location.
        loadData();
    }


    /**
     * Runs on the main thread, so it can touch the views; each event replaces the coordinates and
     * starts a new load with no check for one already running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEvent(final LocationEvent.LocationAvailable event)
    {
        mHasLastLocation = true;
        mCurrentLocation = new LatLng(event.getLocation().getLatitude(), event.getLocation().getLongitude());
        loadData();

        final String TAG = Util.stringsToPath(BASIC_TAG, "onLocationChanged");
        LogUtil.log(TAG, String.format("Lat: %s, Lng: %s", mCurrentLocation.latitude, mCurrentLocation.longitude));
    }

    private void showView(final int viewId)
    {
        // Example: showView(SHOW_EMPTY) sets rv to GONE and tvEmpty to VISIBLE; the
        // SwipeRefreshLayout itself is never hidden.
        rv.setVisibility((viewId == SHOW_RV) ? View.VISIBLE : View.GONE);
        tvEmpty.setVisibility((viewId == SHOW_EMPTY) ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onStationClick(final Station station)
    {
        // Hands the station's brand id and id to the details screen.
        startActivity(SelbetecDetailsActivity.getIntent(getActivity(),
                station.getBrandId(), station.getId()));
    }
}
