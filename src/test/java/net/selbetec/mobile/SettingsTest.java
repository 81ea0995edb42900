/*
 * Drives the settings screen, the profile editor and the favourites pickers through their UI under
 * Robolectric, and checks what they show and what reaches the test server. Most tests sign in with
 * a form of their own, so the server makes a new account whose edits stay out of other tests; the
 * bare signIn uses the shared account the expected texts describe. settings() opens the section
 * from the drawer and waits for /get_settings to fill it, and shown() flattens its texts into one
 * '|'-joined string. pick, picker, listed and saved drive the avatar dialog and the item pickers.
 */
package net.selbetec.mobile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rey.material.app.Dialog;
import com.rey.material.widget.Spinner;

import net.selbetec.mobile.activities.ChangeSettingsItemsActivity;
import net.selbetec.mobile.activities.EditUserActivity;
import net.selbetec.mobile.activities.MainActivity;
import net.selbetec.mobile.models.User;
import net.selbetec.mobile.preferences.AppPreferences;
import net.selbetec.mobile.rest.model.LoginResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends JobTest {

    /**
     * Toast text shown after a profile save. Tests wait for it as the sign that /set_settings
     * answered.
     */
    static final String UPDATED = "Your profile was updated";

    /** Stores a user of the server as LoginActivity does; a new account keeps edits away from other tests. */
    static void signIn(String... form) {
        // form is passed to /login unchanged.
        LoginResponse response = new Gson().fromJson(post("/login", form), LoginResponse.class);
        // The login answer carries the fuel beside the user, not inside it, so it is copied onto
        // the user before storing.
        response.getUser().setFavoriteFuel(response.getFuel());
        AppPreferences.setUser(context(), response.getUser());
        AppPreferences.setUserToken(context(), response.getToken());
    }

    /** MainActivity's settings section, once /get_settings answered. */
    static MainActivity settings() {
        MainActivity activity = ListsTest.tap(ListsTest.main(42.6977, 23.3219), R.id.drawer_settings);
        // The country text is filled only from the answer, so a non-empty text means the section
        // has loaded. The null check covers the time before the fragment's view exists.
        await(() -> activity.findViewById(R.id.tv_fragment_settings_country) != null
                && ((TextView) activity.findViewById(R.id.tv_fragment_settings_country)).length() > 0);
        return activity;
    }

    /** Every text of the settings screen, the favourite lists laid out. */
    static String shown(MainActivity activity) {
        // rows is called on both lists only so that their rows are laid out before texts walks the
        // container.
        ListsTest.rows((RecyclerView) activity.findViewById(R.id.rv_fragment_settings_favorite_brands));
        ListsTest.rows((RecyclerView) activity.findViewById(R.id.rv_fragment_settings_promotions));
        return String.join("|", texts(activity.findViewById(R.id.sv_fragment_settings_container)));
    }

    @Test
    public void settingsShowTheProfileAndFavouritesInTheUsersOrder() {
        signIn();
        User user = AppPreferences.getUser(context());
        // Brands 3 then 1: the expected text lists brand 3 before brand 1, following the user's
        // order rather than the ids.
        user.setFavBrands("3,1");
        AppPreferences.setUser(context(), user);
        MainActivity activity = settings();
        assertEquals("Settings", activity.getSupportActionBar().getTitle());
        assertEquals("Ivan Petrov|Gender|Male|Birthday|14/6/1985|Favourite fuel|Gasoline 95|Language|English|"
                + "Country|Bulgaria|Favourite brands|Lukoil|Shell|Discount cards|OMV Smart", shown(activity));
        // the avatar replaces the smaller placeholder; Picasso hands results over after a delay
        ImageView avatar = (ImageView) activity.findViewById(R.id.iv_fragment_settings_profile);
        // The wait ends only when the avatar's intrinsic width equals this dimension, which the
        // placeholder does not have.
        int size = activity.getResources().getDimensionPixelSize(R.dimen.settings_avatar_size);
        await(() -> {
            // Each poll advances the main looper by 50 ms, so delayed posts get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return avatar.getDrawable().getIntrinsicWidth() == size;
        });
    }

    @Test
    public void anonymousProfileShowsNoNameAndNoGender() {
        signIn("provider", "anon", "phoneid", "settings-anon");
        MainActivity activity = settings();
        // INVISIBLE keeps the name's space in the layout, whereas the gender container is removed
        // with GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_fragment_settings_username).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_fragment_settings_gender_container).getVisibility());
    }

    /** Taps the avatar and picks the dialog's action; returns the picker that the app started. */
    static Intent pick(MainActivity activity, int viewId, int action) {
        // The tapped view opens a dialog, and the action id chooses which of its buttons is
        // clicked.
        activity.findViewById(viewId).performClick();
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
        // Returns the intent started for a result, which the test then answers with receiveResult.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void avatarFromCameraOrGalleryGoesToSetSettings() throws Exception {
        signIn("provider", "facebook", "email", "avatar@example.com", "token", "fb");
        MainActivity activity = settings();

        // The negative action opens the camera and the positive one the gallery, as the asserted
        // actions show.
        Intent camera = pick(activity, R.id.iv_fragment_settings_profile, Dialog.ACTION_NEGATIVE);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        await(() -> UPDATED.equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = server.lastRequest("/set_settings");
        // photo is Base64 that may contain line breaks, hence the MIME decoder. It decodes to a
        // JPEG still 8 pixels wide, so the bitmap was compressed without scaling.
        byte[] jpeg = Base64.getMimeDecoder().decode(sent.get("photo"));
        assertEquals(8, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        assertEquals("update.jpg", sent.get("filename"));
        // The upload also sends the profile fields, not the photo alone.
        assertEquals("Facebook", sent.get("first_name"));

        // Resetting the toast keeps the wait below from matching the toast of the first upload.
        ShadowToast.reset();
        File picture = File.createTempFile("avatar", ".jpg");
        byte[] bytes = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, 1, 2, 3};
        Files.write(picture.toPath(), bytes);
        Intent gallery = pick(activity, R.id.fab_fragment_settings_edit_avatar, Dialog.ACTION_POSITIVE);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        await(() -> UPDATED.equals(ShadowToast.getTextOfLatestToast()));
        // The gallery file arrives byte for byte, not re-encoded as the camera bitmap was.
        assertArrayEquals(bytes, Base64.getMimeDecoder().decode(server.lastRequest("/set_settings").get("photo")));

        // the answer to a pick that is followed at once by leaving the screen still lands
        ShadowToast.reset();
        gallery = pick(activity, R.id.fab_fragment_settings_edit_avatar, Dialog.ACTION_POSITIVE);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // executePendingTransactions makes the switch to home happen now rather than stay queued,
        // before the wait for the upload's toast.
        ListsTest.tap(activity, R.id.drawer_home).getFragmentManager().executePendingTransactions();
        await(() -> UPDATED.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void editedProfileIsSavedAndShownInSettings() {
        signIn("provider", "facebook", "email", "edit@example.com", "token", "fb");
        MainActivity activity = settings();
        activity.findViewById(R.id.fab_fragment_settings_edit).performClick();
        EditUserActivity edit = next(activity, EditUserActivity.class);
        ((TextView) edit.findViewById(R.id.et_activity_edit_user_first_name)).setText("Dimitar");
        ((Spinner) edit.findViewById(R.id.spinner_activity_edit_user_gender)).setSelection(1);
        ((Spinner) edit.findViewById(R.id.spinner_activity_edit_user_fuel)).setSelection(1);
        edit.findViewById(R.id.btn_activity_edit_user_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0 here: 1990, 2, 5 is the fifth of the third month. It is shown as
        // 5/3/1990 and saved as birthday_month 3.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands its click on through the looper
        // Selection 1 of the gender and fuel spinners gives Female and Diesel in the expected text
        // below.
        shadowOf(edit).clickMenuItem(R.id.save);

        await(edit::isFinishing);
        assertEquals(UPDATED, ShadowToast.getTextOfLatestToast());
        String expected = "Dimitar User|Gender|Female|Birthday|5/3/1990|Favourite fuel|Diesel|Language|English|"
                + "Country|Bulgaria|Favourite brands|Discount cards";
        // The settings screen shows the edits once the editor closes. This new account has no
        // favourite brands or discount cards, so both lists are empty.
        await(() -> expected.equals(shown(activity)));
        // Reads the profile back from the server to check that the values were stored, not just
        // shown.
        String saved = post("/get_settings", "token", AppPreferences.getUserToken(context()));
        assertTrue(saved, saved.contains("\"first_name\":\"Dimitar\"") && saved.contains("\"gender\":\"female\"")
                && saved.contains("\"fav_fuel\":\"diesel\"") && saved.contains("\"birthday_month\":3"));
    }

    /** Taps the button of the edit screen and returns the picker it opened, once listed. */
    static ChangeSettingsItemsActivity picker(EditUserActivity edit, int buttonId, int count) {
        edit.findViewById(buttonId).performClick();
        ChangeSettingsItemsActivity change = next(edit, ChangeSettingsItemsActivity.class);
        // The wait uses the adapter's item count, not the child count: on a short screen fewer
        // rows are bound than listed.
        await(() -> list(change).getAdapter().getItemCount() == count);
        return change;
    }

    static RecyclerView list(ChangeSettingsItemsActivity change) {
        return (RecyclerView) change.findViewById(R.id.rv_activity_change_settings_items);
    }

    /** The picker's label, its rows and their check marks. */
    static String listed(ChangeSettingsItemsActivity change) {
        RecyclerView rv = list(change);
        // The result is the label, then ': ', then the rows as rows joins them, then one mark per
        // child view.
        StringBuilder out = new StringBuilder(((TextView) change.findViewById(R.id.tv_activity_change_settings_items_label))
                .getText() + ": " + ListsTest.rows(rv));
        for (int i = 0; i < rv.getChildCount(); i++) {
            // A child whose check box is checked gives " x", otherwise " -".
            out.append(((Checkable) rv.getChildAt(i).findViewById(R.id.cb_item_settings)).isChecked() ? " x" : " -");
        }
        return out.toString();
    }

    static String saved(ChangeSettingsItemsActivity change) {
        shadowOf(change).clickMenuItem(R.id.save);
        // Save finishes the picker at once with RESULT_OK, and the chosen ids come back as a
        // comma-joined string in EXTRA_RESULT.
        assertTrue(change.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        return shadowOf(change).getResultIntent().getStringExtra(ChangeSettingsItemsActivity.EXTRA_RESULT);
    }

    @Test
    @Config(qualifiers = "h320dp")
    public void favouritesListAllWithTheUsersCheckedAndSaveReturnsTheChecked() {
        signIn();
        // Petrol, the last of five brands, lies below this short screen: its row is not bound before save
        User user = AppPreferences.getUser(context());
        // The user starts with ids 1, 3 and 5, including the unbound last row.
        user.setFavBrands("1,3,5");
        AppPreferences.setUser(context(), user);
        EditUserActivity edit = Robolectric.buildActivity(EditUserActivity.class).setup().get();
        ChangeSettingsItemsActivity brands = picker(edit, R.id.btn_activity_edit_user_favorite_brands, 5);
        // At h320dp only four of the five rows have views.
        assertEquals(4, list(brands).getChildCount());
        // Clicking the third row's box clears it, and clicking the fourth row's box ticks it.
        list(brands).getChildAt(2).findViewById(R.id.cb_item_settings).performClick();
        list(brands).getChildAt(3).findViewById(R.id.cb_item_settings).performClick();
        // Kept ids stay in their stored order and the new one goes last: 1,3,5 minus 3 plus 4
        // gives 1,5,4. Id 5 survives even though its row was never bound.
        assertEquals("1,5,4", saved(brands));
        assertEquals("Favourite brands: Shell|OMV|Lukoil|Eko|Petrol x - - x x", listed(brands));

        // The cards picker lists four entries. With no taps it returns the user's single card, 2.
        ChangeSettingsItemsActivity cards = picker(edit, R.id.btn_activity_edit_user_discount_cards, 4);
        assertEquals("Discount cards: Shell ClubSmart|OMV Smart|Lukoil Club|Eko Card - x - -", listed(cards));
        assertEquals("2", saved(cards));
    }
}
