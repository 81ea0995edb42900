/*
 * Lists news items fetched with the host activity's token and supports pull-to-refresh. onAttach
 * takes the image loader and token from the activity. onActivityCreated builds the adapter, hooks
 * the refresh listener, attaches the adapter to the list and starts the first load. Each
 * successful load clears the adapter, then shows the news, the empty text, or starts logout for
 * error code 1.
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

import com.squareup.picasso.Picasso;

import net.selbetec.mobile.SelbetecApp;
import net.selbetec.mobile.R;
import net.selbetec.mobile.activities.abstracts.AActivity;
import net.selbetec.mobile.adapters.NewsAdapter;
import net.selbetec.mobile.interfaces.IGotPicasso;
import net.selbetec.mobile.rest.model.NewsResponse;
import net.selbetec.mobile.services.LogoutService;
import net.selbetec.mobile.utils.LogUtil;
import net.selbetec.mobile.utils.Util;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String BASIC_TAG = NewsFragment.class.getName();

    private String mToken;
    private Picasso mPicasso;
    private NewsAdapter mAdapter;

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
    @Bind(R.id.srl_fragment_news) SwipeRefreshLayout srl;
    @Bind(R.id.rv_fragment_news) RecyclerView rv;
    @Bind(R.id.tv_fragment_news_empty) TextView tvEmpty;

    public static NewsFragment getInstance() {
        return new NewsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initVariables must run before setUiSettings, which attaches mAdapter, and loadData runs
        // last so its callback finds the adapter in place.
        initVariables();
        initListeners();
        setUiSettings();

        loadData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The casts require the host to implement IGotPicasso and extend AActivity; a failed cast
        // is rethrown with the host's description.
        try {
            mPicasso = ((IGotPicasso) activity).getPicasso();
            mToken = ((AActivity) activity).getToken();
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + IGotPicasso.class.getName());
        }
    }

    private void initVariables() {
        mAdapter = new NewsAdapter(getActivity(), mPicasso);
    }

    private void initListeners() {
        srl.setOnRefreshListener(this);
    }

    private void setUiSettings() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(mAdapter);
    }

    private void loadData() {
        // The refresh spinner stays on until either callback turns it off.
        srl.setRefreshing(true);
        SelbetecApp.getRestClient()
                .getAuthRestService()
                .getNews(mToken, new Callback<NewsResponse>() {
                    @Override
                    public void success(NewsResponse newsResponse, Response response) {
                        srl.setRefreshing(false);
                        // The adapter is cleared on any success, so a response with no news
                        // empties the list.
                        mAdapter.clearData(true);

                        if (newsResponse != null && newsResponse.getStatus() && Util.isListNotEmpty(newsResponse.getNewsList())) {
                            showView(SHOW_RV);
                            mAdapter.addData(newsResponse.getNewsList(), true);
                        } else if (!Util.isFragmentOk(NewsFragment.this) || newsResponse == null || newsResponse.getErrorCode() == null || newsResponse.getErrorCode() != 1) {
                            showView(SHOW_EMPTY);
                        } else {
                            // error code 1 triggers logout
                            getActivity().startService(LogoutService.getIntent(getActivity()));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        srl.setRefreshing(false);
                        // Failure hides the list even if earlier news was shown.
                        showView(SHOW_EMPTY);
                        LogUtil.log(BASIC_TAG, error.toString());
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the same request with the stored token.
        loadData();
    }

    private void showView(int viewId) {
        // Any code other than SHOW_RV and SHOW_EMPTY hides both views.
        rv.setVisibility((viewId == SHOW_RV) ? View.VISIBLE : View.GONE);
        tvEmpty.setVisibility((viewId == SHOW_EMPTY) ? View.VISIBLE : View.GONE);
    }

}
