/*
 * Drives the details screen end to end under Robolectric against the shared test server. Each test
 * signs in, opens the screen for a brand id and an optional station id through open, and waits for
 * rows and markers. It then clicks buttons, fills dialogs, and checks the started intents, toasts
 * and the fields the server received. Helpers read the list's texts, the map, the latest dialog,
 * the gallery's picture URLs and the comment count. Results arrive asynchronously, so each check
 * follows an await on the state it needs rather than a fixed wait.
 */
package net.selbetec.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import net.selbetec.mobile.activities.GalleryActivity;
import net.selbetec.mobile.activities.SelbetecDetailsActivity;
import net.selbetec.mobile.fragments.PhotoDetailsFragment;
import net.selbetec.mobile.models.Picture;
import net.selbetec.mobile.preferences.AppPreferences;
import net.selbetec.mobile.rest.model.StationResponse;
import net.selbetec.mobile.services.LogoutService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 18 to 23: the station and brand details screen, its dialogs, and the gallery. */
@Config(qualifiers = "w480dp-h2400dp")
public class DetailsTest extends JobTest {

    /**
     * The station rows come in a fixed order: header texts, action buttons, brand, fuels with
     * prices in the chosen language's decimal format, then comments with their author lines. Any
     * reordering of the adapter breaks the first assertion.
     */
    @Test
    public void stationShowsRowsMarkerAndButtons() {
        signIn();
        SelbetecDetailsActivity a = open(1L, 1L);
        assertEquals(Arrays.asList("Shell Sofia Center", "2 Shipka St", "Sofia", "00:00 - 24:00",
                "Navigate", "Call", "Shell", "Fuels", "Gasoline 95", "2,14 BGN/l", "Diesel", "2,08 BGN/l",
                "Gasoline 98", "2,36 BGN/l", "Diesel+", "2,20 BGN/l", "Comments",
                "Always busy in the morning.", "Georgi, 28 Feb 2016 18:40",
                "Friendly staff, clean toilets.", "Maria Ivanova, 12 Feb 2016 09:15"), texts(rows(a)));
        // cash, cards, ATM, parking, shop, Wi-Fi
        assertEquals(6, ((RecyclerView) a.findViewById(R.id.rv_item_station_details_info)).getAdapter().getItemCount());
        Marker marker = map(a).getMarkers().get(0);
        assertEquals(1, map(a).getMarkers().size());
        assertEquals("Shell Sofia Center", marker.getTitle());
        // The marker takes the station's own coordinates; the same pair, joined by a comma,
        // appears in the navigation Uri checked below.
        assertEquals(42.6921, marker.getPosition().latitude, 1e-9);

        a.findViewById(R.id.btn_item_station_details_navigation).performClick();
        // Built by IntentUtil.getNavigationIntent, whose Double-to-text formatting always writes a
        // dot.
        assertEquals("google.navigation:q=42.6921,23.3352", shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.btn_item_station_details_phone).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+359 2 401 0001", dial.getDataString());
        // The brand button opens a second details screen for the brand alone, and its first row is
        // the brand name.
        a.findViewById(R.id.btn_item_station_details_brand).performClick();
        SelbetecDetailsActivity brand = next(a, SelbetecDetailsActivity.class);
        // The new activity loads its rows on its own, so the test waits for them before reading.
        await(() -> !texts(rows(brand)).isEmpty());
        assertEquals("Shell", texts(rows(brand)).get(0));
    }

    /**
     * Station 3 starts with one comment. A filled dialog posts text and rating and reloads the
     * rows, while an empty one is refused without a request.
     */
    @Test
    public void commentNeedsTextOrRatingAndReloads() {
        signIn();
        SelbetecDetailsActivity a = open(2L, 3L);
        assertEquals(1, comments(texts(rows(a))));

        Dialog dialog = showDialog(a, R.id.fab_activity_station_details_add_comment);
        ((EditText) dialog.findViewById(R.id.et_dialog_comment)).setText("Quick service");
        ((RatingBar) dialog.findViewById(R.id.rb_dialog_comment)).setRating(4f);
        dialog.findViewById(android.R.id.button1).performClick();
        await(() -> texts(rows(a)).contains("Quick service"));
        assertEquals(context().getString(R.string.toast_comment_success), ShadowToast.getTextOfLatestToast());
        // The rating travels as the float's text, so 4 stars are sent as 4.0.
        assertEquals("4.0", server.lastRequest("/comment").get("rating"));

        // the next dialog starts with no rating, so left empty it shows its toast
        dialog = showDialog(a, R.id.fab_activity_station_details_add_comment);
        dialog.findViewById(android.R.id.button1).performClick();
        // Idling the main looper lets the refused dialog post its toast before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context().getString(R.string.toast_comment_empty), ShadowToast.getTextOfLatestToast());
        // the empty attempt sent nothing: exactly one comment came, the new one first
        List<String> rows = texts(rows(a));
        assertEquals(2, comments(rows));
        // The line after the new comment must be its author line: the signed-in user's name
        // followed by the date.
        assertTrue(rows.get(rows.indexOf("Quick service") + 1).startsWith("Ivan Petrov, "));
    }

