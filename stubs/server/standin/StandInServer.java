/*
 * Stands in for the app's backend (its REST API), which cannot be had here. It answers the
 * form-encoded POSTs of AuthRestService for real, from the seed data file beside it (brands,
 * stations, news, road conditions, discount cards, one email account) and from what the app sends
 * while it runs (users, tokens, comments, photos, reports, push tokens, settings), which is kept in
 * memory only. The JSON keys are the ones the app's Gson models read. It also serves the images the
 * answers point at (GET /img/...).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Binds an HttpServer to the loopback address and routes every request through handle, which
 * builds each answer as a JsonObject, one method per path. The constructor loads the seed file
 * into ordered maps keyed by id or fuel type. Requests then read and change these maps and the
 * per-run maps under the instance lock, one at a time, across the pool's daemon threads. /login
 * issues a random token mapped to an Account, and every other API path looks that token up first.
 * Callers outside read back what came in through lastRequest and reports.
 */
public final class StandInServer {

    public static final String SEED_PROPERTY = "standin.seed";
    public static final String DEFAULT_SEED = "stubs/server/seed.json";
    public static final int DEFAULT_PORT = 8089;

    /** Stations farther than this from the asked location are left out of nearby lists. */
    private static final double RADIUS_KM = 50.0;
    private static final double EARTH_RADIUS_KM = 6371.0;
    private static final String DATE_PATTERN = "dd MMM yyyy HH:mm";
    private static final String FALLBACK_FUEL = "gasoline";

    /** The 13 station flags, in the app's icon order, with the words used for the free-text fields. */
    private static final String[][] FLAGS = {
            {"payment_cash", "Cash"}, {"payment_cards", "Cards"},
            {"service_adblue", "AdBlue"}, {"service_atm", "ATM"}, {"service_carwash", "Car wash"},
            {"service_gas", "Gas"}, {"service_parking", "Parking"}, {"service_parking_tir", "TIR parking"},
            {"service_restaurant", "Restaurant"}, {"service_service", "Car service"},
            {"service_shop", "Shop"}, {"service_shower", "Shower"}, {"service_wifi", "Wi-Fi"}};

    /** Paths that need a valid token. /login is handled before them. */
    private static final List<String> API = Arrays.asList("/gasstations", "/gasstation", "/brand",
            "/dashboard", "/news", "/roadconditions", "/comment", "/report", "/photo", "/get_settings",
            "/set_settings", "/reg", "/prices");

    /** A 1x1 PNG, served for every logo, news image and avatar that has no upload. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /** Marker answer of /reg: HTTP 200 with an empty body. */
    private static final JsonObject EMPTY_BODY = new JsonObject();
    /** Marker answer of an unknown path: HTTP 404. */
    private static final JsonObject NOT_FOUND = new JsonObject();

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A user the server knows: the profile holds exactly the keys of the app's User model. */
    private static final class Account {
        long id;
        String password;
        String photoUrl;
        JsonObject profile = new JsonObject();
    }

    /** A station with its distance from the asked location (null when none was given). */
    private static final class Hit {
        final JsonObject station;
        final Double distance;

        Hit(JsonObject station, Double distance) {
            this.station = station;
            this.distance = distance;
        }
    }

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final String mUrl;

    // Seed data
    private final JsonObject mCountries;
    private final Map<String, JsonObject> mFuels = new LinkedHashMap<>();
    private final Map<Long, JsonObject> mBrands = new LinkedHashMap<>();
    private final Map<Long, JsonObject> mStations = new LinkedHashMap<>();
    private final JsonArray mNews;
    private final JsonArray mRoadConditions;
    private final JsonArray mPromotions;

    // What the app sent
    private final Map<String, Account> mAccounts = new HashMap<>();
    private final Map<Long, Account> mAccountsById = new HashMap<>();
    /**
     * Every login adds a new token and none is removed, so an account's earlier tokens keep
     * working.
     */
    private final Map<String, Account> mTokens = new HashMap<>();
    private final Map<Long, List<JsonObject>> mComments = new HashMap<>();
    private final Map<Long, List<Long>> mStationPhotos = new HashMap<>();
    private final Map<Long, byte[]> mPhotos = new HashMap<>();
    private final Map<Long, byte[]> mAvatars = new HashMap<>();
    private final List<Map<String, String>> mReports = new ArrayList<>();
    private final Map<String, Map<String, String>> mPushTokens = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> mLastRequests = new HashMap<>();
    private long mNextAccountId = 1;
    private long mNextPhotoId = 1;

