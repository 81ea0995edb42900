/*
 * Hosts the app's navigation drawer, toolbar and banner ad, and swaps content pages into one
 * container as drawer items are picked. onCreate inflates the layout, reads which drawer item to
 * open, registers on the default EventBus, sends an analytics screen view and binds the views,
 * then checks location permission. The drawer, ads and first page are set up only once that
 * permission is held, either at once or after the permission result arrives. Location fixes are
 * saved to preferences and reposted on the EventBus, and a UserUpdatedEvent refreshes the drawer
 * header. The bus registration and the location subscription are both released in onDestroy.
 */
package net.selbetec.mobile.activities;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.location.LocationRequest;
import com.rey.material.app.Dialog;
import com.rey.material.app.SimpleDialog;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import net.selbetec.mobile.SelbetecApp;
import net.selbetec.mobile.R;
import net.selbetec.mobile.activities.abstracts.AActivity;
import net.selbetec.mobile.constants.Constants;
import net.selbetec.mobile.fragments.SelbetecMapFragment;
import net.selbetec.mobile.fragments.HomeFragment;
import net.selbetec.mobile.fragments.NewsFragment;
import net.selbetec.mobile.fragments.PricesFragment;
import net.selbetec.mobile.fragments.RoadConditionsFragment;
import net.selbetec.mobile.fragments.SettingsFragment;
import net.selbetec.mobile.fragments.StationsFragment;
import net.selbetec.mobile.interfaces.IGotPicasso;
import net.selbetec.mobile.models.FragmentSwitcher;
import net.selbetec.mobile.models.User;
import net.selbetec.mobile.models.event.LocationEvent;
import net.selbetec.mobile.models.event.UserUpdatedEvent;
import net.selbetec.mobile.picasso.RoundedTransformation;
import net.selbetec.mobile.preferences.AppPreferences;
import net.selbetec.mobile.services.LogoutService;
import net.selbetec.mobile.services.RegisterPushMessagesTokenService;
import net.selbetec.mobile.utils.CompatibilityUtil;
import net.selbetec.mobile.utils.LogUtil;
import net.selbetec.mobile.utils.PermissionUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Subscription;
import rx.functions.Action1;