    @Test
    public void photoFromGalleryAndCameraIsUploadedAndListed() throws Exception {
        signIn();
        SelbetecDetailsActivity a = open(2L, 2L);
        // Station 2 has no pictures at first, so the Pictures header stays absent until an upload
        // succeeds.
        assertFalse(texts(rows(a)).contains("Pictures"));

        File file = File.createTempFile("pick", ".jpg");
        byte[] bytes = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4, 5};
        Files.write(file.toPath(), bytes);
        showDialog(a, R.id.fab_activity_station_details_add_picture)
                .findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked Uri points at the temp file, and its exact bytes must reach the server,
        // base64 encoded in the photo field.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        await(() -> texts(rows(a)).contains("Pictures"));
        assertEquals(context().getString(R.string.toast_photo_success), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(bytes, Base64.decode(server.lastRequest("/photo").get("photo"), Base64.DEFAULT));

        showDialog(a, R.id.fab_activity_station_details_add_picture)
                .findViewById(com.rey.material.app.Dialog.ACTION_NEGATIVE).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // pictures reads the URLs through the gallery button, so a count of 2 means both uploads
        // are listed.
        await(() -> pictures(a).size() == 2);
        assertEquals("new_photo.jpg", server.lastRequest("/photo").get("filename"));
        // the thumbnail went as a JPEG file
        assertEquals((byte) 0xd8, Base64.decode(server.lastRequest("/photo").get("photo"), Base64.DEFAULT)[1]);
    }

    @Test
    public void wrongPricesSendsEditedRowsAndComment() {
        signIn();
        // Station 4 lists four fuels. The dialog shows each current price as editable text, and
        // the report carries one price field per listed fuel, edited or not.
        SelbetecDetailsActivity a = open(4L, 4L);
        // the rows keep the dot where the chosen language writes decimals with a comma
        Locale.setDefault(Locale.GERMAN);
        // The dialog is built after the default changes, so only it runs under German decimal
        // rules.
        Dialog dialog = showDialog(a, R.id.fab_activity_station_details_wrong_prices);
        ViewGroup holder = (ViewGroup) dialog.findViewById(R.id.ll_dialog_wrong_prices_et_holder);
        // texts reads labels and values in turn, so holder child 1 is the second fuel's row, whose
        // edit field is changed next.
        assertEquals(Arrays.asList("Gasoline 95", "2.09", "Diesel", "2.03", "LPG", "0.98", "Gasoline 95+", "2.20"),
                texts(holder));
        ((EditText) holder.getChildAt(1).findViewById(R.id.et_view_edit_price)).setText("1.99");
        ((EditText) dialog.findViewById(R.id.et_dialog_wrong_prices_comment)).setText("Diesel is cheaper");
        dialog.findViewById(android.R.id.button1).performClick();
        // A price report ends with the same success toast as a comment.
        await(() -> context().getString(R.string.toast_comment_success).equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> report = server.reports().get(server.reports().size() - 1);
        assertEquals("4", report.get("id"));
        assertEquals("Diesel is cheaper", report.get("text"));
        assertEquals(Arrays.asList("2.09", "1.99", "0.98", "2.20"), Arrays.asList(report.get("gasoline_price"),
                report.get("diesel_price"), report.get("lpg_price"), report.get("gasoline95plus_price")));
        // A fuel the station does not sell is left out of the report rather than sent empty.
        assertFalse(report.containsKey("gasoline98_price"));
    }

    @Test
    public void brandShowsPricesStationsAndMarkers() {
        signIn();
        // A last known position is stored before the brand screen opens, so it is in place before
        // the rows load.
        AppPreferences.setLastLat(context(), 42.6977);
        AppPreferences.setLastLng(context(), 23.3219);
        SelbetecDetailsActivity a = open(1L, null);
        List<String> rows = texts(rows(a));
        assertEquals(Arrays.asList("Shell", "48 Sitnyakovo Blvd, Sofia", "Call", "http://www.shell.bg", "Prices",
                "Gasoline 95", "2,14 BGN/l", "Diesel", "2,08 BGN/l", "LPG", "1,02 BGN/l", "Gasoline 98", "2,36 BGN/l",
                "Diesel+", "2,20 BGN/l", "Stations", "Shell Sofia Center", "2 Shipka St"), rows.subList(0, 18));
        // Station names sit at indices 16, 19 and 22, so each station block adds three texts.
        assertEquals(Arrays.asList("Shell Cherni Vrah", "Shell Plovdiv Maritsa"),
                Arrays.asList(rows.get(19), rows.get(22)));
        assertEquals(3, map(a).getMarkers().size());
        Marker plovdiv = map(a).getMarkers().get(2);
        assertEquals("Shell Plovdiv Maritsa", plovdiv.getTitle());
        // Tapping the marker and then its info window opens that station's details, identified by
        // the station_id extra.
        map(a).clickMarker(plovdiv);
        map(a).clickInfoWindow();
        assertEquals(8L, shadowOf(a).getNextStartedActivity().getLongExtra("station_id", 0));

        a.findViewById(R.id.btn_item_station_details_phone).performClick();
        assertEquals("tel:+359 2 400 0101", shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.btn_item_station_details_brand).performClick();
        assertEquals("http://www.shell.bg", shadowOf(a).getNextStartedActivity().getDataString());

        RecyclerView rv = rows(a);
        // With three stations, the item two from the end is the second station's block.
        rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 2).itemView.performClick();
        SelbetecDetailsActivity station = next(a, SelbetecDetailsActivity.class);
        await(() -> !texts(rows(station)).isEmpty());
        assertEquals("Shell Cherni Vrah", texts(rows(station)).get(0));
    }

