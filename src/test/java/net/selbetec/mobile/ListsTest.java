/*
 * Drives MainActivity's prices, news and road-conditions sections against the server. It covers
 * what each section shows, the clicks that open details, pull-to-refresh, empty texts and a
 * refused token. Each test first calls signIn, then builds MainActivity with main and opens a
 * section through tap. It then waits with await until the fragment's asynchronous answer has
 * reached the views, and reads list rows through rows, which forces the layout pass that creates
 * them.
 */
package net.selbetec.mobile;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rey.material.widget.Spinner;

import net.selbetec.mobile.activities.MainActivity;
import net.selbetec.mobile.activities.SelbetecDetailsActivity;
import net.selbetec.mobile.fragments.NewsFragment;
import net.selbetec.mobile.fragments.RoadConditionsFragment;
import net.selbetec.mobile.models.User;
import net.selbetec.mobile.preferences.AppPreferences;
import net.selbetec.mobile.rest.RestClient;
import net.selbetec.mobile.services.LogoutService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListsTest extends JobTest {

    /** Opens MainActivity at the stored location with the location permission; it shows home. */
    static MainActivity main(double lat, double lng) {
        // The section requests use the stored last position, so the coordinates decide which
        // stations answer; Sofia gives the seven stations of the prices test.
        AppPreferences.setLastLat(context(), lat);
        AppPreferences.setLastLng(context(), lng);
        // Granting the permissions before the activity is built means MainActivity does not
        // request them; MainScreenTest shows the dialog path taken when they are missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the drawer item. */
    static MainActivity tap(MainActivity activity, int drawerItem) {
        ((NavigationView) activity.findViewById(R.id.nv_activity_main)).getMenu().performIdentifierAction(drawerItem, 0);
        return activity;
    }

    /** Signed in, in Sofia's centre, at the drawer item. */
    static MainActivity open(int drawerItem) {
        signIn();
        return tap(main(42.6977, 23.3219), drawerItem);
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the list's rows, after a layout pass. */
    static String rows(RecyclerView rv) {
        // Without an exact measure and layout the RecyclerView creates no child rows and texts
        // would return nothing. 480 by 4000 px is tall enough for every row these tests compare.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        // Row texts are joined with "|", so a brand and its price appear as neighbours, e.g.
        // "Petrol|2,05 BGN".
        return String.join("|", texts(rv));
    }

    @Test
    public void pricesListBrandsCheapestFirstForTheChosenFuel() {
        MainActivity activity = open(R.id.drawer_prices);
        // Waiting on the range label, which stays empty until the prices answer is shown.
        await(() -> text(activity, R.id.tv_fragment_prices_range).length() > 0);
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner_fragment_prices);
        assertEquals("Gasoline 95", spinner.getSelectedItem());
        assertEquals("Prices", activity.getSupportActionBar().getTitle());
        // Sofia's seven stations: average 2.105, 0.012 above the country's, 2.049 to 2.149
        assertEquals("2,11 BGN/l", text(activity, R.id.tv_fragment_prices_price));
        assertEquals("0,01 BGN", text(activity, R.id.tv_fragment_prices_diff));
        // The difference is drawn in price_up_text because the local average is above the
        // country's.
        assertEquals(activity.getResources().getColor(R.color.price_up_text),
                ((TextView) activity.findViewById(R.id.tv_fragment_prices_diff)).getCurrentTextColor());
        assertEquals("Range 2,05 - 2,15 BGN/l", text(activity, R.id.tv_fragment_prices_range));
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_fragment_prices);
        assertEquals("Petrol|2,05 BGN|Lukoil|2,06 BGN|Eko|2,09 BGN|OMV|2,12 BGN|Shell|2,14 BGN", rows(rv));

        // Position 1 is the Lukoil row, so the started details screen must carry brand_id 3.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent brand = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelbetecDetailsActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals(3L, brand.getLongExtra("brand_id", 0));

        // Position 1 of the spinner selects the next fuel. The range label changes only when the
        // new answer arrives, so the test waits for its exact text rather than any change.
        spinner.setSelection(1);
        await(() -> text(activity, R.id.tv_fragment_prices_range).equals("Range 1,99 - 2,09 BGN/l"));
        assertEquals("Petrol|1,99 BGN|Lukoil|2,00 BGN|Eko|2,03 BGN|OMV|2,06 BGN|Shell|2,08 BGN", rows(rv));
    }

    /** Signed in with the favourite fuel, in Sofia's centre, at the prices. */
    static MainActivity prices(String favouriteFuel) {
        signIn();
        User user = AppPreferences.getUser(context());
        // setFavFuel is changed on the stored user and written back before MainActivity is built,
        // so the prices section reads the new favourite when it opens.
        user.setFavFuel(favouriteFuel);
        AppPreferences.setUser(context(), user);
        return tap(main(42.6977, 23.3219), R.id.drawer_prices);
    }

    @Test
    public void pricesOfAFavouriteOtherThanGasolineLoadThroughTheSpinner() {
        MainActivity activity = prices("lpg");
        // With the favourite lpg, the spinner must already be on LPG, and the first range shown is
        // LPG's.
        await(() -> text(activity, R.id.tv_fragment_prices_range).length() > 0);
        assertEquals("LPG", ((Spinner) activity.findViewById(R.id.spinner_fragment_prices)).getSelectedItem());
        assertEquals("Range 0,95 - 1,02 BGN/l", text(activity, R.id.tv_fragment_prices_range));
    }

    @Test
    public void pricesOfAnUnknownFavouriteAreGasolineAndAnAnswerAfterLeavingIsDropped() {
        MainActivity activity = prices("hydrogen");
        // Running the pending transactions attaches the prices fragment now, so its request goes
        // out before the user leaves.
        activity.getFragmentManager().executePendingTransactions();
        // the user leaves for the news before the prices come
        tap(activity, R.id.drawer_news).getFragmentManager().executePendingTransactions();
        // The null check comes first because await turns an exception in the condition into an
        // immediate failure.
        await(() -> server.lastRequest("/prices") != null);
        // An unknown favourite such as hydrogen falls back to gasoline in the request the server
        // receives.
        assertEquals("gasoline", server.lastRequest("/prices").get("fueltype"));
        // Gives the prices answer time to arrive; the title still reading News shows that the
        // answer did not bring the prices section back.
        settle();
        assertEquals("News", activity.getSupportActionBar().getTitle());
    }

    /** Waits for the section's list, pulls it to refresh, and returns its rows once the refresh ended. */
    static String refreshed(MainActivity activity, String tag, int srlId, int rvId) {
        // The fragment's view is created asynchronously, so the list may not exist yet.
        await(() -> activity.findViewById(rvId) != null);
        RecyclerView rv = (RecyclerView) activity.findViewById(rvId);
        SwipeRefreshLayout srl = (SwipeRefreshLayout) activity.findViewById(srlId);
        // The first load must be complete and the spinner must have stopped before refreshing;
        // otherwise the isRefreshing check below could see the first load.
        await(() -> rv.getAdapter().getItemCount() == 3 && !srl.isRefreshing());
        ((SwipeRefreshLayout.OnRefreshListener) activity.getFragmentManager().findFragmentByTag(tag)).onRefresh();
        // onRefresh must set the refreshing state synchronously, before any answer arrives.
        assertTrue(srl.isRefreshing());
        await(() -> !srl.isRefreshing());
        // Still three items after the refresh, so a refresh replaces the rows instead of adding to
        // them.
        assertEquals(3, rv.getAdapter().getItemCount());
        return rows(rv);
    }

    @Test
    public void newsFillTheListNewestFirstAndRefresh() {
        MainActivity activity = open(R.id.drawer_news);
        assertEquals("LPG cheaper than a year ago|05 Mar 2016 14:30|The average price of LPG is about ten percent "
                + "lower than in February last year.|Fuel prices fall for the third week|01 Mar 2016 10:00|Pump prices "
                + "of gasoline and diesel went down again this week, following the lower price of crude oil.|New stations "
                + "along the Trakia motorway|22 Feb 2016 12:30|Two new filling stations with AdBlue and truck parking "
                + "opened between Sofia and Plovdiv.",
                refreshed(activity, NewsFragment.BASIC_TAG, R.id.srl_fragment_news, R.id.rv_fragment_news));
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_fragment_news);
        // Reading child views works here because refreshed has just laid out the list. The first
        // news item shows no image and the second shows one.
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.iv_item_news).getVisibility());
        assertEquals(View.VISIBLE, rv.getChildAt(1).findViewById(R.id.iv_item_news).getVisibility());
        assertEquals("News", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void roadConditionsShowForBulgariaFillTheListAndRefresh() {
        MainActivity activity = open(R.id.drawer_road_conditions);
        NavigationView nv = (NavigationView) activity.findViewById(R.id.nv_activity_main);
        // Road conditions stay in the drawer for a user in Bulgaria; MainScreenTest checks that
        // item 5 is hidden for another country.
        assertTrue(nv.getMenu().findItem(R.id.drawer_road_conditions).isVisible());
        assertEquals("Sofia: Tsarigradsko Shose Blvd partly closed|05 Mar 2016 07:20|One lane towards the centre is "
                + "closed near the Business Park because of water main repairs.|Trakia motorway: repair works near "
                + "Vakarel|04 Mar 2016 08:00|Traffic towards Plovdiv uses one lane between km 30 and km 34 until the "
                + "end of the month.|Snow on the Shipka pass|02 Mar 2016 06:45|The pass is open for cars with winter "
                + "tyres; trucks over 12 t are not allowed.",
                refreshed(activity, RoadConditionsFragment.BASIC_TAG, R.id.srl_fragment_road_conditions,
                        R.id.rv_fragment_road_conditions));
        assertEquals("Road conditions", activity.getSupportActionBar().getTitle());
    }

    static void awaitEmpty(MainActivity activity, int emptyId, int rvId) {
        // The null check is needed because the empty text exists only once the fragment's view is
        // created; isShown also requires every ancestor to be visible.
        await(() -> activity.findViewById(emptyId) != null && activity.findViewById(emptyId).isShown());
        assertEquals(View.GONE, activity.findViewById(rvId).getVisibility());
    }

    @Test
    public void emptyTextsShowWhenNothingComes() throws Exception {
        // No station within reach of Berlin
        signIn();
        MainActivity abroad = tap(main(52.52, 13.405), R.id.drawer_prices);
        awaitEmpty(abroad, R.id.tv_fragment_prices_empty, R.id.rv_fragment_prices);
        assertEquals("No prices for this fuel", text(abroad, R.id.tv_fragment_prices_empty));

        // The app started while its backend cannot be reached
        int closedPort;
        // The socket is bound and closed at once, so the port was free a moment ago and nothing
        // listens on it; every request to it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // MainActivity is built only after this point, so its requests go to the closed port.
        System.setProperty(RestClient.ENDPOINT_PROPERTY, "http://127.0.0.1:" + closedPort);
        try {
            // Running the application's onCreate again lets it read the new endpoint property.
            RuntimeEnvironment.getApplication().onCreate();
            MainActivity offline = open(R.id.drawer_news);
            awaitEmpty(offline, R.id.tv_fragment_news_empty, R.id.rv_fragment_news);
            assertEquals("No news", text(offline, R.id.tv_fragment_news_empty));
            tap(offline, R.id.drawer_road_conditions);
            awaitEmpty(offline, R.id.tv_fragment_road_conditions_empty, R.id.rv_fragment_road_conditions);
            assertEquals("No road conditions", text(offline, R.id.tv_fragment_road_conditions_empty));
        } finally {
            // Restored in finally so that later tests in this class reach the server again, even
            // after a failed assertion.
            System.setProperty(RestClient.ENDPOINT_PROPERTY, server.url());
        }
    }

    @Test
    public void newsWithAStaleTokenLogsOut() {
        signIn();
        AppPreferences.setUserToken(context(), "stale");
        MainActivity activity = main(42.6977, 23.3219);
        // home's own call is refused first
        await(() -> shadowOf(activity).getNextStartedService() != null);
        tap(activity, R.id.drawer_news);
        await(() -> {
            Intent service = shadowOf(activity).getNextStartedService();
            return service != null && LogoutService.class.getName().equals(service.getComponent().getClassName());
        });
        // With a refused token, the news section starts the logout and does not show its empty
        // text.
        assertFalse(activity.findViewById(R.id.tv_fragment_news_empty).isShown());
    }
}
