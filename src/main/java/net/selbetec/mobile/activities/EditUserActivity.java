/*
 * Takes the signed-in user that the base activity loaded, copies the editable values into its own
 * fields, and fills the form from them. The birthday button and the two list buttons change only
 * those copies, through the date picker and ChangeSettingsItemsActivity results. Saving reads the
 * text fields and spinners and posts everything with the user token. On success, it writes the
 * values into the user, the base activity, the preferences and an event, then closes. Each spinner
 * relies on its pair list keeping the adapter's order, so a position maps to a key in both
 * directions.
 */
package net.selbetec.mobile.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.rey.material.widget.Button;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.Spinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.selbetec.mobile.SelbetecApp;
import net.selbetec.mobile.R;
import net.selbetec.mobile.activities.abstracts.AActivity;
import net.selbetec.mobile.adapters.SpinnerAdapter;
import net.selbetec.mobile.constants.Constants;
import net.selbetec.mobile.models.User;
import net.selbetec.mobile.models.event.UserUpdatedEvent;
import net.selbetec.mobile.preferences.AppPreferences;
import net.selbetec.mobile.rest.model.SettingsResponse;
import net.selbetec.mobile.services.LogoutService;
import net.selbetec.mobile.utils.DateUtil;
import net.selbetec.mobile.utils.LogUtil;
import net.selbetec.mobile.utils.SelbetecUtil;
import net.selbetec.mobile.utils.Util;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Edits the profile that SettingsFragment shows. Favourite brands and discount cards are picked
 * in ChangeSettingsItemsActivity; everything is sent with one /set_settings call when save is
 * tapped, and the stored user is updated only after the server accepts it.
 */
public class EditUserActivity extends AActivity implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener {

    /**
     * Tag used when logging request failures.
     */
    public static final String BASIC_TAG = EditUserActivity.class.getName();

    /**
     * Request codes for ChangeSettingsItemsActivity; matched in onActivityResult.
     */
    private static final int REQUEST_FAVORITE_BRANDS = 1;
    private static final int REQUEST_DISCOUNT_CARDS = 2;

    @Bind(R.id.toolbar_activity_edit_user) Toolbar toolbar;
    @Bind(R.id.et_activity_edit_user_first_name) MaterialEditText etFirstName;
    @Bind(R.id.et_activity_edit_user_last_name) MaterialEditText etLastName;
    @Bind(R.id.spinner_activity_edit_user_gender) Spinner spinnerGender;
    @Bind(R.id.btn_activity_edit_user_birthday) Button btnBirthday;
    @Bind(R.id.spinner_activity_edit_user_fuel) Spinner spinnerFuel;
    @Bind(R.id.spinner_activity_edit_user_language) Spinner spinnerLanguage;
    @Bind(R.id.spinner_activity_edit_user_country) Spinner spinnerCountry;
    @Bind(R.id.cb_activity_edit_user_notifications) CheckBox cbNotifications;
    @Bind(R.id.btn_activity_edit_user_favorite_brands) Button btnFavoriteBrands;
    @Bind(R.id.btn_activity_edit_user_discount_cards) Button btnDiscountCards;

    /**
     * The same User object the base activity holds. It is changed only after the server accepts a
     * save.
     */
    private User mUser;
    /**
     * Read once at creation and sent with every save, so the server receives this device's push
     * token together with the notification choice.
     */
    private String mGcmToken;

    /**
     * Key and display name pairs; spinner position i shows the i-th pair's name.
     */
    private List<Pair<String, String>> mGenders;
    private List<Pair<String, String>> mFuels;
    private List<Pair<String, String>> mLanguages;
    private List<Pair<String, String>> mCountries;

    /**
     * The birthday month is 1-based, as the server and SettingsFragment keep it.
     */
    private Integer mBirthdayDay;
    private Integer mBirthdayMonth;
    private Integer mBirthdayYear;

    /**
     * Comma-separated ids, as ChangeSettingsItemsActivity returns them.
     */
    private String mFavBrands;
    private String mPromocards;