    @Test
    public void galleryPagesThePictures() {
        String token = signIn().getToken();
        // Two PNG pictures, 1 and 2 pixels wide, are uploaded straight to the server for station 6
        // before the screen opens, so their widths later tell which page shows which.
        for (int i = 1; i <= 2; i++) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(i, i, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            post("/photo", "token", token, "id", "6", "filename", "p.png",
                    "photo", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
        }
        SelbetecDetailsActivity a = open(2L, 6L);
        List<String> urls = pictures(a);
        a.findViewById(R.id.btn_item_station_details_picture).performClick();
        GalleryActivity gallery = next(a, GalleryActivity.class);
        ViewPager vp = gallery.findViewById(R.id.vp_activity_gallery);
        assertEquals(2, vp.getAdapter().getCount());
        // With two pages, both fragments stay alive under the pager's default off-screen limit of
        // one, so the loop below finds each.
        vp.setCurrentItem(1);
        List<String> shown = new ArrayList<>();
        final List<ImageView> views = new ArrayList<>();
        for (Fragment f : gallery.getFragmentManager().getFragments()) {
            if (f instanceof PhotoDetailsFragment) {
                shown.add(f.getArguments().getString("url"));
                views.add((ImageView) f.getView().findViewById(R.id.iv_fragment_photo_details));
            }
        }
        assertEquals(urls, shown);
        // Picasso hands its results over after a delay
        await(() -> {
            // Each poll advances the main looper by 50 ms so the image loader's delayed delivery
            // can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return views.get(0).getDrawable() != null && views.get(1).getDrawable() != null;
        });
        // newest first: the 2 px upload, then the 1 px one
        assertEquals(2, views.get(0).getDrawable().getIntrinsicWidth());
        assertEquals(1, views.get(1).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void unknownTokenLogsOut() {
        signIn();
        // Replacing the stored token after sign-in makes the server reject the details request,
        // and the app must then start LogoutService.
        AppPreferences.setUserToken(context(), "expired");
        Robolectric.buildActivity(SelbetecDetailsActivity.class,
                SelbetecDetailsActivity.getIntent(context(), 1L, 1L)).setup();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        assertEquals(LogoutService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    /** The details screen as the lists open it, once its rows came. */
    private static SelbetecDetailsActivity open(Long brandId, Long stationId) {
        SelbetecDetailsActivity a = Robolectric.buildActivity(SelbetecDetailsActivity.class,
                SelbetecDetailsActivity.getIntent(context(), brandId, stationId)).setup().get();
        // Waits for at least one marker as well as rows, so it only fits screens that put a
        // station on the map.
        await(() -> !texts(rows(a)).isEmpty() && map(a).getMarkers().size() > 0);
        return a;
    }

    private static RecyclerView rows(Activity a) {
        return a.findViewById(R.id.rv_activity_station_details);
    }

    private static GoogleMap map(Activity a) {
        // getMap returns the map at once, so tests can read markers without a callback.
        return ((MapFragment) a.getFragmentManager().findFragmentById(R.id.fl_activity_station_details_map_container)).getMap();
    }

    private static Dialog showDialog(Activity a, int fab) {
        a.findViewById(fab).performClick();
        // Idling lets the click's dialog appear before ShadowDialog.getLatestDialog is asked for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The picture URLs that the gallery button hands on. */
    private static List<String> pictures(Activity a) {
        View button = a.findViewById(R.id.btn_item_station_details_picture);
        List<String> urls = new ArrayList<>();
        // With no gallery button on screen, the list stays empty.
        if (button == null) {
            return urls;
        }
        // Clicking consumes the next started activity, so call this only when no earlier started
        // intent still needs checking.
        button.performClick();
        // The gallery gets the whole station as JSON in station_response; parsing it back as
        // StationResponse yields the picture URLs in the order sent.
        StationResponse station = new Gson().fromJson(shadowOf(a).getNextStartedActivity()
                .getStringExtra("station_response"), StationResponse.class);
        for (Picture p : station.getPicturesList()) {
            urls.add(p.getPictureUrl());
        }
        return urls;
    }

    /** Comment rows, counted by their "author, date" line. */
    private static int comments(List<String> texts) {
        int n = 0;
        for (String t : texts) {
            // Counts a line shaped as a name, a comma, a two-digit day, a three-letter month, a
            // four-digit year and an hh:mm time; a comment's own text matches only by chance.
            n += t.matches(".+, \\d\\d \\w{3} \\d{4} \\d\\d:\\d\\d") ? 1 : 0;
        }
        return n;
    }
}
