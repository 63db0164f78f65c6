// Back-end stand-in (test server, not app code): its data, loaded from seed.json, and everything uploaded, in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class Store {

    public static class Upload {
        public String name;
        public String contentType;
        public byte[] data;
        public long ownerId;
        public boolean picture;
        public long uploadedAt;
    }

    public final JsonObject seed;
    public final JsonObject centre;
    public final List<JsonObject> users;
    public final List<JsonObject> buildings;
    public final List<JsonObject> categories;
    public final List<JsonObject> stores;
    public final List<JsonObject> proposals;
    public final List<JsonObject> campaigns;
    public final List<JsonObject> userTypes;
    public final List<JsonObject> districts;
    public final List<JsonObject> staff;
    public final List<JsonObject> storeTickets;
    public final List<JsonObject> ticketPrints;
    public final List<JsonObject> facebookAccounts;
    public final List<JsonObject> socialWidgets;
    public final List<JsonObject> hotspots;
    public final List<JsonObject> sdkUsers;
    public final JsonObject inOutModels;

    // app API state
    public final Map<String, Long> tokens = new HashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();
    public final List<JsonObject> feedback = new ArrayList<>();
    public final List<JsonObject> supportTickets = new ArrayList<>();
    public final List<JsonObject> qrRequests = new ArrayList<>();
    public final List<JsonObject> passwordResets = new ArrayList<>();
    public final List<JsonObject> visits = new ArrayList<>();
    public final List<JsonObject> redemptions = new ArrayList<>();

    // common SDK state
    public final Map<String, String> sdkTokens = new HashMap<>();

    // Salida state
    public final List<JsonObject> trackingUploads = new ArrayList<>();
    public final List<JsonObject> sessionEvents = new ArrayList<>();
    public final List<JsonObject> statusReports = new ArrayList<>();
    public final List<JsonObject> externalLocations = new ArrayList<>();
    public final List<JsonObject> foregroundLocations = new ArrayList<>();
    public final List<JsonObject> locationRequests = new ArrayList<>();
    public final List<JsonObject> logUploads = new ArrayList<>();

    // hotspot portal state
    public final Map<String, JsonObject> taoGrants = new HashMap<>();
    public final Set<String> taoOnline = new HashSet<>();

    public final SecureRandom random = new SecureRandom();
    public long nextId = 100000;

    public Store(JsonObject seed) {
        this.seed = seed;
        this.centre = seed.getAsJsonObject("centre").deepCopy();
        this.users = list("users");
        this.buildings = list("buildings");
        this.categories = list("categories");
        this.stores = list("stores");
        this.proposals = list("proposals");
        this.campaigns = list("campaigns");
        this.userTypes = list("user_types");
        this.districts = list("districts");
        this.staff = list("staff");
        this.storeTickets = list("store_tickets");
        this.ticketPrints = list("ticket_prints");
        this.facebookAccounts = list("facebook_accounts");
        this.socialWidgets = list("social_widgets");
        this.hotspots = list("hotspots");
        this.sdkUsers = list("sdk_users");
        this.inOutModels = seed.has("inout_models") ? seed.getAsJsonObject("inout_models").deepCopy() : new JsonObject();
    }

    public List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        if (seed.has(key)) {
            for (JsonElement e : seed.getAsJsonArray(key)) {
                out.add(e.getAsJsonObject().deepCopy());
            }
        }
        return out;
    }

    /** The seed named by the system property backend.seed, else stubs/backend/seed.json, else the class path. */
    public static Store load() {
        try {
            String path = System.getProperty("backend.seed", "stubs/backend/seed.json");
            File file = new File(path);
            if (file.isFile()) {
                return new Store(JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
            }
            InputStream in = Store.class.getResourceAsStream("/backend/seed.json");
            if (in == null) {
                throw new IOException("seed not found: " + file.getAbsolutePath());
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Store(JsonParser.parseReader(reader).getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public long newId() {
        return ++nextId;
    }

    public String newToken() {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static JsonObject byId(List<JsonObject> items, long id) {
        for (JsonObject item : items) {
            if (item.has("id") && !item.get("id").isJsonNull() && item.get("id").getAsLong() == id) {
                return item;
            }
        }
        return null;
    }

    public static JsonObject byString(List<JsonObject> items, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject item : items) {
            if (item.has(key) && !item.get(key).isJsonNull() && value.equalsIgnoreCase(item.get(key).getAsString())) {
                return item;
            }
        }
        return null;
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static long num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        String s = e.getAsString();
        return s.isEmpty() ? 0 : (long) Double.parseDouble(s);
    }

    public static boolean flag(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return false;
        }
        if (e.getAsJsonPrimitive().isBoolean()) {
            return e.getAsBoolean();
        }
        String s = e.getAsString();
        return s.equals("1") || s.equalsIgnoreCase("true");
    }

    public static List<Long> ids(JsonObject o, String key) {
        List<Long> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement id : e.getAsJsonArray()) {
                out.add(id.getAsLong());
            }
        }
        return out;
    }

    public static JsonArray array(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject item : items) {
            out.add(item);
        }
        return out;
    }

    public static String format(String pattern, long millis) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** Milliseconds of a date in one of the formats the seed and the clients use; -1 when empty or unknown. */
    public static long parseDate(String text) {
        if (text == null || text.isEmpty() || text.startsWith("0000")) {
            return -1;
        }
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
                f.setTimeZone(TimeZone.getTimeZone("UTC"));
                f.setLenient(false);
                return f.parse(text).getTime();
            } catch (java.text.ParseException ignored) {
            }
        }
        return -1;
    }
}
