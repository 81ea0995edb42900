/*
 * Lists road-condition news for the signed-in user, with pull-to-refresh. The host must be an
 * AActivity, and onAttach takes the auth token from it. onActivityCreated creates the adapter,
 * makes the fragment the swipe listener, attaches the adapter to the list and starts the first
 * load. Each swipe calls loadData again, which shows the refresh indicator until the callback ends
 * it. A non-empty news list replaces the adapter's items, error code 1 starts the logout service,
 * and every other outcome shows the empty text.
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

import net.selbetec.mobile.SelbetecApp;
import net.selbetec.mobile.R;
import net.selbetec.mobile.activities.abstracts.AActivity;
import net.selbetec.mobile.adapters.RoadConditionsAdapter;
import net.selbetec.mobile.rest.model.NewsResponse;
import net.selbetec.mobile.services.LogoutService;
import net.selbetec.mobile.utils.LogUtil;
import net.selbetec.mobile.utils.Util;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RoadConditionsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String BASIC_TAG = RoadConditionsFragment.class.getName();

    /**
     * View-state codes for showView.
     */
    private static final int SHOW_RV = 1;
    private static final int SHOW_PROGRESS_VIEW = 2;
    private static final int SHOW_EMPTY = 3;

    @Bind(R.id.srl_fragment_road_conditions) SwipeRefreshLayout srl;
    @Bind(R.id.rv_fragment_road_conditions) RecyclerView rv;
    @Bind(R.id.tv_fragment_road_conditions_empty) TextView tvEmpty;

    /**
     * Sent with every road-conditions request.
     */
    private String mToken;

    private RoadConditionsAdapter mAdapter;

    public RoadConditionsFragment() {
        // EMPTY
    }

    public static RoadConditionsFragment getInstance() {
        return new RoadConditionsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_road_conditions, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mToken = ((AActivity) activity).getToken();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + AActivity.class.getName());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initVariables();
        initListeners();

        setUiSettings();

        // The first load runs without a swipe, so loadData turns the indicator on itself.
        loadData();
    }

    private void initVariables() {
        mAdapter = new RoadConditionsAdapter(getActivity());
    }

    private void initListeners() {
        srl.setOnRefreshListener(this);
    }

    private void setUiSettings() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(mAdapter);
    }

    private void loadData() {
        // Turned on here so the initial load shows the indicator as well as swipes do.
        srl.setRefreshing(true);
        SelbetecApp.getRestClient().getAuthRestService().getRoadConditions(mToken,
                new Callback<NewsResponse>() {
                    @Override
                    public void success(NewsResponse newsResponse, Response response) {
                        // Both callbacks stop the indicator first, so it never stays spinning
                        // after a reply or a failure.
                        srl.setRefreshing(false);
                        // Cleared before the checks, so old items disappear even when the reply is
                        // empty or an error.
                        mAdapter.clearData(true);

                        if (newsResponse != null
                                && newsResponse.getStatus()
                                && Util.isListNotEmpty(newsResponse.getNewsList())) {
                            showView(SHOW_RV);

                            mAdapter.addData(newsResponse.getNewsList(), true);
                        } else if (Util.isFragmentOk(RoadConditionsFragment.this)
                                && newsResponse != null
                                && newsResponse.getErrorCode() != null
                                && newsResponse.getErrorCode() == 1) {
                            // Error code 1 triggers logout instead of changing the view state.
                            getActivity().startService(LogoutService.getIntent(getActivity()));
                        } else {
                            showView(SHOW_EMPTY);
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed request shows the empty text and leaves the adapter's existing
                        // items in place.
                        srl.setRefreshing(false);
                        showView(SHOW_EMPTY);

                        LogUtil.log(BASIC_TAG, error.toString());
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Every swipe reloads the full list from the server.
        loadData();
    }

    /**
     * SHOW_RV shows only the list and SHOW_EMPTY only the empty text; any other code hides both.
     */
    private void showView(int viewId) {
        rv.setVisibility(viewId == SHOW_RV ? View.VISIBLE : View.GONE);
        tvEmpty.setVisibility(viewId == SHOW_EMPTY ? View.VISIBLE : View.GONE);
    }
}
