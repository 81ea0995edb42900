/*
 * Login screen offering Facebook, Google, email/password and anonymous sign-in, plus a language
 * picker. onCreate wires the views, the event bus, ads, input validators, the spinner and both
 * sign-in SDKs. Each sign-in path gathers its own credentials and passes them to
 * sendLoginApiRequest. On success that method stores the user and token, starts UpdateUserService
 * and replaces this screen with MainActivity. Facebook and Google results arrive through
 * onActivityResult. Picking another language stores it and restarts this screen in a cleared task,
 * and a GCM token is kept current through EventBus so anonymous login can send it.
 */
package net.selbetec.mobile.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.RegexpValidator;
import com.rey.material.widget.Button;
import com.rey.material.widget.Spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.selbetec.mobile.SelbetecApp;
import net.selbetec.mobile.R;
import net.selbetec.mobile.activities.abstracts.AActivity;
import net.selbetec.mobile.constants.Constants;
import net.selbetec.mobile.models.User;
import net.selbetec.mobile.models.event.GcmTokenEvent;
import net.selbetec.mobile.preferences.AppPreferences;
import net.selbetec.mobile.rest.model.LoginResponse;
import net.selbetec.mobile.services.UpdateUserService;
import net.selbetec.mobile.utils.SelbetecUtil;
import net.selbetec.mobile.utils.LogUtil;
import net.selbetec.mobile.utils.Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Serves as its own click, touch and Google connection-failure listener, so one onClick switch
 * dispatches every button by view id.
 */
public class LoginActivity extends AActivity implements View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener, View.OnTouchListener {

    public static final String BASIC_TAG = LoginActivity.class.getName();

    /**
     * Request code given to startActivityForResult for Google sign-in and matched in
     * onActivityResult to pick out that result.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * The Facebook SDK's LoginButton gets no click listener here. It is triggered from
     * btnFacebookLogin through performClick.
     */
    @Bind(R.id.btn_activity_login_fb)
    LoginButton btnFacebook;

    @Bind(R.id.btn_activity_login_facebook)
    Button btnFacebookLogin;

    @Bind(R.id.btn_activity_login_google)
    Button btnGoogleLogin;

    @Bind(R.id.btn_activity_login_selbetec)
    Button btnSelbetecLogin;

    @Bind(R.id.btn_activity_login_anonymous)
    Button btnAnonymousLogin;

    @Bind(R.id.btn_activity_login_selbetec_request)
    Button btnSelbetecRequest;

    @Bind(R.id.et_activity_login_email)
    MaterialEditText etEmail;

    @Bind(R.id.et_activity_login_password)
    MaterialEditText etPassword;

    @Bind(R.id.spinner_activity_login_language)
    Spinner spinner;

    @Bind(R.id.ll_activity_login_selbetec_container)
    LinearLayout llSelbetecContainer;

    @Bind(R.id.rl_activity_login_container)
    RelativeLayout rlContainer;

    @Bind(R.id.av_activity_login)
    AdView av;

    /**
     * Created in setupFacebook before any result can arrive. onActivityResult hands every result
     * to it so the SDK can finish its login flow.
     */
    private CallbackManager mFbCallback;

    private GoogleApiClient mGoogleApiClient;

    /**
     * True while the email/password form is shown. It is set together with showView so the back
     * key knows to return to the button list first.
     */
    private boolean mIsSelbetecContainerVisible;

    /**
     * Lets the spinner listener ignore its first selection callback, which comes from setup rather
     * than from the user.
     */
    private boolean mIsFirstSpinnerLoading;

    private EventBus mBus;

    // holds the language locale selected from the list
    private String mSelectedLocale;

    /**
     * Starts from AppPreferences and is replaced whenever a GcmTokenEvent arrives. Anonymous login
     * is refused while it is empty.
     */
    private String mGcmToken;

    private String mCountry;

    /**
     * Modes for showView: 1 shows the provider buttons and spinner, and 2 shows only the
     * email/password container.
     */
    private static final int SHOW_DEFAULT_CONTENT = 1;