    /**
     * Builds a plain intent with no extras; all starting values come from the stored user and the
     * preferences.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, EditUserActivity.class);
    }

    /**
     * The order matters. initVariables needs the user that AActivity read before super.onCreate
     * returned. Binding needs the content view. The spinners need their adapters before
     * setUserUiSettings can select positions.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user);
        initVariables();
        ButterKnife.bind(this);
        setToolbarUiSettings();
        initListeners();
        setupSpinners();
        setUserUiSettings();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    /**
     * Home leaves without saving, so any edits made on this screen are dropped.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.save:
                saveUser();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A cancelled pick, or one that returns no intent, keeps the previous value. A result intent
     * without the extra stores null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra(ChangeSettingsItemsActivity.EXTRA_RESULT);
            if (requestCode == REQUEST_FAVORITE_BRANDS) {
                mFavBrands = result;
            } else if (requestCode == REQUEST_DISCOUNT_CARDS) {
                mPromocards = result;
            }
        }
    }

    /**
     * The boolean is true for the favourite brands list and false for the discount cards list. The
     * request code tells the two results apart.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_activity_edit_user_birthday:
                showDatePickerDialog();
                break;

            case R.id.btn_activity_edit_user_favorite_brands:
                startActivityForResult(ChangeSettingsItemsActivity.getIntent(this, true), REQUEST_FAVORITE_BRANDS);
                break;

            case R.id.btn_activity_edit_user_discount_cards:
                startActivityForResult(ChangeSettingsItemsActivity.getIntent(this, false), REQUEST_DISCOUNT_CARDS);
                break;

            default:
                break;
        }
    }

    /**
     * DatePicker months are 0-based, so one is added before storing.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        mBirthdayDay = dayOfMonth;
        // For example, picking 5 March 1990 delivers monthOfYear 2, which is stored as 3.
        mBirthdayMonth = monthOfYear + 1;
        mBirthdayYear = year;
        showBirthday();
    }

    /**
     * The birthday and list ids are copied out of the user, so picking a date or returning from a
     * list never touches mUser before the server accepts a save.
     */
    private void initVariables() {
        mUser = getUser();
        mGcmToken = AppPreferences.getGcmToken(this);
        mGenders = SelbetecUtil.getGendersList();
        mFuels = SelbetecUtil.getFuelsList();
        mLanguages = SelbetecUtil.getLanguagesList();
        mCountries = SelbetecUtil.getCountriesList();

        // Any of the three parts may be null. The birthday counts as set only when all three are
        // present.
        mBirthdayDay = mUser.getBirthdayDay();
        mBirthdayMonth = mUser.getBirthdayMonth();
        mBirthdayYear = mUser.getBirthdayYear();
        mFavBrands = mUser.getFavBrands();
        mPromocards = mUser.getPromocards();
    }