public class MainActivity extends AActivity
        implements NavigationView.OnNavigationItemSelectedListener, IGotPicasso {

    /**
     * Intent extra key holding the drawer item id to open; read once in initExtras.
     */
    private static final String BUNDLE_DRAWER_ITEM_ID =  "drawer_item_id";

    public static final String BASIC_TAG = MainActivity.class.getName();

    @Bind(R.id.toolbar_activity_main)
    Toolbar toolbar;
    @Bind(R.id.nv_activity_main)
    NavigationView navigationView;
    @Bind(R.id.dl_activity_main)
    DrawerLayout dl;
    @Bind(R.id.av_activity_main)
    AdView av;

    private ProgressDialog pdLogout;

    /**
     * Swaps pages in the fl_activity_main_container layout and remembers the current page's tag
     * and title, which onBackPressed and the toolbar title read.
     */
    private FragmentSwitcher mFragSwitcher;

    /**
     * Drawer header views, found only in setupDrawerHeader, so they stay null until processUiSetup
     * has run.
     */
    private ImageView ivAvatar;
    private TextView tvEmail;

    private Picasso mPicasso;

    private EventBus mBus;

    private Tracker mTracker;

    /**
     * Drawer item to show first; it falls back to the home item when the launching intent carries
     * no extra.
     */
    private int mDrawerItemId;

    /**
     * Kept so onDestroy can stop location updates; it stays null while location permission has not
     * been granted.
     */
    private Subscription mLocationSubscription;

    public static Intent getIntent(Context ctx) { return new Intent(ctx, MainActivity.class); }

    public static Intent getClearAllIntent(Context ctx) {
        // NEW_TASK together with CLEAR_TASK removes every activity already in the task, so
        // MainActivity starts as its only activity.
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public static Intent getClearAllIntent(Context ctx, int drawerItemId) {
        // Also stores the drawer item to open; for example, passing R.id.drawer_settings makes
        // initExtras pick the settings page instead of home.
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(BUNDLE_DRAWER_ITEM_ID, drawerItemId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Must run before getCurrentLocation, because loadInitialDrawerItem opens mDrawerItemId.
        initExtras();
        initVariables();
        startAnalytics();
        // Views are bound after setContentView and before getCurrentLocation, since processUiSetup
        // may run inside that call and uses the toolbar, drawer and ad view.
        ButterKnife.bind(this);
        getCurrentLocation();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

        // Only handle the request codes used for the location permission requests
        if (requestCode == PermissionUtil.REQUEST_LOCATION_PERMISSION
                || requestCode == PermissionUtil.REQUEST_CAMERA_PERMISSION
                || requestCode == PermissionUtil.REQUEST_GALLERY_PERMISSION) {

            // One denied entry is enough to block setup; for example, two location permissions
            // returning granted and denied still show the denial dialog.
            boolean hasDeniedPermission = false;
            if (permissions.length > 0) {
                for (int i = 0; i < permissions.length; i++) {

                    // Check if permission is denied
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        hasDeniedPermission = true;
                    }
                }
                if (!hasDeniedPermission) {
                    // Location updates and drawer UI setup start only here, because
                    // getCurrentLocation deferred both while the permission was missing.
                    turnOnLocationRequests();
                    processUiSetup();
                } else {
                    showPermissionDeniedDialog();
                }
            } else {
                // An empty result array, as when the request is interrupted, is treated the same
                // as a denial.
                showPermissionDeniedDialog();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Any page other than home goes back to home first; only a back press on the home page
        // reaches the default handling.
        if (!mFragSwitcher.getCurrFragmentTag().equals(HomeFragment.BASIC_TAG)) {
            loadHomeDrawerItem();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the drawer header views can be
     * updated directly; delivery relies on the registration made in initVariables.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserUpdatedEvent event) {
        setUser(event.getUser());
        loadUserSettings();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the process-wide default bus from keeping a reference to this
        // finished activity.
        if (mBus != null)
            mBus.unregister(this);
        // Stops the location updates, so the provider no longer holds this activity.
        if (mLocationSubscription != null)
            mLocationSubscription.unsubscribe();

        super.onDestroy();
    }

    /**
     * Sends one screen-view hit named "Application opened" each time onCreate runs.
     */
    private void startAnalytics() {
        SelbetecApp application = (SelbetecApp) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Application opened");
        mTracker.send(new HitBuilders.ScreenViewBuilder()
                .build());
    }

    /**
     * Order matters: the toolbar and drawer toggle are set first, and the header views must be
     * looked up before the avatar click listener and loadUserSettings use them.
     */
    private void processUiSetup() {
        setUiSettings();

        initAds();

        setupLogoutProgressDialog();

        setupDrawerHeader();

        initDrawerListeners();

        loadUserSettings();

        loadInitialDrawerItem();

        // Resend push message registration if attempt failed
        if (AppPreferences.hasRegisterPushTokenFailed(this)
                && AppPreferences.getRegisterPushTokenFailed(this)) {
            startService(RegisterPushMessagesTokenService.getIntent(this));
        }
    }

    private void initExtras() {
        mDrawerItemId = getIntent().getIntExtra(BUNDLE_DRAWER_ITEM_ID, R.id.drawer_home);
    }

    private void initVariables() {
        // Also creates the single Picasso instance that getPicasso hands out, and registers with
        // the bus here to pair with the unregister in onDestroy.
        mFragSwitcher = new FragmentSwitcher(
                getFragmentManager(),
                R.id.fl_activity_main_container,
                getSupportActionBar());

        mPicasso = Picasso.with(this);

        mBus = EventBus.getDefault();
        mBus.register(this);
    }

    private void setUiSettings() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(mFragSwitcher.getCurrFragmentTitle());

        // The toggle ties the drawer to the toolbar's navigation button; its overridden open and
        // close callbacks only defer to the default behaviour.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, dl, toolbar,
                R.string.drawer_msg_open, R.string.drawer_msg_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        dl.setDrawerListener(actionBarDrawerToggle);
        // syncState sets the toolbar indicator to match whether the drawer is currently open.
        actionBarDrawerToggle.syncState();

        // Routes drawer item taps to onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);
    }

    private void initAds() {
        // Loads a banner with a default request; showAdView later shows or hides it for each page.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        av.loadAd(adRequest);
    }

    private void setupLogoutProgressDialog() {
        // Builds an indeterminate progress dialog that neither a back press nor a touch outside
        // can cancel.
        pdLogout = new ProgressDialog(this);
        pdLogout.setTitle(getString(R.string.pd_logout_title));
        pdLogout.setMessage(getString(R.string.pd_logout_message));
        pdLogout.setIndeterminate(true);
        pdLogout.setCancelable(false);
        pdLogout.setCanceledOnTouchOutside(false);
    }

    private void setupDrawerHeader() {
        // The header is the NavigationView's first header view; its avatar and email views are
        // kept for loadUserSettings and the avatar listener.
        View headerLayout = navigationView.getHeaderView(0);
        ivAvatar = (ImageView) headerLayout.findViewById(R.id.iv_drawer_header_avatar);
        tvEmail = (TextView) headerLayout.findViewById(R.id.tv_drawer_header_email);
    }

    private void initDrawerListeners() {
        // Tapping the avatar opens the settings page, checks the settings item and closes the
        // drawer, matching what selecting that item does.
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDrawerItemChanged(R.id.drawer_settings);
                navigationView.setCheckedItem(R.id.drawer_settings);
                dl.closeDrawers();
            }
        });
    }

    private void loadUserSettings() {
        // This pixel size is used to resize the avatar and, halved, for the rounded
        // transformation; for example, a 96 px size passes 48.
        int avatarSize = getResources().getDimensionPixelSize(R.dimen.drawer_avatar_size);
        User user = getUser();

        // The drawer item at index 5 is only visible when the selected country is "bg"
        navigationView.getMenu().getItem(5).setVisible(
                AppPreferences.getCountry(this).equals("bg"));

        // Show logout for signed-in users, login for anonymous ones
        if (user.getFirstName() != null && !user.getFirstName().equals(Constants.ANONYMOUS_USER))
            navigationView.getMenu().getItem(7).setTitle(getString(R.string.drawer_logout));
        else
            navigationView.getMenu().getItem(7).setTitle(getString(R.string.drawer_login));

        tvEmail.setText(user.getEmail());
        // Both caches are bypassed, so a new avatar at an unchanged URL is downloaded again rather
        // than served from a stored copy.
        mPicasso.load(user.getAvatarUrl())
                .resize(avatarSize, avatarSize)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .transform(new RoundedTransformation(avatarSize / 2, 0))
                .into(ivAvatar);

    }

    private void loadInitialDrawerItem() {
        // Opens the item chosen by the launching intent and also checks it in the drawer, since
        // onDrawerItemChanged only swaps the page.
        onDrawerItemChanged(mDrawerItemId);
        navigationView.setCheckedItem(mDrawerItemId);
    }

    private void loadHomeDrawerItem() {
        // Used by back presses; it also checks the home entry so the drawer highlight matches the
        // page shown.
        onDrawerItemChanged(R.id.drawer_home);
        navigationView.setCheckedItem(R.id.drawer_home);
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        // Closes the drawer before switching; returning true lets the NavigationView show the
        // tapped item as selected.
        dl.closeDrawers();
        int id = item.getItemId();
        onDrawerItemChanged(id);
        return true;
    }

    /**
     * Process new selection, when user taps on an item inside the drawer
     *
     * @param drawerItem The item id of the item, the user tapped on
     */
    private void onDrawerItemChanged(final int drawerItem) {
        // Every content page shows the ad and a raised toolbar, while settings hides the ad and
        // flattens the toolbar. Logout starts the logout service without changing the page, and an
        // unknown id changes nothing apart from the title refresh below.
        switch (drawerItem) {
            case R.id.drawer_home:
                mFragSwitcher.switchFragment(HomeFragment.BASIC_TAG,
                        getString(R.string.drawer_home), HomeFragment.getInstance());
                showAdView(true);
                setToolbarElevation();
                break;
            case R.id.drawer_map:
                mFragSwitcher.switchFragment(SelbetecMapFragment.BASIC_TAG,
                        getString(R.string.drawer_map), SelbetecMapFragment.getInstance());
                showAdView(true);
                setToolbarElevation();
                break;
            case R.id.drawer_stations:
                mFragSwitcher.switchFragment(StationsFragment.BASIC_TAG,
                        getString(R.string.drawer_stations), StationsFragment.getInstance());
                showAdView(true);
                setToolbarElevation();
                break;
            case R.id.drawer_prices:
                mFragSwitcher.switchFragment(PricesFragment.BASIC_TAG,
                        getString(R.string.drawer_prices), PricesFragment.getInstance());
                showAdView(true);
                setToolbarElevation();
                break;
            case R.id.drawer_news:
                mFragSwitcher.switchFragment(NewsFragment.BASIC_TAG,
                        getString(R.string.drawer_news), NewsFragment.getInstance());
                showAdView(true);
                setToolbarElevation();
                break;
            case R.id.drawer_road_conditions:
                mFragSwitcher.switchFragment(RoadConditionsFragment.BASIC_TAG,
                        getString(R.string.drawer_road_conditions), RoadConditionsFragment.getInstance());
                showAdView(true);
                setToolbarElevation();
                break;
            case R.id.drawer_settings:
                mFragSwitcher.switchFragment(SettingsFragment.BASIC_TAG,
                        getString(R.string.drawer_settings), SettingsFragment.getInstance());
                showAdView(false);
                resetToolbarElevation();
                break;
            case R.id.drawer_logout:
                clearData();
                break;
        }
        // Runs after every case, so the title follows the switcher's current page even when logout
        // left that page unchanged.
        getSupportActionBar().setTitle(mFragSwitcher.getCurrFragmentTitle());
    }

    private void showAdView(boolean showAdView) {
        // GONE rather than INVISIBLE, so the hidden banner gives up its layout space.
        av.setVisibility(showAdView ? View.VISIBLE : View.GONE);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setToolbarElevation() {
        // setElevation exists only from API 21, so older devices keep the default toolbar;
        // TargetApi only silences the lint check, and this runtime check does the guarding.
        if (CompatibilityUtil.hasLollipopApi()) {
            toolbar.setElevation(getResources().getDimension(R.dimen.elevation_2));
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void resetToolbarElevation() {
        if (CompatibilityUtil.hasLollipopApi()) {
            // Zero elevation removes the toolbar shadow while the settings page is shown.
            toolbar.setElevation(0);
        }
    }

    private void clearData() {
        // Only starts LogoutService; this method clears nothing itself.
        startService(LogoutService.getIntent(this));
    }

    @Override
    public Picasso getPicasso() {
        // Shares the one Picasso instance created in initVariables with callers through
        // IGotPicasso.
        return mPicasso;
    }

    /**
     * REQUEST_LOCATION_PERMISSION is the request code checked in onRequestPermissionsResult. Without
     * the permission, UI setup waits for that result.
     */
    private void getCurrentLocation() {
        // With the permission already granted, updates and UI setup run at once; otherwise only
        // the missing permissions are requested, and the drawer stays unset until the result
        // arrives.
        if (!PermissionUtil.hasLocationPermission(this)) {
            String[] deniedPermissions = PermissionUtil.getNotAllowedLocationPermissions(this);
            requestPermissions(deniedPermissions, PermissionUtil.REQUEST_LOCATION_PERMISSION);
        } else {
            turnOnLocationRequests();
            processUiSetup();
        }
    }

    private void turnOnLocationRequests() {

        // High accuracy with two updates: the subscription receives at most two fixes at a
        // requested interval of 60 * 1000 = 60000 ms, which is one minute.
        LocationRequest request = LocationRequest.create() //standard GMS LocationRequest
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setNumUpdates(2)
                .setInterval(60 * 1000);

        ReactiveLocationProvider locationProvider = new ReactiveLocationProvider(this);
        mLocationSubscription = locationProvider.getUpdatedLocation(request)
                .subscribe(new Action1<Location>() {
                    @Override
                    public void call(Location location) {
                        LogUtil.log(BASIC_TAG, "Lat: " + location.getLatitude() + " Lng: " + location.getLongitude());
                        // Each fix is stored twice, as floats through setLastLat and setLastLng
                        // and at full double precision in AppPreferences.
                        setLastLat((float) location.getLatitude());
                        setLastLng((float) location.getLongitude());
                        AppPreferences.setLastLat(MainActivity.this, location.getLatitude());
                        AppPreferences.setLastLng(MainActivity.this, location.getLongitude());

                        // Other subscribers on the default bus receive the new location through
                        // LocationAvailable.
                        EventBus.getDefault().post(
                                new LocationEvent.LocationAvailable(location));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Without a fix the last stored location stays in use.
                        LogUtil.log(BASIC_TAG, throwable.toString());
                    }
                });
    }

    private void showPermissionDeniedDialog() {
        final SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.Material_App_Dialog_Simple_Light);
        final Dialog dialog = builder
                .message(getString(R.string.dialog_permission_denied_msg))
                .title(getString(R.string.dialog_permission_denied_title))
                .positiveAction(getString(R.string.dialog_permission_denied_positive))
                .build(this);

        // The positive button and any other dismissal both finish the activity, so no path stays
        // in the activity after a denial.
        dialog.positiveActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MainActivity.this.finish();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MainActivity.this.finish();
            }
        });

        dialog.show();
    }

}