    private StandInServer(int port) throws IOException {
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(
                Paths.get(System.getProperty(SEED_PROPERTY, DEFAULT_SEED))), StandardCharsets.UTF_8)).getAsJsonObject();
        mCountries = seed.has("countries") ? seed.getAsJsonObject("countries") : new JsonObject();
        for (JsonElement e : array(seed, "fuels")) mFuels.put(str(e.getAsJsonObject(), "type"), e.getAsJsonObject());
        for (JsonElement e : array(seed, "brands")) mBrands.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        for (JsonElement e : array(seed, "stations")) {
            JsonObject s = e.getAsJsonObject();
            mStations.put(s.get("id").getAsLong(), s);
            List<JsonObject> comments = new ArrayList<>();
            for (JsonElement c : array(s, "comments")) comments.add(c.getAsJsonObject());
            mComments.put(s.get("id").getAsLong(), comments);
        }
        mNews = array(seed, "news");
        mRoadConditions = array(seed, "roadconditions");
        mPromotions = array(seed, "promotions");
        for (JsonElement e : array(seed, "accounts")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            // Seed accounts get the lowercased key that login builds, so a sign-in matches
            // whatever the case of the email; the password is held apart and stripped from the
            // profile, so it never reaches a user object.
            Account account = newAccount("selbetec:" + str(a, "email").toLowerCase(Locale.ROOT));
            account.password = str(a, "password");
            a.remove("password");
            for (Map.Entry<String, JsonElement> field : a.entrySet()) account.profile.add(field.getKey(), field.getValue());
        }

        // With port 0 the system picks a free port; mUrl reads the bound port back, so the image
        // URLs in answers point at it.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            // Daemon threads do not by themselves keep the JVM alive.
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts a server on 127.0.0.1 at the given port (0 = any free port). */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start", e);
        }
    }

    /** Base URL, e.g. "http://127.0.0.1:8089". */
    public String url() {
        return mUrl;
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** The form fields of the last call to a path (e.g. "/login"), or null when none came. */
    public synchronized Map<String, String> lastRequest(String path) {
        Map<String, String> form = mLastRequests.get(path);
        return form == null ? null : new LinkedHashMap<>(form);
    }

    /** The forms of all /report calls, oldest first. */
    public synchronized List<Map<String, String>> reports() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> r : mReports) copy.add(new LinkedHashMap<>(r));
        return copy;
    }

    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println(server.url());
        // The HTTP dispatcher thread keeps the process running until it is killed.
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/img/") && ("GET".equals(method) || "HEAD".equals(method))) {
                serveImage(ex, path);
                return;
            }
            if (!"POST".equals(method)) {
                send(ex, 405, null, null);
                return;
            }
            Map<String, String> form = parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            JsonObject answer;
            // The form is recorded before answering, so lastRequest shows even calls rejected for
            // a bad token; the lock serialises all state changes.
            synchronized (this) {
                mLastRequests.put(path, form);
                answer = answer(path, form);
            }
            // Identity comparison: the markers are distinct empty objects, so only these exact
            // instances map to 404 and to an empty 200.
            if (answer == NOT_FOUND) {
                send(ex, 404, null, null);
            } else if (answer == EMPTY_BODY) {
                send(ex, 200, null, null);
            } else {
                send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            // Any runtime failure, e.g. a non-numeric birthday in /set_settings, becomes a 500
            // carrying the exception text.
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        // Length -1 tells HttpServer that no body follows; HEAD answers keep their headers but
        // never send a body.
        boolean empty = body == null || body.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, empty ? -1 : body.length);
        if (!empty) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private void serveImage(HttpExchange ex, String path) throws IOException {
        byte[] bytes = PNG;
        String name = path.substring(path.lastIndexOf('/') + 1);
        String stem = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
        synchronized (this) {
            if (path.startsWith("/img/photos/")) {
                // An unknown or unparsable photo id gives null and so a 404.
                bytes = mPhotos.get(parseLong(stem));
            } else if (path.startsWith("/img/avatars/")) {
                Long id = parseLong(stem);
                Account a = id == null ? null : mAccountsById.get(id);
                if (a == null) {
                    bytes = null;
                } else if (mAvatars.containsKey(id)) {
                    bytes = mAvatars.get(id);
                } else if (isSet(a.photoUrl)) {
                    // a Google user's own picture until an avatar is uploaded
                    ex.getResponseHeaders().set("Location", a.photoUrl);
                    send(ex, 302, null, null);
                    return;
                }
            }
        }
        if (bytes == null) {
            send(ex, 404, null, null);
        } else {
            boolean jpeg = bytes.length > 1 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
            boolean png = bytes.length > 1 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P';
            send(ex, 200, jpeg ? "image/jpeg" : png ? "image/png" : "application/octet-stream", bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[64 * 1024];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            // A pair without '=' maps its name to an empty value; a repeated name keeps its last
            // value.
            form.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return form;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- endpoints

    private JsonObject answer(String path, Map<String, String> f) {
        if ("/login".equals(path)) return login(f);
        if (!API.contains(path)) return NOT_FOUND;
        // A missing or unknown token gives status false with error_code 1 before any endpoint
        // runs.
        Account a = f.get("token") == null ? null : mTokens.get(f.get("token"));
        if (a == null) {
            JsonObject o = status(false);
            o.addProperty("error_code", 1);
            return o;
        }
        switch (path) {
            case "/gasstations": return gasStations(a, f);
            case "/gasstation": return gasStation(f);
            case "/brand": return brand(a, f);
            case "/dashboard": return dashboard(a, f);
            case "/prices": return prices(a, f);
            case "/news": return news(mNews, true);
            case "/roadconditions": return news(mRoadConditions, false);
            case "/comment": return comment(a, f);
            case "/report": return report(f);
            case "/photo": return photo(f);
            case "/get_settings": return getSettings(a, f);
            case "/set_settings": return setSettings(a, f);
            case "/reg": return register(a, f);
            default: return NOT_FOUND;
        }
    }

    private JsonObject login(Map<String, String> f) {
        String provider = f.get("provider");
        Account a = null;
        if ("selbetec".equals(provider)) {
            Account known = isSet(f.get("email")) ? mAccounts.get("selbetec:" + f.get("email").trim().toLowerCase(Locale.ROOT)) : null;
            // Only seeded accounts can sign in this way; no selbetec account is ever created here.
            if (known != null && known.password != null && known.password.equals(f.get("password"))) a = known;
        } else if ("anon".equals(provider) && isSet(f.get("phoneid"))) {
            String key = "anon:" + f.get("phoneid");
            a = mAccounts.get(key);
            if (a == null) {
                a = newAccount(key);
                fillNewProfile(a, f, "Anonymous", "Anonymous", "", "", "");
            }
        } else if ("facebook".equals(provider) && isSet(f.get("email"))) {
            // The sign-in token is trusted; the hashed e-mail identifies the Facebook account. The
            // request carries no name, so a generic one is kept (editable in the settings).
            String key = "facebook:" + f.get("email");
            a = mAccounts.get(key);
            if (a == null) {
                a = newAccount(key);
                fillNewProfile(a, f, "Facebook User", "Facebook", "User", "", orEmpty(f.get("gender")));
            }
        } else if ("google".equals(provider) && (isSet(f.get("google_id")) || isSet(f.get("useremail")))) {
            String key = "google:" + (isSet(f.get("google_id")) ? f.get("google_id") : f.get("useremail"));
            a = mAccounts.get(key);
            if (a == null) {
                a = newAccount(key);
                String first = orEmpty(f.get("first_name"));
                String last = orEmpty(f.get("last_name"));
                String name = (first + " " + last).trim();
                fillNewProfile(a, f, name.isEmpty() ? orEmpty(f.get("useremail")) : name, first, last,
                        orEmpty(f.get("useremail")), "");
            }
            // The picture URL is replaced on each Google login that sends one, and serveImage
            // redirects to it until an avatar is uploaded.
            if (isSet(f.get("photo"))) a.photoUrl = f.get("photo");
        }
        if (a == null) return status(false);

        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, a);
        JsonObject o = status(true);
        o.addProperty("token", token);
        o.add("user", user(a));
        JsonObject fuel = new JsonObject();
        fuel.addProperty("fav_fuel", str(a.profile, "fav_fuel"));
        fuel.addProperty("fav_brands", str(a.profile, "fav_brands"));
        fuel.addProperty("promocards", str(a.profile, "promocards"));
        o.add("fuel", fuel);
        return o;
    }

    private JsonObject gasStations(Account a, Map<String, String> f) {
        String fuel = isSet(f.get("fuel")) ? f.get("fuel") : favouriteFuel(a);
        Double lat = parseDouble(f.get("lat"));
        Double lon = parseDouble(f.get("lon"));
        List<Hit> hits = hits(fuel, null, lat, lon, lat != null && lon != null);
        JsonObject o = status(true);
        // Currency follows the nearest station's country, or the profile country when no station
        // matched.
        o.addProperty("currency", currency(hits.isEmpty() ? str(a.profile, "country") : country(hits.get(0).station)));
        JsonArray stations = new JsonArray();
        for (Hit h : hits) stations.add(stationItem(h, fuel));
        o.add("stations", stations);
        return o;
    }

    private JsonObject gasStation(Map<String, String> f) {
        Long id = parseLong(f.get("id"));
        JsonObject s = id == null ? null : mStations.get(id);
        if (s == null) return status(false);
        JsonObject b = mBrands.get(brandId(s));
        String country = country(s);
        JsonObject o = status(true);
        o.addProperty("name", str(s, "name"));
        o.addProperty("address", str(s, "address"));
        o.addProperty("city", str(s, "city"));
        o.addProperty("country", country);
        o.addProperty("phone", str(s, "phone"));
        o.addProperty("lat", s.get("lat").getAsDouble());
        o.addProperty("lon", s.get("lon").getAsDouble());
        o.addProperty("logo", b == null ? "" : str(b, "logo"));
        if (b != null) o.addProperty("brand_name", str(b, "name"));
        o.addProperty("worktime", str(s, "worktime"));
        List<String> services = new ArrayList<>();
        List<String> payments = new ArrayList<>();
        for (String[] flag : FLAGS) {
            int value = s.has(flag[0]) ? s.get(flag[0]).getAsInt() : 0;
            o.addProperty(flag[0], value);
            if (value == 1) (flag[0].startsWith("payment_") ? payments : services).add(flag[1]);
        }
        o.addProperty("services", String.join(", ", services));
        o.addProperty("payments", String.join(", ", payments));
        JsonArray fuels = new JsonArray();
        for (JsonObject fuel : mFuels.values()) {
            Double price = price(s, str(fuel, "type"));
            if (price == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("fuel_type", str(fuel, "type"));
            item.addProperty("fuel_name", str(fuel, "name"));
            item.addProperty("price", price);
            item.addProperty("dimension", currency(country) + "/" + str(fuel, "unit"));
            fuels.add(item);
        }
        o.add("fuels", fuels);
        JsonArray pictures = new JsonArray();
        List<Long> photoIds = mStationPhotos.containsKey(id) ? mStationPhotos.get(id) : Collections.<Long>emptyList();
        // Photo ids only grow, so walking the list backwards gives the newest upload first.
        for (int i = photoIds.size() - 1; i >= 0; i--) {
            JsonObject p = new JsonObject();
            p.addProperty("picture_url", mUrl + "/img/photos/" + photoIds.get(i) + ".jpg");
            pictures.add(p);
        }
        o.add("pictures", pictures);
        // The constructor gives every seeded station a list, so a known id always finds one.
        List<JsonObject> comments = new ArrayList<>(mComments.get(id));
        Collections.sort(comments, newestFirst());
        JsonArray commentArray = new JsonArray();
        for (JsonObject c : comments) commentArray.add(c);
        o.add("comments", commentArray);
        return o;
    }

    private JsonObject brand(Account a, Map<String, String> f) {
        Long id = parseLong(f.get("id"));
        JsonObject b = id == null ? null : mBrands.get(id);
        if (b == null) return status(false);
        String country = str(b, "country");
        JsonObject o = status(true);
        o.addProperty("id", id);
        o.addProperty("name", str(b, "name"));
        o.addProperty("address", str(b, "address"));
        o.addProperty("phone", str(b, "phone"));
        o.addProperty("url", str(b, "url"));
        o.addProperty("country", country);
        o.addProperty("logo", str(b, "logo"));
        // Brand pages list all of the brand's stations with no radius limit, with distances only
        // when both lat and lon parse.
        List<Hit> all = hits(null, id, parseDouble(f.get("lat")), parseDouble(f.get("lon")), false);
        JsonArray prices = new JsonArray();
        for (JsonObject fuel : mFuels.values()) {
            String type = str(fuel, "type");
            Double average = average(all, type);
            if (average == null) continue;
            JsonObject p = new JsonObject();
            p.addProperty("fuel_type", type);
            p.addProperty("fuel_name", str(fuel, "name"));
            p.addProperty("price", round(average, 3));
            p.addProperty("currency", currency(country));
            p.addProperty("dimension", str(fuel, "unit"));
            prices.add(p);
        }
        o.add("prices", prices);
        String favourite = favouriteFuel(a);
        JsonArray stations = new JsonArray();
        for (Hit h : all) {
            // each row shows the user's favourite fuel, or the station's first one when it has none
            String fuel = price(h.station, favourite) != null ? favourite : firstFuel(h.station);
            stations.add(stationItem(h, fuel));
        }
        o.add("stations", stations);
        return o;
    }

    private JsonObject dashboard(Account a, Map<String, String> f) {
        String fuel = favouriteFuel(a);
        Double lat = parseDouble(f.get("lat"));
        Double lon = parseDouble(f.get("lon"));
        List<Hit> hits = hits(fuel, null, lat, lon, lat != null && lon != null);
        JsonObject o = status(true);
        if (hits.isEmpty()) {
            o.addProperty("currency", currency(str(a.profile, "country")));
        } else {
            String country = country(hits.get(0).station);
            double average = average(hits, fuel);
            o.addProperty("currency", currency(country));
            o.addProperty("price", round(average, 3));
            // Example: a nearby average of 2.499 and a country average of 2.45 give a price_diff
            // of 0.049.
            o.addProperty("price_diff", round(average - countryAverage(country, fuel), 3));
        }
        JsonArray stations = new JsonArray();
        for (Hit h : hits) stations.add(stationItem(h, fuel));
        o.add("stations", stations);
        return o;
    }

    private JsonObject prices(Account a, Map<String, String> f) {
        String fuel = isSet(f.get("fueltype")) ? f.get("fueltype") : favouriteFuel(a);
        Double lat = parseDouble(f.get("lat"));
        Double lon = parseDouble(f.get("lon"));
        List<Hit> hits = hits(fuel, null, lat, lon, lat != null && lon != null);
        JsonObject o = status(true);
        String country = hits.isEmpty() ? str(a.profile, "country") : country(hits.get(0).station);
        o.addProperty("currency", currency(country));
        o.addProperty("dimension", mFuels.containsKey(fuel) ? str(mFuels.get(fuel), "unit") : "");
        JsonArray brands = new JsonArray();
        if (!hits.isEmpty()) {
            double average = average(hits, fuel);
            double min = Double.MAX_VALUE;
            double max = -Double.MAX_VALUE;
            for (Hit h : hits) {
                // The price is never null here, since hits kept only stations selling this fuel.
                min = Math.min(min, price(h.station, fuel));
                max = Math.max(max, price(h.station, fuel));
            }
            o.addProperty("price", round(average, 3));
            o.addProperty("difference", round(average - countryAverage(country, fuel), 3));
            o.addProperty("min_price", min);
            o.addProperty("max_price", max);
            for (JsonObject b : mBrands.values()) {
                List<Hit> own = new ArrayList<>();
                for (Hit h : hits) if (brandId(h.station) == b.get("id").getAsLong()) own.add(h);
                if (own.isEmpty()) continue;
                JsonObject item = new JsonObject();
                item.addProperty("brand_id", b.get("id").getAsLong());
                item.addProperty("name", str(b, "name"));
                item.addProperty("brand_logo_url", mUrl + "/img/logos/" + str(b, "logo"));
                item.addProperty("price", round(average(own, fuel), 3));
                brands.add(item);
            }
        }
        o.add("brands", brands);
        return o;
    }

    private JsonObject news(JsonArray items, boolean withImage) {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : items) sorted.add(e.getAsJsonObject());
        Collections.sort(sorted, newestFirst());
        JsonArray news = new JsonArray();
        for (JsonObject n : sorted) {
            JsonObject item = new JsonObject();
            item.addProperty("id", n.get("id").getAsLong());
            item.addProperty("title", str(n, "title"));
            item.addProperty("text", str(n, "text"));
            item.addProperty("date", str(n, "date"));
            if (withImage && isSet(str(n, "image"))) item.addProperty("image", mUrl + "/img/" + str(n, "image"));
            news.add(item);
        }
        JsonObject o = status(true);
        o.add("news", news);
        return o;
    }

    private JsonObject comment(Account a, Map<String, String> f) {
        Long id = parseLong(f.get("id"));
        if (id == null || !mStations.containsKey(id)) return status(false);
        Double rating = parseDouble(f.get("rating"));
        String author = (str(a.profile, "first_name") + " " + str(a.profile, "last_name")).trim();
        JsonObject c = new JsonObject();
        c.addProperty("text", orEmpty(f.get("text")));
        c.addProperty("author", author.isEmpty() ? str(a.profile, "name") : author);
        // Written in the pattern that newestFirst parses, so a new comment sorts ahead of seeded
        // comments with older dates.
        c.addProperty("date", new SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH).format(new Date()));
        c.addProperty("author_image_url", avatarUrl(a));
        c.addProperty("rating", rating == null ? 0.0 : rating);
        mComments.get(id).add(c);
        return status(true);
    }

    private JsonObject report(Map<String, String> f) {
        Long id = parseLong(f.get("id"));
        if (id == null || !mStations.containsKey(id)) return status(false);
        mReports.add(new LinkedHashMap<>(f));
        return status(true);
    }

    private JsonObject photo(Map<String, String> f) {
        Long id = parseLong(f.get("id"));
        byte[] bytes = decodeBase64(f.get("photo"));
        if (id == null || !mStations.containsKey(id) || bytes == null) return status(false);
        long photoId = mNextPhotoId++;
        mPhotos.put(photoId, bytes);
        if (!mStationPhotos.containsKey(id)) mStationPhotos.put(id, new ArrayList<Long>());
        mStationPhotos.get(id).add(photoId);
        return status(true);
    }

    private JsonObject getSettings(Account a, Map<String, String> f) {
        if (isSet(f.get("regid"))) keepPushToken(a, f.get("regid"), null, null);
        return settings(a);
    }

    private JsonObject setSettings(Account a, Map<String, String> f) {
        for (String key : new String[]{"first_name", "last_name", "gender", "fav_fuel", "fav_brands",
                "promocards", "notifications", "language", "country"}) {
            if (f.containsKey(key)) a.profile.addProperty(key, f.get(key));
        }
        for (String key : new String[]{"birthday_day", "birthday_month", "birthday_year"}) {
            // A non-numeric value throws and handle answers 500; the profile fields set above stay
            // changed.
            if (f.containsKey(key)) a.profile.addProperty(key, Integer.valueOf(f.get(key).trim()));
        }
        String photo = f.get("photo");
        if (isSet(photo) && !photo.startsWith("http")) {
            // a new picture; otherwise "photo" is the current avatar URL and the avatar stays
            byte[] bytes = decodeBase64(photo);
            if (bytes == null) return status(false);
            mAvatars.put(a.id, bytes);
        }
        if (isSet(f.get("regid"))) keepPushToken(a, f.get("regid"), null, null);
        return settings(a);
    }

    private JsonObject register(Account a, Map<String, String> f) {
        if (isSet(f.get("regid"))) keepPushToken(a, f.get("regid"), f.get("lat"), f.get("lon"));
        return EMPTY_BODY;
    }

    // ---------------------------------------------------------------- helpers

    private Account newAccount(String key) {
        Account a = new Account();
        a.id = mNextAccountId++;
        mAccounts.put(key, a);
        mAccountsById.put(a.id, a);
        return a;
    }

    private static void fillNewProfile(Account a, Map<String, String> f, String name, String first, String last,
                                       String email, String gender) {
        JsonObject p = a.profile;
        p.addProperty("name", name);
        p.addProperty("email", email);
        p.addProperty("first_name", first);
        p.addProperty("last_name", last);
        p.addProperty("gender", gender);
        p.addProperty("fav_fuel", "");
        p.addProperty("fav_brands", "");
        p.addProperty("promocards", "");
        p.addProperty("notifications", "yes");
        p.addProperty("language", isSet(f.get("language")) ? f.get("language") : "en");
        p.addProperty("country", isSet(f.get("country")) ? f.get("country").toLowerCase(Locale.ROOT) : "bg");
    }

    /** The user object of the app (login "user", settings "current_settings"). */
    private JsonObject user(Account a) {
        JsonObject u = a.profile.deepCopy();
        for (String key : new String[]{"fav_brands", "promocards"}) {
            if (!u.has(key) || u.get(key).isJsonNull()) u.addProperty(key, "");
        }
        u.addProperty("avatar_url", avatarUrl(a));
        return u;
    }

    /** Stable per user; an upload replaces what it serves. */
    private String avatarUrl(Account a) {
        return mUrl + "/img/avatars/" + a.id + ".jpg";
    }

    private JsonObject settings(Account a) {
        JsonObject o = status(true);
        o.add("current_settings", user(a));
        JsonArray brands = new JsonArray();
        for (JsonObject b : mBrands.values()) brands.add(settingsItem(b, "/img/logos/"));
        o.add("all_brands", brands);
        JsonArray promotions = new JsonArray();
        for (JsonElement p : mPromotions) promotions.add(settingsItem(p.getAsJsonObject(), "/img/"));
        o.add("all_promotions", promotions);
        return o;
    }

    private JsonObject settingsItem(JsonObject source, String logoPath) {
        JsonObject item = new JsonObject();
        item.addProperty("id", source.get("id").getAsLong());
        item.addProperty("name", str(source, "name"));
        item.addProperty("small_logo_url", mUrl + logoPath + str(source, "logo"));
        return item;
    }

    private void keepPushToken(Account a, String regid, String lat, String lon) {
        // A repeated regid updates one entry; lat and lon from earlier calls stay when a later
        // call omits them.
        Map<String, String> entry = mPushTokens.containsKey(regid) ? mPushTokens.get(regid) : new LinkedHashMap<String, String>();
        entry.put("regid", regid);
        entry.put("user", String.valueOf(a.id));
        if (lat != null) entry.put("lat", lat);
        if (lon != null) entry.put("lon", lon);
        mPushTokens.put(regid, entry);
    }

    /**
     * Stations selling the fuel (any when null) of the brand (any when null), with their distance
     * from lat/lon when both are given, nearest first; within RADIUS_KM only when nearOnly.
     */
    private List<Hit> hits(String fuel, Long brandId, Double lat, Double lon, boolean nearOnly) {
        List<Hit> hits = new ArrayList<>();
        for (JsonObject s : mStations.values()) {
            if (fuel != null && price(s, fuel) == null) continue;
            if (brandId != null && brandId(s) != brandId) continue;
            Double distance = null;
            if (lat != null && lon != null) {
                distance = haversine(lat, lon, s.get("lat").getAsDouble(), s.get("lon").getAsDouble());
                if (nearOnly && distance > RADIUS_KM) continue;
            }
            hits.add(new Hit(s, distance));
        }
        Collections.sort(hits, new Comparator<Hit>() {
            @Override
            public int compare(Hit l, Hit r) {
                // Without a location all distances are null, and the stable sort keeps seed order.
                return l.distance == null || r.distance == null ? 0 : Double.compare(l.distance, r.distance);
            }
        });
        return hits;
    }

    /** A station row (lists of /gasstations, /dashboard and /brand) showing the given fuel. */
    private JsonObject stationItem(Hit h, String fuel) {
        JsonObject s = h.station;
        JsonObject b = mBrands.get(brandId(s));
        String logo = b == null ? "" : str(b, "logo");
        String country = country(s);
        JsonObject o = new JsonObject();
        o.addProperty("id", s.get("id").getAsLong());
        o.addProperty("brand_id", brandId(s));
        o.addProperty("name", str(s, "name"));
        o.addProperty("address", str(s, "address"));
        o.addProperty("lat", s.get("lat").getAsDouble());
        o.addProperty("lng", s.get("lon").getAsDouble());
        o.addProperty("pin", logo);
        o.addProperty("brand_logo", logo);
        Double price = fuel == null ? null : price(s, fuel);
        if (price != null) {
            o.addProperty("fuel_name", str(mFuels.get(fuel), "name"));
            o.addProperty("price", price);
            o.addProperty("dimension", str(mFuels.get(fuel), "unit"));
            o.addProperty("tooltip", str(s, "name") + " " + formatPrice(country, price) + " " + currency(country));
        } else {
            o.addProperty("tooltip", str(s, "name"));
        }
        o.addProperty("currency", currency(country));
        o.addProperty("country", country);
        if (h.distance != null) o.addProperty("distance", round(h.distance, 1));
        return o;
    }

    private static Double price(JsonObject station, String fuel) {
        JsonObject fuels = station.getAsJsonObject("fuels");
        return fuels != null && fuel != null && fuels.has(fuel) ? fuels.get(fuel).getAsDouble() : null;
    }

    private String firstFuel(JsonObject station) {
        for (String type : mFuels.keySet()) if (price(station, type) != null) return type;
        return null;
    }

    private static Double average(List<Hit> hits, String fuel) {
        double sum = 0;
        int n = 0;
        for (Hit h : hits) {
            Double p = price(h.station, fuel);
            if (p != null) {
                sum += p;
                n++;
            }
        }
        // null when no hit sells the fuel, so callers can skip that fuel instead of dividing by
        // zero.
        return n == 0 ? null : sum / n;
    }

    private double countryAverage(String country, String fuel) {
        List<Hit> same = new ArrayList<>();
        for (Hit h : hits(fuel, null, null, null, false)) if (country.equals(country(h.station))) same.add(h);
        return average(same, fuel);
    }

    private static String favouriteFuel(Account a) {
        String fav = str(a.profile, "fav_fuel");
        return isSet(fav) ? fav : FALLBACK_FUEL;
    }

    private static long brandId(JsonObject station) {
        return station.has("brand_id") ? station.get("brand_id").getAsLong() : 0;
    }

    private static String country(JsonObject station) {
        return str(station, "country");
    }

    private String currency(String country) {
        JsonObject c = country != null && mCountries.has(country) ? mCountries.getAsJsonObject(country) : null;
        return c == null ? "" : str(c, "currency");
    }

    /** As the app shows prices: the country's decimals (2 when unknown) and a decimal comma. */
    private String formatPrice(String country, double price) {
        JsonObject c = mCountries.has(country) ? mCountries.getAsJsonObject(country) : null;
        int decimals = c != null && c.has("decimals") ? c.get("decimals").getAsInt() : 2;
        // Example: 2.459 with 2 decimals gives "2,46".
        return String.format(Locale.ROOT, "%." + decimals + "f", price).replace('.', ',');
    }

    private static double haversine(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Clamping to 1 keeps asin defined when rounding pushes sqrt(h) just above 1 for nearly
        // opposite points.
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    private static double round(double value, int decimals) {
        double scale = Math.pow(10, decimals);
        // Example: round(12.3456, 1) scales to 123.456, rounds to 123 and divides back to 12.3.
        return Math.round(value * scale) / scale;
    }

    /** Orders items with a "dd MMM yyyy HH:mm" date newest first. */
    private static Comparator<JsonObject> newestFirst() {
        final SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH);
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject l, JsonObject r) {
                return Long.compare(time(r), time(l));
            }

            private long time(JsonObject item) {
                try {
                    return format.parse(str(item, "date")).getTime();
                } catch (ParseException e) {
                    // Unparsable dates count as time 0, so they sort last.
                    return 0;
                }
            }
        };
    }

    private static byte[] decodeBase64(String s) {
        if (!isSet(s)) return null;
        try {
            // The MIME decoder ignores line breaks and other characters outside the alphabet, so
            // wrapped Base64 still decodes.
            return Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static JsonObject status(boolean status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static boolean isSet(String s) {
        return s != null && !s.trim().isEmpty();
    }

    private static Long parseLong(String s) {
        try {
            return s == null ? null : Long.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Double parseDouble(String s) {
        try {
            // A decimal comma is accepted: "42,69" parses as 42.69.
            return s == null ? null : Double.valueOf(s.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
