/*
 * Shows the signed-in user's profile settings and lets them replace their avatar from the gallery
 * or the camera. On attach it takes the token, user and Picasso instance from the host activity.
 * Once the activity is created it sets up adapters, registers on the default EventBus and resolves
 * the fuel, language and country labels from local lists. It then asks the server for the brand
 * and promotion catalogs and draws the profile. A chosen photo is Base64-encoded and saved with
 * the whole profile, and a successful save posts a UserUpdatedEvent that this fragment also
 * receives to recompute labels and reload.
 */
package net.selbetec.mobile.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rey.material.app.Dialog;
import com.rey.material.app.SimpleDialog;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.selbetec.mobile.SelbetecApp;
import net.selbetec.mobile.R;
import net.selbetec.mobile.activities.EditUserActivity;
import net.selbetec.mobile.activities.abstracts.AActivity;
import net.selbetec.mobile.constants.Constants;
import net.selbetec.mobile.adapters.SettingsAdapter;
import net.selbetec.mobile.interfaces.IGotPicasso;
import net.selbetec.mobile.models.SettingsItem;
import net.selbetec.mobile.models.User;
import net.selbetec.mobile.models.event.UserUpdatedEvent;
import net.selbetec.mobile.picasso.RoundedTransformation;
import net.selbetec.mobile.preferences.AppPreferences;
import net.selbetec.mobile.rest.model.SettingsResponse;
import net.selbetec.mobile.services.LogoutService;
import net.selbetec.mobile.utils.FileUtil;
import net.selbetec.mobile.utils.SelbetecUtil;
import net.selbetec.mobile.utils.IntentUtil;
import net.selbetec.mobile.utils.LogUtil;
import net.selbetec.mobile.utils.Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The host activity must be an AActivity that also implements IGotPicasso, or onAttach throws.
 * Clicks from the two avatar controls and the edit button all arrive in this class's onClick.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {

    public static final String BASIC_TAG = SettingsFragment.class.getName();

    /**
     * These are request codes for startActivityForResult. onActivityResult uses them to tell
     * gallery replies from camera replies.
     */
    private final static int TAKE_PHOTO = 1;
    private final static int PICK_FROM_GALLERY = 2;

    private final static int SHOW_RV = 1;
    private final static int SHOW_PROGRESS_VIEW = 2;
    private final static int SHOW_EMPTY = 3;

    /**
     * The generated view binder fills these in onCreateView, which is why they are
     * package-private. They are null before binding and after unbinding.
     */
    @Bind(R.id.sv_fragment_settings_container)          ScrollView svContainer;
    @Bind(R.id.iv_fragment_settings_profile)            ImageView ivProfile;
    @Bind(R.id.tv_fragment_settings_username)           TextView tvUsername;
    @Bind(R.id.fab_fragment_settings_edit)              FloatingActionButton fabEdit;
    @Bind(R.id.tv_fragment_settings_birthday)           TextView tvBirthday;
    @Bind(R.id.tv_fragment_settings_gender)             TextView tvGender;
    @Bind(R.id.tv_fragment_settings_fuel)               TextView tvFuel;
    @Bind(R.id.tv_fragment_settings_language)               TextView tvLanguage;
    @Bind(R.id.tv_fragment_settings_country)               TextView tvCountry;
    @Bind(R.id.rv_fragment_settings_favorite_brands)    RecyclerView rvFavBrands;
    @Bind(R.id.rv_fragment_settings_promotions)         RecyclerView rvPromotions;
    @Bind(R.id.fl_fragment_settings_gender_container)   RelativeLayout rlGenderContainer;
    @Bind(R.id.fab_fragment_settings_edit_avatar)       com.rey.material.widget.FloatingActionButton fabEditAvatar;

    private Picasso mPicasso;
    private EventBus mBus;

    /**
     * The user comes from the activity on attach and is replaced by each UserUpdatedEvent. The
     * settings callback also edits it in place when the server supplies a missing country. The
     * list-filtering methods call it without checking, so it must be set by the time the settings
     * reply arrives.
     */
    private User mUser;
    private String mToken;
    /**
     * Read from preferences in initVariables. It is sent with both the settings fetch and the
     * settings save.
     */
    private String mGcmToken;

    private SettingsAdapter mBrandsAdapter;
    private SettingsAdapter mPromotionsAdapter;

    /**
     * In each pair, first is the stored key the lookups compare against and second is the label
     * shown. A pair that is still null shows as an empty label.
     */
    private Pair<String, String> mFavoriteFuel;
    private Pair<String, String> mLanguage;
    private Pair<String, String> mCountry;

    private ProgressDialog mProgressDialog;

    /**
     * Set from the most recent photo. If fileToBytes returns null, mEncodedString keeps the
     * previous image, or stays null, in which case the save sends the current avatar URL instead.
     */
    private File mAvatarFile;
    private byte [] mAvatarBytes;
    private String mEncodedString;

    /**
     * Takes no arguments because the fragment gets all its state from the host activity in
     * onAttach.
     */
    public static SettingsFragment getInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        // Runs the generated binder, so every @Bind field is set before onActivityCreated uses
        // them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters here. The adapters must exist before setRvUiSettings attaches them, and
        // the three label lookups must run before getSettingsData's callback calls
        // setUserUiSettings.
        initVariables();
        initListeners();
        setRvUiSettings();
        setupProgressDialog();

        getFavoriteFuel();
        getLanguage();
        getCountry();
        getSettingsData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts are inside the try, so a host that lacks either AActivity or IGotPicasso gets
        // the same rethrown message, and that message names only AActivity.
        try {
            mToken = ((AActivity) activity).getToken();
            mUser = ((AActivity) activity).getUser();
            mPicasso = ((IGotPicasso) activity).getPicasso();
        } catch (ClassCastException castException) {
            throw new ClassCastException(activity.toString() + " must implement "  + AActivity.class.getName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // pick from gallery
        if (requestCode == PICK_FROM_GALLERY && resultCode == Activity.RESULT_OK && data != null) {
            LogUtil.log(BASIC_TAG, "photo chosen!");
            Uri photoUri = Uri.parse(data.getDataString());
            String photoPath = Util.getRealPathFromURI(getActivity(), photoUri);
            if (Util.isStringNotNull(photoPath)) {
                mAvatarFile = new File(photoPath);
                // updateUserData runs even when the bytes are null, so the profile is still sent,
                // using whatever mEncodedString already holds.
                mAvatarBytes =  FileUtil.fileToBytes(mAvatarFile.getPath());
                if (mAvatarBytes != null)
                    mEncodedString = Base64.encodeToString(mAvatarBytes, Base64.DEFAULT);

                updateUserData();
            }
        }

        // take photo
        if (requestCode == TAKE_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            LogUtil.log(BASIC_TAG, "photo taken!");
            // The capture intent sets no output URI, so the camera returns a small bitmap under
            // the "data" extra. That bitmap is written to a new file and then read back as bytes.
            Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
            try {
                mAvatarFile = FileUtil.saveBitmap(FileUtil.createImageFile(), imageBitmap);
                mAvatarBytes =  FileUtil.fileToBytes(mAvatarFile.getPath());
                if (mAvatarBytes != null)
                    mEncodedString = Base64.encodeToString(mAvatarBytes, Base64.DEFAULT);

                updateUserData();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), getString(R.string.toast_photo_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * updateUserData posts this event after a successful save, so the fragment receives its own
     * update. The labels are resolved again before the server reload, so the redraw reflects the
     * new user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserUpdatedEvent event){
        mUser = event.getUser();
        getFavoriteFuel();
        getLanguage();
        getCountry();
        getSettingsData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mBus stays null if onActivityCreated never ran, because initVariables is the only place
        // that registers on the bus.
        if (mBus != null)
            mBus.unregister(this);
    }

    private void initVariables() {
        // Both lists start empty. getSettingsData fills them once the server replies.
        mBrandsAdapter = new SettingsAdapter(getActivity(), mPicasso, false, null);
        mPromotionsAdapter = new SettingsAdapter(getActivity(), mPicasso, false, null);
        mBus = EventBus.getDefault();
        mBus.register(this);

        mGcmToken = AppPreferences.getGcmToken(getActivity());
    }

    private void initListeners() {
        fabEdit.setOnClickListener(this);
        ivProfile.setOnClickListener(this);
        fabEditAvatar.setOnClickListener(this);
    }

    private void setRvUiSettings() {
        rvFavBrands.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvFavBrands.setAdapter(mBrandsAdapter);

        rvPromotions.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvPromotions.setAdapter(mPromotionsAdapter);
    }

    /**
     * Fetches the full brand and promotion catalogs, keeps only the user's entries and redraws the
     * profile. A network failure still redraws from local data. An error reply with error code 1
     * starts LogoutService, and any other error reply leaves the screen unchanged.
     */
    private void getSettingsData() {
        SelbetecApp.getRestClient().getAuthRestService().getSettings(mToken, mGcmToken, new Callback<SettingsResponse>() {
            @Override
            public void success(SettingsResponse settingsResponse, Response response) {
                if (settingsResponse != null && settingsResponse.getStatus()) {
                    getFavoriteBrandsForAdapter(settingsResponse.getBrands());
                    getPromotionsForAdapter(settingsResponse.getPromotions());
                    // set user's country if api has it
                    if (Util.isStringNull(mUser.getCountry()) && settingsResponse.getCurrentUser() != null &&
                            Util.isStringNotNull(settingsResponse.getCurrentUser().getCountry())) {
                        mUser.setCountry(settingsResponse.getCurrentUser().getCountry());
                        AppPreferences.setUser(getActivity(), mUser);
                    }
                    setUserUiSettings();
                } else { // API error response
                    if (Util.isFragmentOk(SettingsFragment.this)) {
                        if (settingsResponse != null)
                            if (settingsResponse.getErrorCode() != null && settingsResponse.getErrorCode() == 1)
                                getActivity().startService(LogoutService.getIntent(getActivity()));
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                setUserUiSettings();
            }
        });
    }

    /**
     * The scan has no break, so when several entries share a key the last one wins. When none
     * matches, mFavoriteFuel keeps its earlier value rather than becoming null.
     */
    private void getFavoriteFuel() {
        if (mUser != null)
            for (Pair<String, String> fuelPair : SelbetecUtil.getFuelsList())
                if (fuelPair.first.equals(mUser.getFavFuel()))
                    mFavoriteFuel = fuelPair;
    }

    private void getLanguage() {
        // The key is the locale stored in preferences, not the language field of mUser.
        String locale = AppPreferences.getLanguageLocale(getActivity());
        for (Pair<String, String> pair : SelbetecUtil.getLanguagesList())
            if (pair.first.equals(locale))
                mLanguage = pair;
    }

    private void getCountry() {
        // The country key also comes from preferences. It is unaffected by the country that
        // getSettingsData may write into mUser.
        String country = AppPreferences.getCountry(getActivity());
        for (Pair<String, String> pair : SelbetecUtil.getCountriesList())
            if (pair.first.equals(country))
                mCountry = pair;
    }

    private void getFavoriteBrandsForAdapter(List<SettingsItem> allBrands) {
        List<SettingsItem> brandsForAdapter = new ArrayList<SettingsItem>();
        // The favorites are a comma-separated id list, and each id is compared with the item id as
        // a string. The result follows the user's order: with "3,7" and a catalog holding 7 before
        // 3, the output is 3 then 7. An id repeated in the list adds its item twice.
        String [] favBrands = TextUtils.split(mUser.getFavBrands(), ",");
        for (String favId : favBrands)
            for (SettingsItem item : allBrands)
                if (favId.equals(String.valueOf(item.getId())))
                    brandsForAdapter.add(item);

        // The adapter is cleared and then refilled, so each server reply replaces the shown list
        // instead of adding to it.
        mBrandsAdapter.clearData(true);
        mBrandsAdapter.addData(brandsForAdapter, true);
    }

    private void getPromotionsForAdapter(List<SettingsItem> allPromotions) {
        List<SettingsItem> promotionsForAdapter = new ArrayList<SettingsItem>();
        // Promotions use the same matching as favorite brands, keyed on the user's comma-separated
        // promo card ids.
        String [] favPromotions = TextUtils.split(mUser.getPromocards(), ",");
        for (String favId : favPromotions)
            for (SettingsItem item : allPromotions)
                if (favId.equals(String.valueOf(item.getId())))
                    promotionsForAdapter.add(item);

        mPromotionsAdapter.clearData(true);
        mPromotionsAdapter.addData(promotionsForAdapter, true);
    }

    private void setUserUiSettings() {
        // Nothing is drawn when Util.isFragmentOk rejects the fragment or no user is set. The
        // network callbacks that call this method can arrive at any time after their request.
        if (Util.isFragmentOk(this) && mUser != null) {
            final int avatarSize = getResources().getDimensionPixelSize(R.dimen.settings_avatar_size);

            // do not set name if anonymous
            if (!mUser.getName().contains(Constants.ANONYMOUS_USER)) {
                String firstName = Util.isStringNotNull(mUser.getFirstName()) ? mUser.getFirstName() : "";
                String lastName = Util.isStringNotNull(mUser.getLastName()) ? mUser.getLastName() : "";
                String fullName = String.format("%s %s", firstName, lastName);

                tvUsername.setText(fullName);
            } else {
                tvUsername.setVisibility(View.INVISIBLE);
            }

            // The gender row is hidden with GONE when no gender is stored. Its label is filled
            // only while the row is visible, because getGenderAsString reads mUser.getGender()
            // directly.
            rlGenderContainer.setVisibility(Util.isStringNotNull(mUser.getGender()) ? View.VISIBLE : View.GONE);
            if (rlGenderContainer.getVisibility() == View.VISIBLE)
                tvGender.setText(getGenderAsString());

            tvBirthday.setText(SelbetecUtil.getBirthdayAsString(mUser.getBirthdayDay(), mUser.getBirthdayMonth(), mUser.getBirthdayYear()));
            // Both the memory cache and the network cache are skipped, so an avatar re-uploaded
            // under an unchanged URL is downloaded again instead of showing the old image.
            mPicasso.load(mUser.getAvatarUrl())
                    .placeholder(R.drawable.sample_avatar)
                    .resize(avatarSize, avatarSize)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .transform(new RoundedTransformation(avatarSize/2, 0))
                    .into(ivProfile);

            tvFuel.setText(mFavoriteFuel != null ? mFavoriteFuel.second : "");
            tvLanguage.setText(mLanguage != null ? mLanguage.second : "");
            tvCountry.setText(mCountry != null ? mCountry.second : "");
        }
    }

    /**
     * Returns the label for the first key that matches. It returns null when the stored gender is
     * not in the list, and setText then shows nothing.
     */
    private String getGenderAsString() {
        String genderString = null;
        List<Pair<String, String>> genders = SelbetecUtil.getGendersList();
        for (Pair<String, String> genderValue : genders)
            if (mUser.getGender().equals(genderValue.first)) {
                genderString = genderValue.second;
                break;
            }
        return genderString;
    }

    /**
     * The positive action opens the image picker and the negative action opens the camera. Both
     * results come back through onActivityResult under their own request codes.
     */
    private void showAvatarChangeDialog() {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.Material_App_Dialog_Simple_Light);

        final Dialog dialog = builder.message(getString(R.string.dialog_avatar_msg))
                .title(getString(R.string.dialog_avatar_change_title))
                .positiveAction(getString(R.string.dialog_avatar_positive))
                .negativeAction(getString(R.string.dialog_avatar_negative))
                .build(getActivity());

        dialog.positiveActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(IntentUtil.getPickIntent("image/*"), PICK_FROM_GALLERY);
                dialog.dismiss();
            }
        });

        dialog.negativeActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeCameraPicture();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void takeCameraPicture(){
        // Starting the capture without an output URI is what makes the camera return its bitmap in
        // the "data" extra, which onActivityResult reads.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * Sends the whole profile, not just the avatar. The avatar field carries the Base64 image when
     * one was picked, otherwise the current avatar URL, always under the file name "update.jpg".
     * Nothing is sent while mUser is null. The reply is handled with the activity of the call,
     * since the user may have left this screen by then.
     */
    private void updateUserData() {
        final Activity activity = getActivity();
        if (mUser != null)
            SelbetecApp.getRestClient().getAuthRestService().setSettings(mToken, mUser.getFirstName(), mUser.getLastName(),
                    mUser.getGender(), mUser.getBirthdayDay(), mUser.getBirthdayMonth(), mUser.getBirthdayYear(),
                    mUser.getFavFuel(), mUser.getFavBrands(), mUser.getPromocards(),
                    Util.isStringNotNull(mEncodedString) ? mEncodedString : mUser.getAvatarUrl(), "update.jpg",
                    mUser.getNotifications(), mGcmToken, mUser.getLanguage(), mUser.getCountry(), new Callback<SettingsResponse>() {
                        @Override
                        public void success(SettingsResponse settingsResponse, Response response) {
                            if (settingsResponse != null && settingsResponse.getStatus()) {
                                // update user in activity & local preferences
                                ((AActivity) activity).setUser(mUser);
                                AppPreferences.setUser(activity, mUser);
                                // Every subscriber on the default bus reloads from this event,
                                // this fragment included. The direct call below redraws the avatar
                                // at once, without waiting for that reload.
                                EventBus.getDefault().post(new UserUpdatedEvent(mUser));
                                Toast.makeText(
                                        activity,
                                        activity.getString(R.string.toast_successful_user_update),
                                        Toast.LENGTH_SHORT
                                ).show();
                                setUserUiSettings(); // update profile avatar
                            } else { // API error response
                                // Error code 1 starts LogoutService, the same rule getSettingsData
                                // uses. Other error replies show no message.
                                if (Util.isFragmentOk(SettingsFragment.this)) {
                                    if (settingsResponse != null)
                                        if (settingsResponse.getErrorCode() != null && settingsResponse.getErrorCode() == 1)
                                            getActivity().startService(LogoutService.getIntent(getActivity()));
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            retrofitError.printStackTrace();
                            Toast.makeText(
                                    activity,
                                    activity.getString(R.string.toast_general_error),
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                    });
    }

    @Override
    public void onClick(View v) {
        // The profile image and the avatar button both open the same chooser dialog.
        switch (v.getId()) {
            case R.id.iv_fragment_settings_profile:
                showAvatarChangeDialog();
                break;

            case R.id.fab_fragment_settings_edit_avatar:
                showAvatarChangeDialog();
                break;

            case R.id.fab_fragment_settings_edit:
                startActivity(EditUserActivity.getIntent(getActivity()));
                break;

            default:
                break;
        }
    }

    /**
     * The dialog cannot be cancelled with back or by touching outside it, so whatever shows it
     * must also dismiss it.
     */
    private void setupProgressDialog() {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setTitle(getString(R.string.pd_logout_title));
        mProgressDialog.setMessage(getString(R.string.pd_logout_message));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }
}
