/*
 * Base for the Robolectric tests. It starts one StandInServer, points RestClient at it, and gives
 * subclasses helpers for the rest: pumping the main looper until a condition holds, posting form
 * requests straight to the server, signing a user in the way the app stores it, taking the
 * activity an activity started, and collecting visible texts. Subclasses call signIn or post
 * before they build an activity, because activities read the stored user and token when they
 * start. They then use await, because server answers reach the views asynchronously through the
 * main looper.
 */
package net.selbetec.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import net.selbetec.mobile.preferences.AppPreferences;
import net.selbetec.mobile.rest.RestClient;
import net.selbetec.mobile.rest.model.LoginResponse;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the stand-in server runs once per JVM on a free port, and the app's
 * RestClient is pointed at it through its endpoint setting before the application starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    /**
     * Account that signIn posts to /login; MainScreenTest compares the drawer header against
     * EMAIL.
     */
    public static final String EMAIL = "driver@example.com";
    public static final String PASSWORD = "secret1";

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() {
        // The field is static, so one server is started and then reused by every subclass run in
        // the same JVM; port 0 lets it take a free port.
        if (server == null) {
            server = StandInServer.start(0);
        }
        // Set on every class start, even when the server already exists, so a class that pointed
        // the endpoint elsewhere during a test does not pass that on to the next class.
        System.setProperty(RestClient.ENDPOINT_PROPERTY, server.url());
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, as Retrofit's callbacks land there. */
    protected static void await(Callable<Boolean> condition) {
        // A 15000 ms deadline; with the 20 ms sleep below, that is at most about 750 polls.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                // Idling first runs every queued callback, so views are updated before the
                // condition reads them.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Any exception thrown by the condition, such as a NullPointerException on a view that
            // is not there yet, ends the wait at once as a failure instead of being retried.
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Runs the main looper for half a second, for an answer that leaves nothing to wait for. */
    protected static void settle() {
        // The condition only turns true with time, so this always keeps idling the looper for
        // about 500 ms and never fails.
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Posts a form to the stand-in server as the app does and returns the answer's text. */
    protected static String post(String path, String... keysAndValues) {
        try {
            StringBuilder body = new StringBuilder();
            // Expects key/value pairs in turn; an odd count reads past the array's end and comes
            // out as the AssertionError below. Only values are URL-encoded, so keys must already
            // be form-safe.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                // For example ("email", "a@b", "provider", "x") yields email=a%40b&provider=x.
                body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                        .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // HttpURLConnection throws here for an error status, which also becomes an
            // AssertionError, so callers only ever receive the body of a successful answer.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Signs the email account in at the server and stores the user and token as LoginActivity does. */
    protected static LoginResponse signIn() {
        LoginResponse response = new Gson().fromJson(post("/login", "email", EMAIL,
                "password", PASSWORD, "provider", "selbetec"), LoginResponse.class);
        // The favourite fuel arrives as a separate field of the answer, so it is copied onto the
        // user before the user is stored.
        response.getUser().setFavoriteFuel(response.getFuel());
        AppPreferences.setUser(context(), response.getUser());
        AppPreferences.setUserToken(context(), response.getToken());
        return response;
    }

    /** The activity that the given one started last, created and resumed. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The null check comes first, so fail reports that nothing started instead of throwing a
        // NullPointerException. getNextStartedActivity also removes the intent from the queue, so
        // each start can be taken only once.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // setup takes the activity through create, start and resume with the captured intent and
        // its extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Every text that the view tree shows, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Any view that is not VISIBLE, INVISIBLE as well as GONE, is skipped together with its
        // whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are left out, so blank labels never shift the positions that tests compare.
        // The walk is depth-first, each parent before its children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