    private void setToolbarUiSettings() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.edit_user_title));
    }

    private void initListeners() {
        btnBirthday.setOnClickListener(this);
        btnFavoriteBrands.setOnClickListener(this);
        btnDiscountCards.setOnClickListener(this);
    }

    /**
     * Each adapter lists the display names in pair order. As a result, spinner position i is pair
     * i, which getPosition and saveUser both depend on.
     */
    private void setupSpinners() {
        spinnerGender.setAdapter(new SpinnerAdapter(this, getNames(mGenders)));
        spinnerFuel.setAdapter(new SpinnerAdapter(this, getNames(mFuels)));
        spinnerLanguage.setAdapter(new SpinnerAdapter(this, getNames(mLanguages)));
        spinnerCountry.setAdapter(new SpinnerAdapter(this, getNames(mCountries)));
    }

    /**
     * Fills the form from the stored user. Language and country come from the app preferences,
     * which is where SettingsFragment reads them.
     */
    private void setUserUiSettings() {
        // Uses an empty string whenever Util.isStringNotNull rejects the stored name.
        etFirstName.setText(Util.isStringNotNull(mUser.getFirstName()) ? mUser.getFirstName() : "");
        etLastName.setText(Util.isStringNotNull(mUser.getLastName()) ? mUser.getLastName() : "");

        // A user without a gender gets the list's empty entry.
        spinnerGender.setSelection(getPosition(mGenders, Util.isStringNotNull(mUser.getGender()) ? mUser.getGender() : ""));
        // A fuel key missing from the list, or a null one, selects position 0, because getPosition
        // finds no match.
        spinnerFuel.setSelection(getPosition(mFuels, mUser.getFavFuel()));
        spinnerLanguage.setSelection(getPosition(mLanguages, AppPreferences.getLanguageLocale(this)));
        spinnerCountry.setSelection(getPosition(mCountries, AppPreferences.getCountry(this)));

        // The box is ticked only for an exact match. Any other value, including null, leaves it
        // unticked.
        cbNotifications.setChecked(Constants.TURN_ON_NOTIFICATIONS.equals(mUser.getNotifications()));

        showBirthday();
    }

    /**
     * Shows the formatted date only when day, month and year are all set; otherwise it shows the
     * prompt text.
     */
    private void showBirthday() {
        if (mBirthdayDay != null && mBirthdayMonth != null && mBirthdayYear != null) {
            btnBirthday.setText(DateUtil.convertMillisInBirthdayFormat(getBirthdayCalendar().getTimeInMillis()));
        } else {
            btnBirthday.setText(getString(R.string.edit_user_birthday_choose));
        }
    }

    /**
     * The stored birthday, or today when none is set.
     */
    private Calendar getBirthdayCalendar() {
        // clear resets the hour and smaller fields, so the millis point to the start of that date.
        // The month goes back to Calendar's 0-based form; for example, stored 3 becomes
        // Calendar.MARCH.
        Calendar calendar = Calendar.getInstance();
        if (mBirthdayDay != null && mBirthdayMonth != null && mBirthdayYear != null) {
            calendar.clear();
            calendar.set(mBirthdayYear, mBirthdayMonth - 1, mBirthdayDay);
        }
        return calendar;
    }

    /**
     * With no birthday set, the dialog opens on today's date. Otherwise it opens on the stored
     * one.
     */
    private void showDatePickerDialog() {
        Calendar calendar = getBirthdayCalendar();
        new DatePickerDialog(this, this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Sends the whole edited profile. The photo and file name are left out, so the avatar stays
     * as it is.
     */
    private void saveUser() {
        // Everything is captured in finals, so the callback applies exactly what was sent, even if
        // the form changes while the request is running.
        final String firstName = etFirstName.getText().toString();
        final String lastName = etLastName.getText().toString();
        // The selected position indexes the pair list, and the key, not the display name, is sent.
        final String gender = mGenders.get(spinnerGender.getSelectedItemPosition()).first;
        final String favFuel = mFuels.get(spinnerFuel.getSelectedItemPosition()).first;
        final String language = mLanguages.get(spinnerLanguage.getSelectedItemPosition()).first;
        final String country = mCountries.get(spinnerCountry.getSelectedItemPosition()).first;
        final String notifications = cbNotifications.isChecked()
                ? Constants.TURN_ON_NOTIFICATIONS : Constants.TURN_OFF_NOTIFICATIONS;
        final Integer birthdayDay = mBirthdayDay;
        final Integer birthdayMonth = mBirthdayMonth;
        final Integer birthdayYear = mBirthdayYear;
        final String favBrands = mFavBrands;
        final String promocards = mPromocards;

        // Nothing is written locally before the server answers. A failed or rejected save leaves
        // the user and preferences unchanged and keeps the form open.
        SelbetecApp.getRestClient().getAuthRestService().setSettings(getToken(), firstName, lastName,
                gender, birthdayDay, birthdayMonth, birthdayYear,
                favFuel, favBrands, promocards,
                null, null,
                notifications, mGcmToken, language, country, new Callback<SettingsResponse>() {
                    @Override
                    public void success(SettingsResponse settingsResponse, Response response) {
                        // A null response or a false status skips all local updates.
                        if (settingsResponse != null && settingsResponse.getStatus()) {
                            mUser.setFirstName(firstName);
                            mUser.setLastName(lastName);
                            mUser.setGender(gender);
                            mUser.setBirthdayDay(birthdayDay);
                            mUser.setBirthdayMonth(birthdayMonth);
                            mUser.setBirthdayYear(birthdayYear);
                            mUser.setFavFuel(favFuel);
                            mUser.setFavBrands(favBrands);
                            mUser.setPromocards(promocards);
                            mUser.setNotifications(notifications);
                            mUser.setLanguage(language);
                            mUser.setCountry(country);

                            // update user in activity & local preferences
                            setUser(mUser);
                            // Country and language are also stored on their own, because the form
                            // and other screens read them from the preferences.
                            AppPreferences.setUser(EditUserActivity.this, mUser);
                            AppPreferences.setCountry(EditUserActivity.this, country);
                            // The locale is changed only when the language actually differs, so
                            // saving without a language change leaves the current locale in place.
                            if (!language.equals(AppPreferences.getLanguageLocale(EditUserActivity.this))) {
                                AppPreferences.setLanguageLocale(EditUserActivity.this, language);
                                Util.setLocale(EditUserActivity.this, new Locale(language));
                            }
                            // Subscribers on the default bus receive the updated user and can
                            // refresh their own views.
                            EventBus.getDefault().post(new UserUpdatedEvent(mUser));

                            Toast.makeText(EditUserActivity.this, getString(R.string.toast_successful_user_update), Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (settingsResponse != null && settingsResponse.getErrorCode() != null && settingsResponse.getErrorCode() == 1) {
                            // error code 1 triggers logout
                            startService(LogoutService.getIntent(EditUserActivity.this));
                        } else {
                            // Covers a null response and any error code other than 1. The screen
                            // stays open with its edits.
                            Toast.makeText(EditUserActivity.this, getString(R.string.toast_general_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Reached on network or conversion failures. The error is logged and the
                        // user sees the generic message.
                        LogUtil.log(BASIC_TAG, error.toString());
                        Toast.makeText(EditUserActivity.this, getString(R.string.toast_general_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Collects the display names (second) in list order. An empty list gives an empty spinner.
     */
    private static List<String> getNames(List<Pair<String, String>> pairs) {
        List<String> names = new ArrayList<>();
        for (Pair<String, String> pair : pairs) {
            names.add(pair.second);
        }
        return names;
    }

    /**
     * The position of the pair with the given key, or 0 when no pair has it.
     */
    private static int getPosition(List<Pair<String, String>> pairs, String key) {
        for (int i = 0; i < pairs.size(); i++) {
            // The key is compared from the pair's side, so a null key matches nothing. For
            // example, with keys a, b and c, key c gives 2 and key x gives 0.
            if (pairs.get(i).first.equals(key)) {
                return i;
            }
        }
        return 0;
    }
}
