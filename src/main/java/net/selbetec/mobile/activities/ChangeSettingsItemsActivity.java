/*
 * Lets the user pick favourite brands or discount cards from a list loaded from the server, and
 * returns the picks to the caller. A boolean in the launching intent chooses the list. After
 * onCreate binds the views, getData fills the adapter and updateItemsSelection pre-checks the
 * user's stored favourites. Each pre-check and each toggle from the adapter goes through
 * onItemChanged, which keeps mSelectedIds. Save packs mSelectedIds into a string extra and
 * finishes with RESULT_OK.
 */
package net.selbetec.mobile.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.selbetec.mobile.SelbetecApp;
import net.selbetec.mobile.R;
import net.selbetec.mobile.activities.abstracts.AActivity;
import net.selbetec.mobile.adapters.SettingsAdapter;
import net.selbetec.mobile.models.User;
import net.selbetec.mobile.preferences.AppPreferences;
import net.selbetec.mobile.rest.model.SettingsResponse;
import net.selbetec.mobile.services.LogoutService;
import net.selbetec.mobile.utils.SelbetecUtil;
import net.selbetec.mobile.utils.LogUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChangeSettingsItemsActivity extends AActivity
        implements SettingsAdapter.SettingsItemChangedListener {

    private static final String BUNDLE_IS_BRAND = "is_brand";

    public static final String EXTRA_RESULT = "result";
    public final static String BASIC_TAG = ChangeSettingsItemsActivity.class.getName();

    private boolean mIsBrand;

    @Bind(R.id.toolbar_activity_change_settings_items) Toolbar toolbar;
    @Bind(R.id.tv_activity_change_settings_items_label) TextView tvLabel;
    @Bind(R.id.rv_activity_change_settings_items) RecyclerView rv;
    @Bind(R.id.tv_activity_change_settings_items_empty) TextView tvEmpty;
    private SettingsAdapter mAdapter;
    private Picasso mPicasso;
    private User mUser;
    private List<Long> mSelectedIds;
    private String mGcmToken;

    /**
     * Builds the launch intent: isBrand true shows brands and false shows promotions, and
     * initExtras reads a missing extra as false.
     */
    public static Intent getIntent(final Context context, boolean isBrand) {
        Intent intent = new Intent(context, ChangeSettingsItemsActivity.class);
        intent.putExtra(BUNDLE_IS_BRAND, isBrand);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_settings_items);
        // Extras are read before mIsBrand is used for the label and the loaded list. Views are
        // bound before setUiSettings touches rv and tvLabel. getData runs last because its
        // callbacks write to the adapter and to tvEmpty.
        initExtras();
        initVariables();
        ButterKnife.bind(this);
        setToolbarUiSettings();
        setUiSettings();
        getData();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            case R.id.save:
                Intent data = new Intent();
                // mSelectedIds starts with the user's own favourites and follows onItemChanged.
                data.putExtra(EXTRA_RESULT, SelbetecUtil.getFavoriteItemsAsString(mSelectedIds));
                LogUtil.log(BASIC_TAG, "Result: " + SelbetecUtil.getFavoriteItemsAsString(mSelectedIds));
                // Only save sends the string under EXTRA_RESULT; leaving by back or home keeps the
                // default canceled result.
                setResult(RESULT_OK, data);
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void initExtras() {
        mIsBrand = getIntent().getBooleanExtra(BUNDLE_IS_BRAND, false);
    }

    private void initVariables() {
        mPicasso = Picasso.with(this);
        // The activity is passed as the listener, so item toggles in the adapter reach
        // onItemChanged.
        mAdapter = new SettingsAdapter(this, mPicasso, true, this);
        mUser = getUser();
        mSelectedIds = new ArrayList<>();
        mGcmToken = AppPreferences.getGcmToken(this);
    }

    private void setToolbarUiSettings() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.drawer_settings));
    }

    private void setUiSettings() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdapter);
        tvLabel.setText(mIsBrand ? getString(R.string.tv_favorite_brands) : getString(R.string.tv_discount_cards));
    }

    private void getData() {
        SelbetecApp.getRestClient().getAuthRestService().getSettings(getToken(), mGcmToken, new Callback<SettingsResponse>() {
            @Override
            public void success(SettingsResponse settingsResponse, Response response) {
                // A response with status true fills the adapter with the chosen list. Selection
                // comes only afterwards, since it matches favourites against the adapter's items.
                // Error code 1 starts LogoutService, and any other failed status leaves the list
                // unchanged.
                if(settingsResponse != null && settingsResponse.getStatus()) {
                    mAdapter.addData(mIsBrand ? settingsResponse.getBrands() : settingsResponse.getPromotions(), true);
                    updateItemsSelection();
                } else if(settingsResponse != null && settingsResponse.getErrorCode() != null && settingsResponse.getErrorCode() == 1) {
                    startService(LogoutService.getIntent(ChangeSettingsItemsActivity.this));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Only a network or conversion failure shows the empty-state text; a false status
                // does not.
                error.printStackTrace();
                tvEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Compares each id in the user's comma-separated favourites with each adapter item's id as
     * text, and records the matching positions. For example, favourites "3,7" with item ids 7, 3,
     * 9 give positions [1, 0] and mSelectedIds [3, 7]. Positions follow the order of the
     * favourites string, not the list order.
     */
    private void updateItemsSelection() {
        String[] favItems = TextUtils.split((mIsBrand ? mUser.getFavBrands() : mUser.getPromocards()), ",");
        List<Integer> selectedPositions = new ArrayList<>();
        for(String favItem : favItems) {
            for(int i = 0; i < mAdapter.getItemCount(); i++) {
                if(favItem.equals(String.valueOf(mAdapter.getItem(i).getId()))) {
                    selectedPositions.add(i);
                    // Registering the id here means it is part of the result even if the user
                    // changes nothing.
                    onItemChanged(mAdapter.getItem(i).getId(), true);
                }
            }
        }
        mAdapter.setSelectedPositions(selectedPositions);
    }

    @Override
    public void onItemChanged(long id, boolean isChecked) {
        // An id is added only when it is checked and not yet held, and removed only when it is
        // unchecked and held, so repeated calls leave no duplicates. A long cannot narrow to int,
        // so remove resolves to remove(Object) with a boxed Long and deletes by value, not by
        // index.
        if(!mSelectedIds.contains(id) && isChecked) {
            mSelectedIds.add(id);
        } else if(mSelectedIds.contains(id) && !isChecked) {
            mSelectedIds.remove(id);
        }
    }
}