    private static final int SHOW_SELBETEC_CONTENT = 2;

    public static Intent getIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    /**
     * NEW_TASK together with CLEAR_TASK drops every activity in the task, so the new LoginActivity
     * becomes the only screen. updateLanguageLocale uses this to restart after a locale change.
     */
    public static Intent getClearAllIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * The order matters. Views must be bound before setup touches them, and initVariables must set
     * mSelectedLocale and the first-load flag before the spinner listener and setInitialPosition
     * use them. The adapter must exist before setInitialPosition searches it, and setupFacebook
     * must create mFbCallback before onActivityResult can use it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        initVariables();
        initListeners();
        initAds();
        addEditTextValidators();
        setupSpinnerAdapter();
        setInitialPosition();
        setupFacebook();
        setupGoogle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded for every request code; the callback manager itself decides whether the result
        // belongs to Facebook.
        mFbCallback.onActivityResult(requestCode, resultCode, data);

        // Only the Google request code is parsed here; other codes are left to the Facebook
        // callback above.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleResult(result);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first collapses the email/password form to the default buttons. It leaves the
        // activity only from the default view.
        if (mIsSelbetecContainerVisible) {
            showView(SHOW_DEFAULT_CONTENT);
            mIsSelbetecContainerVisible = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against mBus never having been assigned; registration happens in initVariables.
        if (mBus != null) {
            mBus.unregister(this);
        }
    }

    /**
     * Initializing variables.
     */
    private void initVariables() {
        mBus = EventBus.getDefault();
        mBus.register(this);

        // This is the stored token; onEvent overwrites it whenever a newer one is posted.
        mGcmToken = AppPreferences.getGcmToken(this);
        mIsFirstSpinnerLoading = true;

        // mSelectedLocale is the baseline the spinner listener compares against, so selecting the
        // current language does nothing.
        mSelectedLocale = Util.findCurrentLanguageLocale(this);
        mCountry = Util.findCurrentCountry(this);
        // The detected country is persisted and also kept for every login request.
        AppPreferences.setCountry(this, mCountry);
    }

