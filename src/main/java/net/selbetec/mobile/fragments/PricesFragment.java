/*
 * Shows fuel prices near the user's last known position for one fuel at a time, chosen from a
 * spinner of fuel names. The host activity must be an AActivity and an IGotPicasso, and onAttach
 * takes the token, user and Picasso from it. onActivityCreated registers on the event bus, builds
 * both adapters and calls setInitialPosition, which selects the user's favourite fuel and loads
 * prices. mFuelKey is shared by setInitialPosition and the spinner listener, and loadData sends it
 * with the activity's coordinates. A successful reply fills a price-sorted brand list and three
 * header lines, error code 1 starts the logout service, and anything else shows the empty text.
 */
package net.selbetec.mobile.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rey.material.widget.Spinner;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.selbetec.mobile.SelbetecApp;
import net.selbetec.mobile.R;
import net.selbetec.mobile.activities.SelbetecDetailsActivity;
import net.selbetec.mobile.activities.abstracts.AActivity;
import net.selbetec.mobile.adapters.PricesAdapter;
import net.selbetec.mobile.adapters.SpinnerAdapter;
import net.selbetec.mobile.constants.Constants;
import net.selbetec.mobile.interfaces.IGotPicasso;
import net.selbetec.mobile.models.Brand;
import net.selbetec.mobile.models.User;
import net.selbetec.mobile.models.event.UserUpdatedEvent;
import net.selbetec.mobile.rest.model.PricesResponse;
import net.selbetec.mobile.services.LogoutService;
import net.selbetec.mobile.ui.DividerItemDecoration;
import net.selbetec.mobile.utils.SelbetecUtil;
import net.selbetec.mobile.utils.LogUtil;
import net.selbetec.mobile.utils.Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PricesFragment extends Fragment implements PricesAdapter.PriceClickListener {

    /**
     * Used as the log tag when a price request fails.
     */
    public static final String BASIC_TAG = PricesFragment.class.getName();

    /**
     * View-state codes for showView.
     */
    private static final int SHOW_RV = 1;
    private static final int SHOW_PROGRESS_VIEW = 2;
    private static final int SHOW_EMPTY = 3;

    /**
     * Filled by ButterKnife.bind in onCreateView, so they are null until the view exists.
     */
    @Bind(R.id.spinner_fragment_prices) Spinner spinner;
    @Bind(R.id.rv_fragment_prices) RecyclerView rv;
    @Bind(R.id.tv_fragment_prices_empty) TextView tvEmpty;
    @Bind(R.id.tv_fragment_prices_price) TextView tvPrice;
    @Bind(R.id.tv_fragment_prices_diff) TextView tvDiff;
    @Bind(R.id.tv_fragment_prices_range) TextView tvRange;

    /**
     * Sent with every price request.
     */
    private String mToken;
    /**
     * Source of the favourite fuel; replaced on each UserUpdatedEvent.
     */
    private User mUser;
    /**
     * Display name of the favourite fuel, used to find its spinner position; it is not reset
     * between calls to setInitialPosition.
     */
    private String mFavoriteFuelAsString;
    /**
     * Key of the fuel currently shown, set either from the favourite or from the spinner's
     * selected name.
     */
    private String mFuelKey;

    private PricesAdapter mPricesAdapter;
    private SpinnerAdapter mSpinnerAdapter;

    /**
     * True from initVariables until the listener's first call, which then always sets it to false.
     */
    private boolean mIsFirstSpinnerLoading;

    private Picasso mPicasso;
    /**
     * Registered in initVariables. onDestroy checks it for null because the fragment can be
     * destroyed before onActivityCreated has run.
     */
    private EventBus mBus;

    public PricesFragment() {
        // EMPTY
    }

    /**
     * Takes no arguments; everything the fragment needs comes from its host activity.
     */
    public static PricesFragment getInstance() {
        return new PricesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prices, container, false);
        // Must run before onActivityCreated, which uses spinner and rv.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Both casts share one catch, so an AActivity that is not an IGotPicasso also gets a
        // message that names only AActivity.
        try {
            mToken = ((AActivity) activity).getToken();
            mUser = ((AActivity) activity).getUser();
            mPicasso = ((IGotPicasso) activity).getPicasso();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + AActivity.class.getName());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initVariables creates mPricesAdapter before setupAdapters attaches it,
        // and setupAdapters creates mSpinnerAdapter before setInitialPosition reads its items.
        initVariables();
        initListeners();

        setupAdapters();
        setInitialPosition();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mBus != null) {
            mBus.unregister(this);
        }
    }

    private void initVariables() {
        mBus = EventBus.getDefault();
        // Registration lets onEvent receive UserUpdatedEvent while the fragment lives.
        mBus.register(this);

        // Passing this routes row clicks to onPriceClick.
        mPricesAdapter = new PricesAdapter(getActivity(), mPicasso, this);

        mIsFirstSpinnerLoading = true;
    }

    private void initListeners() {
        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner parent, View view, int position, long id) {
                // The first selection comes from setting up the spinner, not from the user
                if (!mIsFirstSpinnerLoading) {
                    // The spinner holds display names (pair.second), so the name is mapped back to
                    // its key (pair.first). If no name matches, mFuelKey keeps its previous value.
                    for (Pair<String, String> fuelPair : SelbetecUtil.getFuelsList()) {
                        if (spinner.getSelectedItem().equals(fuelPair.second)) {
                            mFuelKey = fuelPair.first;
                        }
                    }

                    // With no key known yet, for example when the selected name matched no pair,
                    // no request is made.
                    if (Util.isStringNotNull(mFuelKey)) {
                        loadData(mFuelKey);
                    }
                }

                mIsFirstSpinnerLoading = false;
            }
        });
    }

    private void setupAdapters() {
        // The spinner shows display names, not keys.
        mSpinnerAdapter = new SpinnerAdapter(getActivity(), getFuelNames());
        spinner.setAdapter(mSpinnerAdapter);

        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        rv.setAdapter(mPricesAdapter);
    }

    /**
     * Names are added in SelbetecUtil.getFuelsList order, so spinner position i shows the i-th pair.
     */
    private List<String> getFuelNames() {
        List<String> fuelNames = new ArrayList<>();

        for (Pair<String, String> fuelPair : SelbetecUtil.getFuelsList()) {
            fuelNames.add(fuelPair.second);
        }

        return fuelNames;
    }

    /**
     * Example: the favourite is the gasoline key, so mFuelKey and the name are set, the spinner
     * moves to that name and gasoline is loaded at once. With no user or an empty favourite,
     * gasoline is loaded and the spinner is not moved.
     */
    private void setInitialPosition() {
        // If a new user's favourite matches no pair, mFuelKey keeps the key from an earlier call.
        if (mUser != null && Util.isStringNotNull(mUser.getFavFuel())) {
            for (Pair<String, String> fuelPair : SelbetecUtil.getFuelsList()) {
                if (fuelPair.first.equals(mUser.getFavFuel())) {
                    mFuelKey = fuelPair.first;
                    mFavoriteFuelAsString = fuelPair.second;
                }
            }

            if (mFavoriteFuelAsString != null) {
                // Scans every adapter item; the last equal name decides the position.
                for (int i = 0; i < mSpinnerAdapter.getCount(); i++) {
                    if (mFavoriteFuelAsString.equals(mSpinnerAdapter.getItem(i))) {
                        spinner.setSelection(i);
                    }
                }
            }

            // Only the gasoline key is loaded directly here, and gasoline for a favourite that no
            // fuel matches. Other favourites are loaded by the spinner's selection callback.
            if (mFuelKey == null || mFuelKey.equals(Constants.FUEL_GASOLINE.first)) {
                loadData(Constants.FUEL_GASOLINE.first);
            }

        } else {
            loadData(Constants.FUEL_GASOLINE.first);
        }
    }

    /**
     * The coordinates are read from the host at call time, so the fragment must be attached when
     * this is called.
     */
    private void loadData(final String key) {
        SelbetecApp.getRestClient().getAuthRestService().getPrices(mToken,
                ((AActivity) getActivity()).getLastLat(),
                ((AActivity) getActivity()).getLastLng(),
                key,
                new Callback<PricesResponse>() {
                    @Override
                    public void success(PricesResponse pricesResponse, Response response) {
                        // Cleared before any check, so rows from the previous fuel are gone
                        // whatever the reply holds; in the logout branch the list stays visible
                        // but empty.
                        mPricesAdapter.clearData(true);

                        // The headers need the activity, which is gone once the fragment left it.
                        if (Util.isFragmentOk(PricesFragment.this)
                                && pricesResponse != null
                                && pricesResponse.getStatus()
                                && Util.isListNotEmpty(pricesResponse.getBrands())) {
                            // Setup data
                            showView(SHOW_RV);

                            // The currency is set before the rows are added.
                            mPricesAdapter.setCurrency(pricesResponse.getCurrency());

                            // Sort data and add them
                            Collections.sort(pricesResponse.getBrands(), new Comparator<Brand>() {
                                @Override
                                public int compare(Brand lhs, Brand rhs) {
                                    return (lhs.getPrice().compareTo(rhs.getPrice()));
                                }
                            });
                            mPricesAdapter.addData(pricesResponse.getBrands(), true);

                            // Setup headers
                            tvPrice.setText(String.format("%s %s/%s",
                                    SelbetecUtil.getCommaFormattedNumber(getActivity(), null, pricesResponse.getPrice()),
                                    pricesResponse.getCurrency(),
                                    pricesResponse.getDimension()));

                            // Difference text is "N C", with no dimension.
                            tvDiff.setText(String.format("%s %s",
                                    SelbetecUtil.getCommaFormattedNumber(getActivity(), null, pricesResponse.getDifference()),
                                    pricesResponse.getCurrency()));

                            // The range resource takes the formatted min and max, then currency
                            // and dimension are appended as "/D".
                            tvRange.setText(String.format("%s %s/%s",
                                    getString(R.string.tv_prices_range,
                                            SelbetecUtil.getCommaFormattedNumber(getActivity(), null, pricesResponse.getMinPrice()),
                                            SelbetecUtil.getCommaFormattedNumber(getActivity(), null, pricesResponse.getMaxPrice())),
                                    pricesResponse.getCurrency(),
                                    pricesResponse.getDimension()));

                            // Colour is chosen by SelbetecUtil.getPriceTextColor from the
                            // difference value.
                            tvDiff.setTextColor(SelbetecUtil.getPriceTextColor(pricesResponse.getDifference(), getActivity()));

                        } else if (Util.isFragmentOk(PricesFragment.this)
                                && pricesResponse != null
                                && pricesResponse.getErrorCode() != null
                                && pricesResponse.getErrorCode() == 1) {
                            // Error code 1 triggers logout instead of changing the view state.
                            getActivity().startService(LogoutService.getIntent(getActivity()));

                        } else {
                            // Also reached when the fragment is no longer attached or the reply
                            // has no brands.
                            showView(SHOW_EMPTY);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed request shows the empty text; the list was not cleared here, so
                        // its old rows stay in the adapter.
                        showView(SHOW_EMPTY);

                        LogUtil.log(BASIC_TAG, error.toString());
                    }
                });
    }

    /**
     * SHOW_RV shows only the list and SHOW_EMPTY only the empty text; any other code hides both.
     */
    private void showView(int viewId) {
        rv.setVisibility(viewId == SHOW_RV ? View.VISIBLE : View.GONE);
        tvEmpty.setVisibility(viewId == SHOW_EMPTY ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPriceClick(Brand brand) {
        // Opens the details screen for the clicked brand's id, with null as the third argument.
        startActivity(SelbetecDetailsActivity.getIntent(getActivity(), brand.getBrandId(), null));
    }

    /**
     * Delivered on the main thread because setInitialPosition changes views and may start a
     * request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserUpdatedEvent event) {
        mUser = event.getUser();

        setInitialPosition();
    }
}
