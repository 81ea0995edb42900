/*
 * Drives the app's sign-in screens under Robolectric against the server that JobTest provides.
 * Each test builds LoadActivity or LoginActivity and clicks a sign-in button, then checks three
 * things: the fields of the last /login request the server received, the user saved in
 * AppPreferences, and that MainActivity was started. awaitMain is the shared end of every
 * successful path: it waits for the next started activity, checks that it is MainActivity, proves
 * the saved token works by posting to /news, and returns the /login fields. The Facebook path
 * needs LoginManager.setPhoneAccount before the click. The Google path is completed by feeding the
 * sign-in screen's result back with receiveResult.
 */
package net.selbetec.mobile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.rey.material.widget.Spinner;

import net.selbetec.mobile.activities.LoadActivity;
import net.selbetec.mobile.activities.LoginActivity;
import net.selbetec.mobile.activities.MainActivity;
import net.selbetec.mobile.models.event.GcmTokenEvent;
import net.selbetec.mobile.preferences.AppPreferences;
import net.selbetec.mobile.services.RegisterPushMessagesTokenService;
import net.selbetec.mobile.services.UpdateUserService;
import net.selbetec.mobile.utils.Util;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends JobTest {

    /**
     * The toast text the app shows when a sign-in fails; both the refused password and an
     * anonymous sign-in without a push token expect it.
     */
    private static final String ERROR = "Something went wrong, please try again";

    /**
     * Builds LoginActivity from the app's own launch intent; setup() runs it through create, start
     * and resume so its views exist before a test clicks them.
     */
    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class, LoginActivity.getIntent(context())).setup().get();
    }

    /** The class name of the activity that the given one started last, or null. */
    private static String started(Activity activity) {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // call sees a later start, and null once none is left.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Waits for the sign-in answer: MainActivity opens and the user is stored. */
    private static Map<String, String> awaitMain(Activity activity) {
        // peek leaves the intent in the queue, so started() on the next line can still take it and
        // check its class.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), started(activity));
        // Posting to /news with the saved token shows that the token the app stored is one the
        // server answers with status true.
        assertTrue(post("/news", "token", AppPreferences.getUserToken(context())).contains("\"status\":true"));
        return server.lastRequest("/login");
    }

    /**
     * Takes the next started service from the application's queue, so calling it twice checks the
     * order: RegisterPushMessagesTokenService first, then UpdateUserService. With no service left,
     * getComponent is called on null and throws.
     */
    private static String startedService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName();
    }

    @Test
    public void launcherOpensLoginOrMainAndStartsServices() {
        // With no user signed in yet, the launcher starts both services, opens the login screen
        // and finishes itself.
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        assertEquals(RegisterPushMessagesTokenService.class.getName(), startedService());
        assertEquals(UpdateUserService.class.getName(), startedService());
        assertTrue(texts(next(load, LoginActivity.class).getWindow().getDecorView()).contains("Sign in with email"));
        assertTrue(load.isFinishing());

        // After signIn stores a user, a new launcher starts the same two services again and goes
        // straight to MainActivity.
        signIn();
        load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        assertEquals(RegisterPushMessagesTokenService.class.getName(), startedService());
        assertEquals(UpdateUserService.class.getName(), startedService());
        assertEquals(MainActivity.class.getName(), started(load));
    }

    @Test
    public void emailSignInChecksFieldsRefusesWrongPasswordAndOpensMain() {
        LoginActivity activity = login();
        // The email button switches the screen to the email form, which hides the Facebook button.
        activity.findViewById(R.id.btn_activity_login_selbetec).performClick();
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Sign in"));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_activity_login_facebook).getVisibility());
        EditText email = activity.findViewById(R.id.et_activity_login_email);
        EditText password = activity.findViewById(R.id.et_activity_login_password);
        View request = activity.findViewById(R.id.btn_activity_login_selbetec_request);

        // With both fields empty, each field shows its own error and no request is sent; the toast
        // count at the end confirms this.
        request.performClick();
        assertEquals("Enter your email", String.valueOf(email.getError()));
        assertEquals("Enter your password", String.valueOf(password.getError()));

        email.setText(EMAIL);
        password.setText("wrong");
        request.performClick();
        // The server refuses the password, not the form: the server still receives "wrong", and
        // the app shows ERROR and opens nothing.
        await(() -> ERROR.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(activity));
        assertEquals("wrong", server.lastRequest("/login").get("password"));

        password.setText(PASSWORD);
        request.performClick();
        Map<String, String> sent = awaitMain(activity);
        assertEquals("selbetec", sent.get("provider"));
        assertEquals(EMAIL, sent.get("email"));
        // The stored name comes from the server's answer, since the form sent only the email and
        // the password.
        assertEquals("Ivan Petrov", AppPreferences.getUser(context()).getName());
        // the empty fields sent nothing: the refused password gave the only toast
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void anonymousSignInNeedsThePushToken() {
        LoginActivity activity = login();
        // No push token has arrived yet, so the anonymous button fails at once with ERROR and no
        // await is needed.
        activity.findViewById(R.id.btn_activity_login_anonymous).performClick();
        assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
        assertNull(started(activity));

        // Posting the GcmTokenEvent hands the app its push token, which the next anonymous sign-in
        // sends as phoneid.
        EventBus.getDefault().post(new GcmTokenEvent("push-token-7"));
        activity.findViewById(R.id.btn_activity_login_anonymous).performClick();
        Map<String, String> sent = awaitMain(activity);
        assertEquals("anon", sent.get("provider"));
        assertEquals("push-token-7", sent.get("phoneid"));
        assertEquals("Anonymous", AppPreferences.getUser(context()).getName());
    }

    @Test
    public void facebookSignInSendsProfileAndAccessToken() {
        // This must come before the click: with no phone account set, LoginManager cancels the
        // sign-in instead.
        LoginManager.setPhoneAccount("maria@fb.example", "female");
        LoginActivity activity = login();
        activity.findViewById(R.id.btn_activity_login_facebook).performClick();
        Map<String, String> sent = awaitMain(activity);
        assertEquals("facebook", sent.get("provider"));
        // The Facebook email is sent hashed, as the MD5 of the email joined with the app's api_key
        // string.
        assertEquals(Util.convertToMD5("maria@fb.example" + activity.getString(R.string.api_key)), sent.get("email"));
        assertEquals("female", sent.get("gender"));
        // The token is random for each sign-in, so it is compared with the current session rather
        // than with a fixed value.
        assertEquals(AccessToken.getCurrentAccessToken().getToken(), sent.get("token"));
        assertEquals("female", AppPreferences.getUser(context()).getGender());
    }

    @Test
    public void googleSignInSendsTheAccount() {
        LoginActivity activity = login();
        activity.findViewById(R.id.btn_activity_login_google).performClick();
        // The Google button starts the sign-in screen by its action; the test then plays that
        // screen by handing back an account in the result.
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(Auth.ACTION_SIGN_IN, signIn.getAction());
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra(
                GoogleSignInAccount.EXTRA_ACCOUNT, new GoogleSignInAccount("g-42", "id-token-42",
                        "elena@gmail.example", "Elena Georgieva", "http://photos.example/e.jpg")));
        Map<String, String> sent = awaitMain(activity);
        assertEquals("google", sent.get("provider"));
        assertEquals("id-token-42", sent.get("token"));
        assertEquals("elena@gmail.example", sent.get("useremail"));
        // The display name "Elena Georgieva" arrives split at the space into first_name and
        // last_name.
        assertEquals("Elena", sent.get("first_name"));
        assertEquals("Georgieva", sent.get("last_name"));
        assertEquals("g-42", sent.get("google_id"));
        assertEquals("http://photos.example/e.jpg", sent.get("photo"));
        assertEquals("Elena Georgieva", AppPreferences.getUser(context()).getName());
    }

    @Test
    public void pickingALanguageReopensLoginInIt() {
        LoginActivity activity = login();
        Spinner spinner = activity.findViewById(R.id.spinner_activity_login_language);
        // English is selected first; position 2 in the list is German, whose locale code is "de".
        assertEquals("English", spinner.getSelectedItem());
        spinner.performItemClick(null, 2, 2);
        // The choice is saved and the default Locale is changed, then the login screen finishes
        // and a new one opens with German texts.
        assertEquals("de", AppPreferences.getLanguageLocale(context()));
        assertEquals("de", Locale.getDefault().getLanguage());
        assertTrue(activity.isFinishing());
        LoginActivity reopened = next(activity, LoginActivity.class);
        List<String> shown = texts(reopened.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Mit E-Mail anmelden") && shown.contains("Sprache"));
    }
}
