/*
 * Drives the app's background services end to end under Robolectric against the test server:
 * push-token registration, token refresh, user refresh, push notifications and logout. Each
 * service is built and run from the very intent the app started, so a test checks both that the
 * right component was launched and what it did. Results are read from three places:
 * AppPreferences, the last request the server recorded for a path, and the events this instance
 * collects from the default EventBus between the before and after hooks. Tests that need a user
 * call signIn first, and await covers work that ends on other threads.
 */
package net.selbetec.mobile;

import android.Manifest;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.MenuItem;

import com.facebook.AccessToken;
import com.google.android.gms.gcm.GcmListenerService;
import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.iid.InstanceIDListenerService;
import com.google.gson.Gson;

import net.selbetec.mobile.activities.LoginActivity;
import net.selbetec.mobile.activities.MainActivity;
import net.selbetec.mobile.models.User;
import net.selbetec.mobile.models.event.GcmTokenEvent;
import net.selbetec.mobile.models.event.LocaleEvent;
import net.selbetec.mobile.models.event.UserUpdatedEvent;
import net.selbetec.mobile.preferences.AppPreferences;
import net.selbetec.mobile.rest.model.LoginResponse;
import net.selbetec.mobile.services.GcmIdListenerService;
import net.selbetec.mobile.services.GcmIntentService;
import net.selbetec.mobile.services.LogoutService;
import net.selbetec.mobile.services.RegisterPushMessagesTokenService;
import net.selbetec.mobile.services.UpdateUserService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServicesTest extends JobTest {

    /**
     * Events are kept in arrival order. JUnit makes a new instance for each test, so every test
     * starts with an empty list and index 0 is the first event it caused.
     */
    private final List<Object> mEvents = new ArrayList<>();

    @Before
    public void register() {
        // Registering before each test and unregistering after it stops a finished test's instance
        // from receiving the events of later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each handler only records the event. Under EventBus's default posting mode it runs on the
     * thread that posted the event.
     */
    @Subscribe
    public void on(GcmTokenEvent e) { mEvents.add(e); }

    @Subscribe
    public void on(UserUpdatedEvent e) { mEvents.add(e); }

    @Subscribe
    public void on(LocaleEvent e) { mEvents.add(e); }

    private static Application app() {
        return (Application) context();
    }

    /** Runs a started IntentService as the host does. */
    private static <T extends IntentService> T run(Class<T> type, Intent intent) {
        // Fails early if the intent names another service, so a test cannot pass by running a
        // class the app never started.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // handleIntent calls onHandleIntent on the test thread, so the service's own work has run
        // by the time this returns.
        return Robolectric.buildIntentService(type, intent).create().handleIntent().get();
    }

    private static MainActivity main() {
        // The location and storage permissions are granted first, so setup's create, start and
        // resume do not depend on a permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Map<String, String> awaitReg(final String userToken) {
        // A /reg request carrying another token, such as one from an earlier registration, does
        // not end the wait. Only a request with userToken does.
        await(() -> server.lastRequest("/reg") != null && userToken.equals(server.lastRequest("/reg").get("token")));
        return server.lastRequest("/reg");
    }

    private static String pushToken() throws Exception {
        // Gets the InstanceID token for the app's sender id, which the tests compare with what the
        // services stored and sent.
        return InstanceID.getInstance(context()).getToken(context().getString(R.string.gcm_sender_id), "GCM", null);
    }

    @Test
    public void pushTokenIsStoredAndRegisteredAgainAfterAFailure() throws Exception {
        // first launch: no user, so the token is only kept and the attempt counts as failed
        run(RegisterPushMessagesTokenService.class, RegisterPushMessagesTokenService.getIntent(context()));
        String token = pushToken();
        // The stored token, the first event and the failed flag all come from the single run
        // above.
        assertEquals(token, AppPreferences.getGcmToken(context()));
        assertEquals(token, ((GcmTokenEvent) mEvents.get(0)).getToken());
        assertTrue(AppPreferences.getRegisterPushTokenFailed(context()));

        String userToken = signIn().getToken();
        AppPreferences.setLastLat(context(), 42.6977);
        AppPreferences.setLastLng(context(), 23.3219);
        MainActivity activity = main();
        // After sign-in, MainActivity starts the registration service itself.
        // getNextStartedService hands over that intent, and run checks that it targets the
        // expected class.
        run(RegisterPushMessagesTokenService.class, shadowOf(activity).getNextStartedService());
        Map<String, String> reg = awaitReg(userToken);
        // lat and lon arrive as the decimal text of the stored doubles, so 42.6977 is sent as
        // "42.6977".
        assertEquals(token, reg.get("regid"));
        assertEquals("42.6977", reg.get("lat"));
        assertEquals("23.3219", reg.get("lon"));
        // A registration that reached the server clears the failed flag that the first run set.
        assertFalse(AppPreferences.hasRegisterPushTokenFailed(context()));
    }

    @Test
    public void tokenRefreshRegistersTheTokenWithTheBlockingCall() throws Exception {
        // before sign-in the server refuses the registration, and the token is kept all the same
        Robolectric.buildService(GcmIdListenerService.class).create().get().onTokenRefresh();
        assertEquals(pushToken(), AppPreferences.getGcmToken(context()));
        // Unlike the first test, a refresh without a user leaves the failed flag unset.
        assertFalse(AppPreferences.hasRegisterPushTokenFailed(context()));
        // Clearing the token means the hasGcmToken wait below ends only once the second refresh
        // stores it again.
        AppPreferences.clearGcmToken(context());

        String userToken = signIn().getToken();
        AppPreferences.setLastLat(context(), 43.2141);
        AppPreferences.setLastLng(context(), 27.9147);
        // This time the refresh arrives as an ACTION_TOKEN_REFRESH intent through startCommand,
        // the way InstanceIDListenerService receives it.
        Robolectric.buildService(GcmIdListenerService.class,
                new Intent(InstanceIDListenerService.ACTION_TOKEN_REFRESH)).create().startCommand(0, 1);
        await(() -> AppPreferences.hasGcmToken(context()));
        assertEquals(pushToken(), AppPreferences.getGcmToken(context()));
        Map<String, String> reg = awaitReg(userToken);
        assertEquals(pushToken(), reg.get("regid"));
        assertEquals("43.2141", reg.get("lat"));
    }

    @Test
    public void userRefreshCopiesServerSettingsAndSetsLanguageOnlyOnce() {
        // a fresh account of its own, so the seed's account stays as it is for other tests
        LoginResponse login = new Gson().fromJson(post("/login", "provider", "anon",
                "phoneid", UUID.randomUUID().toString()), LoginResponse.class);
        AppPreferences.setUser(context(), login.getUser());
        AppPreferences.setUserToken(context(), login.getToken());
        post("/set_settings", "token", login.getToken(), "first_name", "Maria", "last_name", "Ivanova",
                "fav_fuel", "diesel", "birthday_year", "1990", "country", "ro", "language", "de");

        run(UpdateUserService.class, UpdateUserService.getIntent(context()));
        // One refresh yields two events: UserUpdatedEvent first, then LocaleEvent, because no
        // language was stored yet.
        await(() -> mEvents.size() == 2);
        User user = AppPreferences.getUser(context());
        assertEquals("Maria Ivanova diesel 1990", user.getFirstName() + " " + user.getLastName()
                + " " + user.getFavFuel() + " " + user.getBirthdayYear());
        assertEquals("Maria", ((UserUpdatedEvent) mEvents.get(0)).getUser().getFirstName());
        assertTrue(mEvents.get(1) instanceof LocaleEvent);
        assertEquals("de", AppPreferences.getLanguageLocale(context()));
        assertEquals("ro", AppPreferences.getCountry(context()));

        // a stored language stays; the country always follows the server, and the open drawer with it
        MenuItem roadConditions = ((NavigationView) main().findViewById(R.id.nv_activity_main)).getMenu().getItem(5);
        assertFalse(roadConditions.isVisible());
        post("/set_settings", "token", login.getToken(), "country", "bg", "language", "en");
        run(UpdateUserService.class, UpdateUserService.getIntent(context()));
        // The second refresh adds only one event, a UserUpdatedEvent. No LocaleEvent follows,
        // because the stored "de" is kept over the server's "en".
        await(() -> mEvents.size() == 3);
        assertTrue(mEvents.get(2) instanceof UserUpdatedEvent);
        assertEquals("de", AppPreferences.getLanguageLocale(context()));
        assertEquals("bg", AppPreferences.getCountry(context()));
        assertTrue(roadConditions.isVisible());
    }

    /** Delivers a push message as the host does and returns the notification once it shows the text. */
    private static Notification receive(String message, String shown) {
        // The ACTION_RECEIVE action and the EXTRA_FROM extra route the intent through
        // GcmListenerService's dispatch to the message handler.
        Intent intent = new Intent(GcmListenerService.ACTION_RECEIVE)
                .putExtra(GcmListenerService.EXTRA_FROM, "sender").putExtra("message", message);
        Robolectric.buildService(GcmIntentService.class, intent).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // A one-element array carries the notification out of the lambda, which can only capture
        // effectively final locals.
        Notification[] shownNow = new Notification[1];
        await(() -> {
            List<Notification> all = shadowOf(manager).getAllNotifications();
            shownNow[0] = all.isEmpty() ? null : all.get(0);
            // Polls until the first listed notification's text equals shown. While its text
            // differs, the wait goes on.
            return shownNow[0] != null && shown.equals(String.valueOf(shownNow[0].extras.getCharSequence(Notification.EXTRA_TEXT)));
        });
        return shownNow[0];
    }

    @Test
    public void pushMessageShowsItsTextAndOpensMainOnlyForAUser() {
        // With nobody signed in, the notification opens nothing: its contentIntent is null.
        assertNull(receive("Prices fell today", "Prices fell today").contentIntent);
        signIn();
        // A JSON body shows only its message field, whereas the plain text above was shown
        // unchanged.
        Notification n = receive("{\"message\":\"Diesel is down at Shell\"}", "Diesel is down at Shell");
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void logoutFromTheDrawerClearsTheUserAndOpensLogin() {
        signIn();
        AppPreferences.setCountry(context(), "bg");
        // A current AccessToken is set first, so the test can see logout clear it.
        AccessToken.setCurrentAccessToken(new AccessToken("fb", EMAIL, "male"));
        MainActivity activity = main();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nv_activity_main)).getMenu();
        // Performing the drawer's last item acts like a tap on it. It starts LogoutService, whose
        // intent is taken from the activity below.
        menu.performIdentifierAction(menu.getItem(menu.size() - 1).getItemId(), 0);

        LogoutService service = run(LogoutService.class, shadowOf(activity).getNextStartedService());
        assertFalse(AppPreferences.hasUser(context()));
        assertFalse(AppPreferences.hasUserToken(context()));
        assertFalse(AppPreferences.hasCountry(context()));
        assertNull(AccessToken.getCurrentAccessToken());
        // LoginActivity is started by the service, not by MainActivity.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(service).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void errorCodeOneFromACallStartsLogout() {
        signIn();
        // The user stays stored, but its token is replaced with one the server never issued at
        // sign-in.
        AppPreferences.setUserToken(context(), "expired");
        AppPreferences.setLastLat(context(), 42.6977);
        AppPreferences.setLastLng(context(), 23.3219);
        MainActivity activity = main();
        final Intent[] started = new Intent[1];
        // getNextStartedService removes and returns the oldest started intent, so the wait retries
        // until one exists. The first service the activity starts must therefore be LogoutService.
        await(() -> (started[0] = shadowOf(activity).getNextStartedService()) != null);
        assertEquals(LogoutService.class.getName(), started[0].getComponent().getClassName());
    }
}
