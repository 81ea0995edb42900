/*
 * Exercises MainActivity's own behaviour. It covers the location-permission flow and stored fixes,
 * the drawer header and menu, the home list and its map, the map section's fuel switching and
 * camera-driven loading, the stations list, an anonymous user outside Bulgaria, and logout on an
 * expired token. Every activity is created through start, which records its controller so that
 * destroy can tear it down after each test. Tests sign in through signIn or anon, arrange
 * preferences and permissions, and only then start the screen, because MainActivity reads them on
 * creation.
 */
package net.selbetec.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import net.selbetec.mobile.activities.MainActivity;
import net.selbetec.mobile.activities.SelbetecDetailsActivity;
import net.selbetec.mobile.fragments.HomeFragment;
import net.selbetec.mobile.fragments.StationsFragment;
import net.selbetec.mobile.models.User;
import net.selbetec.mobile.preferences.AppPreferences;
import net.selbetec.mobile.rest.model.LoginResponse;
import net.selbetec.mobile.services.LogoutService;
import net.selbetec.mobile.utils.PermissionUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends JobTest {

    /**
     * The order matters: the permission test compares the requested permissions against this array
     * element by element.
     */
    private static final String[] LOCATION = {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE};

    /**
     * Holds every controller made by start, including screens the test finished itself, so that
     * each one is torn down after the test.
     */
    private final List<ActivityController<MainActivity>> mStarted = new ArrayList<>();

    /** Destroys the screens, so that their fragments leave the event bus. */
    @After
    public void destroy() {
        // Runs in the order pause, stop, destroy, the order the lifecycle needs.
        for (ActivityController<MainActivity> c : mStarted) c.pause().stop().destroy();
    }

    private MainActivity start() {
        mStarted.add(Robolectric.buildActivity(MainActivity.class).setup());
        return mStarted.get(mStarted.size() - 1).get();
    }

    /** The main screen with the location permission held and a stored location in central Sofia. */
    private MainActivity open() {
        // Granting the permissions before start keeps MainActivity from requesting them, so tests
        // other than the permission test go straight to the content.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        inSofia();
        return start();
    }

    private static void inSofia() {
        AppPreferences.setLastLat(context(), 42.6977);
        AppPreferences.setLastLng(context(), 23.3219);
    }

    private static String title(Activity a) {
        return String.valueOf(((Toolbar) a.findViewById(R.id.toolbar_activity_main)).getTitle());
    }

    private static void drawer(Activity a, int item) {
        ((NavigationView) a.findViewById(R.id.nv_activity_main)).getMenu().performIdentifierAction(item, 0);
        // Idling lets the fragment transaction started by the drawer tap run, so the new section's
        // views and title are in place when the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list laid out, so that its rows exist. */
    private static RecyclerView list(Activity a, int id) {
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        // Rows exist only after a measure and layout pass; 4000 px holds all eight home rows, so
        // findViewHolderForAdapterPosition can return them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    private static List<String> row(RecyclerView rv, int position) {
        return texts(rv.findViewHolderForAdapterPosition(position).itemView);
    }

    private static void click(View root, String text) {
        // The text must match exactly. Every matching TextView in the tree is clicked, not just
        // the first one.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) click(((ViewGroup) root).getChildAt(i), text);
        }
    }

    private static GoogleMap map(Activity a, int container) {
        return ((MapFragment) a.getFragmentManager().findFragmentById(container)).getMap();
    }

    private static List<String> titles(GoogleMap map) {
        List<String> out = new ArrayList<>();
        for (Marker m : map.getMarkers()) out.add(m.getTitle());
        return out;
    }

    private static void opensStation(Activity a, long brandId, long stationId) {
        // getNextStartedActivity removes the intent from the queue, so each opened station can be
        // checked only once. A missing extra reads as 0 and fails any expected id other than 0.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(SelbetecDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(brandId, intent.getLongExtra("brand_id", 0));
        assertEquals(stationId, intent.getLongExtra("station_id", 0));
    }

    /** Signs a new anonymous user in as LoginActivity does; the token. */
    private static String anon() {
        // A new random phoneid on every call gives each test a fresh anonymous account. The token
        // is returned so that the test can change that account's settings through /set_settings.
        LoginResponse r = new Gson().fromJson(post("/login", "provider", "anon",
                "phoneid", UUID.randomUUID().toString()), LoginResponse.class);
        r.getUser().setFavoriteFuel(r.getFuel());
        AppPreferences.setUser(context(), r.getUser());
        AppPreferences.setUserToken(context(), r.getToken());
        return r.getToken();
    }

    @Test
    public void mainScreenAsksForLocationThenShowsDrawerAndStoresFixes() {
        signIn();
        AppPreferences.setCountry(context(), "bg");
        // The permissions are not granted here, so creating the screen makes it request them.
        MainActivity refused = start();
        ShadowActivity.PermissionsRequest request = shadowOf(refused).getLastRequestedPermission();
        assertEquals(PermissionUtil.REQUEST_LOCATION_PERMISSION, request.requestCode);
        assertEquals(Arrays.asList(LOCATION), Arrays.asList(request.requestedPermissions));
        // Delivering a denial of all three permissions must show the "Location needed" dialog; the
        // screen keeps running until OK is pressed and only then finishes.
        refused.onRequestPermissionsResult(PermissionUtil.REQUEST_LOCATION_PERMISSION, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("Location needed"));
        assertFalse(refused.isFinishing());
        click(dialog, "OK");
        assertTrue(refused.isFinishing());

        inSofia();
        MainActivity a = start();
        // The grant is set in the shadow before the result is delivered, so any permission check
        // the screen makes while handling the result succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        a.onRequestPermissionsResult(PermissionUtil.REQUEST_LOCATION_PERMISSION, LOCATION,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_fragment_home);
        // More than one item means station rows have arrived, not just the header row.
        await(() -> rv.getAdapter().getItemCount() > 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(42.1456);
        fix.setLongitude(24.7499);
        // Gives the fix the current elapsed time instead of leaving it at zero.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The home list reloads for the new fix, so its first station becomes one in Plovdiv, and
        // the fix is stored as the last position.
        await(() -> row(list(a, R.id.rv_fragment_home), 1).contains("Shell Plovdiv Maritsa"));
        // The stored position is compared as a float within 1e-4.
        assertEquals(42.1456f, AppPreferences.getLastLat(context()), 1e-4);
        assertEquals(24.7499f, AppPreferences.getLastLng(context()), 1e-4);

        NavigationView nv = (NavigationView) a.findViewById(R.id.nv_activity_main);
        View header = nv.getHeaderView(0);
        final ImageView avatar = (ImageView) header.findViewById(R.id.iv_drawer_header_avatar);
        // The signed-in header shows only the account's email; the avatar image loads
        // asynchronously.
        assertEquals(Arrays.asList(EMAIL), texts(header));
        await(() -> avatar.getDrawable() != null);
        // Menu items are compared by position: item 5 is road conditions, shown because the
        // country is bg, and item 7 reads Logout for a signed-in user but Login for an anonymous
        // one.
        assertTrue(nv.getMenu().getItem(5).isVisible());
        assertEquals("Logout", nv.getMenu().getItem(7).getTitle());
        assertEquals("Home", title(a));
        drawer(a, R.id.drawer_map);
        assertEquals("Map", title(a));
        // Back from a section opened from the drawer, or from the avatar's Settings, returns to
        // Home without finishing the screen.
        a.onBackPressed();
        assertEquals("Home", title(a));
        avatar.performClick();
        assertEquals("Settings", title(a));
        a.onBackPressed();
        assertEquals("Home", title(a));
    }

    @Test
    public void homeListsNearbyStationsUnderTheFavouriteFuelAndOnTheMap() {
        signIn();
        MainActivity a = open();
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_fragment_home);
        // Eight items: the price header row plus the seven stations, the same stations that become
        // the seven markers below.
        await(() -> rv.getAdapter().getItemCount() == 8);
        list(a, R.id.rv_fragment_home);
        // Row 0 is the header for the favourite fuel, with the average and its difference
        // formatted as on the prices screen.
        assertEquals(Arrays.asList("Gasoline 95", "Average price", "2,11 BGN", "Difference", "0,01 BGN"), row(rv, 0));
        TextView diff = (TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_header_price_diff);
        assertEquals(a.getResources().getColor(R.color.price_up_text), diff.getCurrentTextColor());
        // Rows carry name, address, fuel with price per litre and distance.
        assertEquals(Arrays.asList("Shell Sofia Center", "2 Shipka St", "Gasoline 95 2,14 BGN/l", "1.3 km"), row(rv, 1));
        assertEquals(Arrays.asList("Eko Mladost", "80 Aleksandar Malinov Blvd", "Gasoline 95 2,09 BGN/l", "7.7 km"), row(rv, 7));
        rv.findViewHolderForAdapterPosition(7).itemView.performClick();
        // Row 7 is the last station, Eko Mladost, which opens brand 4, station 4.
        opensStation(a, 4, 4);

        GoogleMap map = map(a, R.id.fl_fragment_home_container);
        assertEquals(7, map.getMarkers().size());
        Marker omv = map.getMarkers().get(2);
        assertEquals("OMV Bulgaria Blvd", omv.getTitle());
        assertEquals("102 Bulgaria Blvd", omv.getSnippet());
        // A marker must be selected before its info window can be clicked. Clicking the window
        // opens the same details screen as a row, here brand 2, station 6.
        map.clickMarker(omv);
        map.clickInfoWindow();
        opensStation(a, 2, 6);
    }

    @Test
    public void mapShowsTheFavouriteFuelSwitchesFuelAndFollowsTheCamera() {
        User user = signIn().getUser();
        user.setFavFuel("diesel");
        AppPreferences.setUser(context(), user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        MainActivity a = start();
        drawer(a, R.id.drawer_map);
        final GoogleMap map = map(a, R.id.fl_fragment_selbetec_map_container);
        // The camera listener is set asynchronously. Moving the camera before it exists would
        // start no station load.
        await(() -> map.getOnCameraChangeListener() != null);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(42.6977, 23.3219), 11));
        // Marker titles join the station name with its price for the diesel favourite, e.g. "Shell
        // Sofia Center 2,08 BGN".
        await(() -> map.getMarkers().size() == 7);
        assertTrue(titles(map).contains("Shell Sofia Center 2,08 BGN"));
        // The LPG menu entry reloads the markers for LPG, and fewer stations answer (five instead
        // of seven).
        shadowOf(a).clickMenuItem(R.id.menu_map_lpg);
        await(() -> map.getMarkers().size() == 5);
        assertTrue(titles(map).contains("Lukoil Lyulin 0,96 BGN"));
        // Moving the camera to Plovdiv loads the stations around the new centre, three for LPG.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(42.1456, 24.7499), 11));
        await(() -> map.getMarkers().size() == 3);
        map.clickMarker(map.getMarkers().get(titles(map).indexOf("Lukoil Plovdiv Osvobozhdenie 0,94 BGN")));
        // The info window shows the marker title and then the station name.
        assertEquals(Arrays.asList("Lukoil Plovdiv Osvobozhdenie 0,94 BGN", "Lukoil Plovdiv Osvobozhdenie"),
                texts(map.getInfoWindowView()));
        map.clickInfoWindow();
        opensStation(a, 3, 9);

        // the answer to a fuel switch just before leaving the map is not drawn on it
        List<String> shown = titles(map);
        // The map's current marker titles are taken first. The fuel is switched to diesel and the
        // map is left for news straight away, before the answer can arrive.
        shadowOf(a).clickMenuItem(R.id.menu_map_diesel);
        ((NavigationView) a.findViewById(R.id.nv_activity_main)).getMenu().performIdentifierAction(R.id.drawer_news, 0);
        a.getFragmentManager().executePendingTransactions();
        // No null check is needed, because earlier loads already sent /gasstations requests; any
        // exception in the condition would otherwise fail the wait at once.
        await(() -> "diesel".equals(server.lastRequest("/gasstations").get("fuel")));
        settle();
        // After the answer has had time to arrive, the markers must be unchanged, so the diesel
        // answer was not drawn.
        assertEquals(shown, titles(map));
    }

    @Test
    public void stationsListsNearbyStationsAndRefreshes() {
        String token = anon();
        MainActivity a = open();
        drawer(a, R.id.drawer_stations);
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_fragment_stations);
        // Seven items: the stations list has no header row, unlike home.
        await(() -> rv.getAdapter().getItemCount() == 7);
        list(a, R.id.rv_fragment_stations);
        // Row 3 is Petrol Nadezhda, which opens brand 5, station 5.
        assertEquals(Arrays.asList("Petrol Nadezhda", "12 Lomsko Shose Blvd", "Gasoline 95 2,05 BGN/l", "4.5 km"), row(rv, 3));
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        opensStation(a, 5, 5);
        // Sets the account's favourite to electricity on the server. The refresh below then finds
        // no stations, so the list is hidden and the empty text shows.
        post("/set_settings", "token", token, "fav_fuel", "electricity");
        ((SwipeRefreshLayout.OnRefreshListener) a.getFragmentManager().findFragmentByTag(StationsFragment.BASIC_TAG)).onRefresh();
        final View empty = a.findViewById(R.id.tv_fragment_stations_empty);
        // Waiting on the empty text, which is made visible only when the refreshed answer is
        // empty.
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals("No stations found", ((TextView) empty).getText().toString());
    }

    @Test
    public void anonymousUserOutsideBgSeesLoginNoRoadConditionsAndHomeRefreshesToEmpty() {
        String token = anon();
        AppPreferences.setCountry(context(), "de");
        MainActivity a = open();
        NavigationView nv = (NavigationView) a.findViewById(R.id.nv_activity_main);
        // With country de, road conditions (item 5) are hidden, and an anonymous user sees Login
        // as item 7.
        assertFalse(nv.getMenu().getItem(5).isVisible());
        assertEquals("Login", nv.getMenu().getItem(7).getTitle());
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_fragment_home);
        await(() -> rv.getAdapter().getItemCount() == 8);
        // Same server-side switch to electricity as in the stations test, this time refreshing
        // home.
        post("/set_settings", "token", token, "fav_fuel", "electricity");
        ((SwipeRefreshLayout.OnRefreshListener) a.getFragmentManager().findFragmentByTag(HomeFragment.BASIC_TAG)).onRefresh();
        final View empty = a.findViewById(R.id.tv_fragment_home_empty);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rv.getVisibility());
        // The empty answer also clears the home map's markers.
        assertEquals(0, map(a, R.id.fl_fragment_home_container).getMarkers().size());
    }

    @Test
    public void anExpiredTokenLogsOutFromEverySection() {
        signIn();
        AppPreferences.setUserToken(context(), "expired");
        final MainActivity a = open();
        for (int item : new int[]{R.id.drawer_home, R.id.drawer_stations, R.id.drawer_map}) {
            // Home is already showing at start, so only the other sections are opened through the
            // drawer.
            if (item != R.id.drawer_home) drawer(a, item);
            await(() -> {
                // Each section's own request must be refused and start LogoutService.
                Intent service = shadowOf(a).getNextStartedService();
                return service != null && LogoutService.class.getName().equals(service.getComponent().getClassName());
            });
            // Clearing the recorded starts makes sure the next section's wait cannot be met by a
            // service left from this one.
            shadowOf(a).clearStartedServices();
        }
    }
}