    /**
     * Initializing listeners.
     */
    private void initListeners() {
        btnFacebookLogin.setOnClickListener(this);
        btnGoogleLogin.setOnClickListener(this);
        btnSelbetecLogin.setOnClickListener(this);
        btnAnonymousLogin.setOnClickListener(this);
        btnSelbetecRequest.setOnClickListener(this);
        // Touches on the background container hide the soft keyboard (see onTouch).
        rlContainer.setOnTouchListener(this);

        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner parent, View view, int position, long id) {
                // skipping first onChangeSelected, which is called after initializing spinner
                if (!mIsFirstSpinnerLoading) {
                    List<Pair<String, String>> languagePairs = SelbetecUtil.getLanguagesList();
                    for (Pair<String, String> languagePair : languagePairs) {
                        // The selected display name is mapped back to its locale code, and a
                        // restart happens only when that code differs from the current one.
                        // Example: if the current code is X and the user picks the name paired
                        // with Y, mSelectedLocale becomes Y and updateLanguageLocale restarts the
                        // screen.
                        if (spinner.getSelectedItem().equals(languagePair.second)
                                && !mSelectedLocale.equals(languagePair.first)) {
                            LogUtil.log(BASIC_TAG, "Changed locale: " + mSelectedLocale);
                            mSelectedLocale = languagePair.first;
                            updateLanguageLocale();
                        }
                    }
                }
                // Cleared after every call, so from the second selection on, changes are acted on.
                mIsFirstSpinnerLoading = false;
            }
        });
    }

    /**
     * Requesting for loading ads into layout.
     */
    private void initAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        av.loadAd(adRequest);
    }

    /**
     * Initializing validators for edit text.
     */
    private void addEditTextValidators() {
        // Each field gets one validator whose error text is shown when validate() fails against
        // Constants.REGEX_NON_EMPTY_STRING.
        etEmail.addValidator(new RegexpValidator(
                getString(R.string.error_invalid_email), Constants.REGEX_NON_EMPTY_STRING));
        etPassword.addValidator(new RegexpValidator(
                getString(R.string.error_invalid_password), Constants.REGEX_NON_EMPTY_STRING));
    }

    /**
     * Execute validation for edit text.
     */
    private boolean validateEditTexts() {
        // Both validate() calls always run with no short-circuit, so errors appear on both fields
        // at once.
        boolean isValid = true;
        if (!etEmail.validate()) {
            isValid = false;
        }
        if (!etPassword.validate()) {
            isValid = false;
        }
        return isValid;
    }

    private void setupSpinnerAdapter() {
        // Collapsed items use item_spinner_login and the drop-down uses item_spinner. The entries
        // are display names, which the listener and setInitialPosition match back to locale codes
        // by string.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this, R.layout.item_spinner_login, getLanguageNames());
        adapter.setDropDownViewResource(R.layout.item_spinner);
        spinner.setAdapter(adapter);
    }

    /**
     * Creating callback and calls on success and on error methods.
     */
    private void setupFacebook() {
        final String TAG = Util.stringsToPath(BASIC_TAG, "setupFacebook");
        mFbCallback = CallbackManager.Factory.create();
        // Asks for profile and email read permissions so the Graph request in
        // executeGraphFacebookRequest can return the email field.
        btnFacebook.setReadPermissions("public_profile", "email");
        btnFacebook.registerCallback(mFbCallback, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                LogUtil.log(TAG, String.format("Success: %s", loginResult.toString()));
                // A successful SDK login is not yet an app login; the Graph call must fetch the
                // profile first.
                executeGraphFacebookRequest(loginResult);
            }

            @Override
            public void onCancel() {
                // Cancelling is silent apart from the log; only errors show the general error
                // message.
                LogUtil.log(TAG, "Cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                LogUtil.log(Log.ERROR, TAG, error != null ? error.toString() : "null");
                Util.showLongNotification(LoginActivity.this, getString(R.string.toast_general_error));
            }
        });
    }

    /**
     * Initializing google api.
     */
    private void setupGoogle() {
        // requestIdToken with the default_web_client_id string makes the account carry an ID
        // token, which handleGoogleResult sends as the login token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connection to this activity's lifecycle and sends
        // connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * Calls from sign in button click event listener.
     */
    private void loginWithGoogle() {
        // The result comes back through onActivityResult under RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Processing graph request by a token and sending user information to authenticate.
     */
    private void executeGraphFacebookRequest(final LoginResult loginResult) {
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // Fields are read with optString, which yields an empty string when a
                        // field is absent. The Facebook access token string is sent as the
                        // credential along with the email and gender.
                        if (response.getError() == null) {
                            LogUtil.log(BASIC_TAG, object.toString());
                            String email = object.optString("email");
                            String gender = object.optString("gender");
                            sendLoginApiRequest(email,
                                    null, loginResult.getAccessToken().getToken(), Constants.PROVIDER_FACEBOOK,
                                    null, null, null, gender,
                                    null, null, null);
                        } else {
                            Util.showLongNotification(LoginActivity.this, getString(R.string.toast_general_error));
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // The fields parameter selects which profile attributes the me request returns.
        parameters.putString("fields", "id,name,email,gender,birthday");
        request.setParameters(parameters);
        // Runs asynchronously, and the login continues in onCompleted above.
        request.executeAsync();
    }

    /**
     * Handling login into app by google api.
     */
    private void handleGoogleResult(GoogleSignInResult result) {
        final String TAG = Util.stringsToPath(BASIC_TAG, "handleGoogleResult");
        LogUtil.log(TAG, "handleSignInResult: " + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                String userName = acct.getDisplayName();
                String firstName = null;
                String lastName = null;
                String photoUrl = null;

                // The display name is split at the first run of spaces: "First Middle Last" gives
                // firstName "First" and lastName "Middle Last". A single word fills only
                // firstName, and both stay null when Util.isStringNotNull rejects the name.
                if (Util.isStringNotNull(userName)) {
                    if (userName.contains(" ")) {
                        // The first word is the first name and the rest the last name.
                        String[] nameParts = userName.split(" +", 2);
                        firstName = nameParts[0];
                        lastName = nameParts[1];
                    } else {
                        firstName = userName;
                    }
                }

                String email = acct.getEmail();
                if (acct.getPhotoUrl() != null) {
                    photoUrl = acct.getPhotoUrl().toString();
                }
                String googleId = acct.getId();
                String idToken = acct.getIdToken();

                // Google logins send the ID token as the token and the account email in the
                // googleEmail slot, leaving the first email argument null.
                sendLoginApiRequest(null, null, idToken, Constants.PROVIDER_GOOGLE,
                        email, firstName, lastName, null,
                        googleId, photoUrl, null);
            } else {
                Util.showLongNotification(this, getString(R.string.toast_general_error));
            }
        } else {
            Util.showLongNotification(this, getString(R.string.toast_general_error));
        }
    }

    private void sendLoginApiRequest(String email, final String password, final String token,
                                     final String provider, final String googleEmail,
                                     final String firstName, final String lastName,
                                     final String gender, final String googleId,
                                     final String photoUrl, final String androidId) {
        // When no password is given (every path except the email/password form), the email slot
        // carries the MD5 of the email followed by the api_key string instead of the raw email.
        // String.format renders a null email as the text "null" before the key.
        String md5Email = null;
        if (Util.isStringNull(password)) {
            md5Email = Util.convertToMD5(String.format("%s%s", email, getString(R.string.api_key)));
        }

        LogUtil.log(BASIC_TAG, "Lang: " + mSelectedLocale);
        LogUtil.log(BASIC_TAG, "Country: " + mCountry);

        // Every provider uses the same endpoint, and mSelectedLocale and mCountry are always sent.
        SelbetecApp.getRestClient().getAuthRestService()
                .login(md5Email != null ? md5Email : email, password, token, provider, googleEmail, firstName, lastName,
                        gender, googleId, photoUrl, androidId, mSelectedLocale, mCountry,
                        new retrofit.Callback<LoginResponse>() {
                            @Override
                            public void success(LoginResponse loginResponse, Response response) {
                                // A response counts as a login only when it is non-null and its
                                // status is true; anything else shows the general error.
                                if ((loginResponse != null) && (loginResponse.getStatus())) {
                                    User user = loginResponse.getUser();
                                    // The favourite fuel arrives beside the user in the response
                                    // and is copied onto it before the user is saved.
                                    user.setFavoriteFuel(loginResponse.getFuel());

                                    AppPreferences.setUser(LoginActivity.this, user);
                                    AppPreferences.setUserToken(LoginActivity.this, loginResponse.getToken());
                                    // The user and token are saved before UpdateUserService starts
                                    // and MainActivity opens. finish then removes the login screen
                                    // from the back stack.
                                    startService(UpdateUserService.getIntent(LoginActivity.this));

                                    startActivity(MainActivity.getIntent(LoginActivity.this));
                                    finish();
                                } else {
                                    Util.showLongNotification(LoginActivity.this, getString(R.string.toast_general_error));
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                LogUtil.log(BASIC_TAG, error.toString());
                                Util.showLongNotification(LoginActivity.this, getString(R.string.toast_general_error));
                            }
                        });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Only logged; no message is shown to the user.
        LogUtil.log(Util.stringsToPath(BASIC_TAG, "onConnectionFailed"), "called!");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_activity_login_facebook:
                // The styled button forwards to the SDK LoginButton so the SDK's own click
                // handling starts the Facebook flow.
                btnFacebook.performClick();
                break;

            case R.id.btn_activity_login_google:
                loginWithGoogle();
                break;

            case R.id.btn_activity_login_selbetec:
                showView(SHOW_SELBETEC_CONTENT);
                mIsSelbetecContainerVisible = true;
                break;

            case R.id.btn_activity_login_anonymous:
                // Anonymous login needs a GCM token, which is sent in the androidId slot. Without
                // a token, a short toast is shown instead.
                if (Util.isStringNotNull(mGcmToken)) {
                    sendLoginApiRequest(null, null, null, Constants.PROVIDER_ANONYMOUS,
                            null, null, null, null, null, null, mGcmToken);
                } else {
                    Toast.makeText(this, getString(R.string.toast_general_error), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_activity_login_selbetec_request:
                // Credentials are sent only after both fields pass validation.
                if (validateEditTexts()) {
                    sendLoginApiRequest(etEmail.getText().toString(), etPassword.getText().toString(),
                            null, Constants.PROVIDER_SELBETEC, null, null, null,
                            null, null, null, null);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Delivered on the main thread, the same thread on which onClick reads mGcmToken.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GcmTokenEvent event) {
        mGcmToken = event.getToken();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hides the keyboard for whichever view has focus. Returning true consumes the touch.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if ((getCurrentFocus() != null) && (getCurrentFocus().getWindowToken() != null)) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return true;
    }

    /**
     * Managing visibility between selbetec login view and default content.
     */
    private void showView(int viewId) {
        // Every view is set in both modes, so a value other than 1 or 2 hides the buttons, the
        // spinner and the container alike.
        btnFacebookLogin.setVisibility(viewId == SHOW_DEFAULT_CONTENT ? View.VISIBLE : View.GONE);
        btnGoogleLogin.setVisibility(viewId == SHOW_DEFAULT_CONTENT ? View.VISIBLE : View.GONE);
        btnSelbetecLogin.setVisibility(viewId == SHOW_DEFAULT_CONTENT ? View.VISIBLE : View.GONE);
        btnAnonymousLogin.setVisibility(viewId == SHOW_DEFAULT_CONTENT ? View.VISIBLE : View.GONE);
        spinner.setVisibility(viewId == SHOW_DEFAULT_CONTENT ? View.VISIBLE : View.GONE);
        llSelbetecContainer.setVisibility(viewId == SHOW_SELBETEC_CONTENT ? View.VISIBLE : View.GONE);
    }

    /**
     * Returning list with the simple names of languages.
     */
    private List<String> getLanguageNames() {
        // Keeps the order of SelbetecUtil.getLanguagesList and takes only the display name
        // (second) of each pair.
        List<String> languageNames = new ArrayList<>();
        List<Pair<String, String>> languagePairs = SelbetecUtil.getLanguagesList();
        for (Pair<String, String> languagePair : languagePairs) {
            languageNames.add(languagePair.second);
        }
        return languageNames;
    }

    /**
     * Setting initial language on spinner.
     */
    private void setInitialPosition() {
        // Maps the current locale code to its display name, then selects the adapter entry with
        // that name. If several pairs or entries match, the last one wins. If the code is not in
        // the list, no selection is made.
        if (Util.isStringNotNull(mSelectedLocale)) {
            String languageString = null;
            List<Pair<String, String>> languagePairs = SelbetecUtil.getLanguagesList();
            for (Pair<String, String> languagePair : languagePairs) {
                if (languagePair.first.equals(mSelectedLocale)) {
                    languageString = languagePair.second;
                }
            }

            if (Util.isStringNotNull(languageString)) {
                for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
                    if (languageString.equals(spinner.getAdapter().getItem(i))) {
                        spinner.setSelection(i);
                    }
                }
            }
        }
    }

    /**
     * Updating language when user chooses the certain item from spinner.
     */
    private void updateLanguageLocale() {
        // Stores and applies the chosen locale, then restarts this screen in a cleared task and
        // closes the current instance.
        AppPreferences.setLanguageLocale(this, mSelectedLocale);
        Util.setLocale(this, new Locale(mSelectedLocale));
        startActivity(getClearAllIntent(this));
        finish();
    }
}
