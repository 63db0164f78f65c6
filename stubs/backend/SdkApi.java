// Back-end stand-in (test server, not app code): the common SDK's user API, its SCP gateway (always refused) and the Salida API.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import backend.BackendServer.HttpError;
import backend.BackendServer.Reply;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;

public class SdkApi {

    public final Store store;

    public SdkApi(Store store) {
        this.store = store;
    }

    public static void register(BackendServer server) {
        SdkApi api = new SdkApi(server.store);
        server.route("POST", "/api/v1/user", api::createUser);
        server.route("POST", "/api/v1/user/login", api::login);
        server.route("POST", "/api/v1/user/password_change", api::changePassword);
        server.route("GET", "/api/v1/user/get", api::getUser);
        // The SDK's licence server: the stand-in grants no licence, whatever is asked.
        server.route("GET", "/api/v1/scp", req -> error(401, "licence refused"));
        server.route("POST", "/api/v1/loc/tracking", api::tracking);
        server.route("POST", "/api/v1/loc/start", req -> api.sessionEvent(req, "start"));
        server.route("POST", "/api/v1/loc/end", req -> api.sessionEvent(req, "end"));
        server.route("POST", "/api/v1/loc/status", api::status);
        server.route("POST", "/api/v1/loc/external", req -> api.locations(req, "external_locations", api.store.externalLocations));
        server.route("POST", "/api/v1/loc/foreground", req -> api.locations(req, "foreground_locations", api.store.foregroundLocations));
        server.route("POST", "/api/v1/loc/get", api::locate);
        server.route("GET", "/api/v1/loc/info", api::info);
        server.route("GET", "/api/v1/loc/inout", api::inOut);
        server.route("GET", "/api/v1/buildings", api::buildings);
        server.route("POST", "/api/v1/logs", api::logs);
    }

    // --- common SDK users ---

    public JsonObject session(JsonObject user) {
        String token = store.newToken();
        store.sdkTokens.put(token, Store.str(user, "user_id"));
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("user_id", Store.str(user, "user_id"));
        return body;
    }

    public JsonObject sdkUser(String token) {
        String userId = token == null ? null : store.sdkTokens.get(token);
        JsonObject user = Store.byString(store.sdkUsers, "user_id", userId);
        if (user == null) {
            throw new HttpError(401, "unknown token");
        }
        return user;
    }

    public Reply createUser(Req req) {
        String mail = req.param("user");
        String password = req.param("password");
        boolean anonymous = "true".equalsIgnoreCase(req.param("anonymous"));
        if ((mail == null || mail.isEmpty()) && !anonymous) {
            throw new HttpError(400, "user is required");
        }
        if (!anonymous && (password == null || password.isEmpty())) {
            throw new HttpError(400, "password is required");
        }
        JsonObject user = mail == null || mail.isEmpty() ? null : Store.byString(store.sdkUsers, "user", mail);
        if (user != null && !password.equals(Store.str(user, "password"))) {
            return error(409, "user already exists");
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("user_id", "sdk-" + store.newId());
            user.addProperty("user", mail);
            user.addProperty("password", password);
            store.sdkUsers.add(user);
        }
        for (String key : new String[]{"name", "sex", "cp", "mstatus", "bdate", "code", "os", "os_version", "common_version", "phone_model", "phone_brand"}) {
            String value = req.param(key);
            if (value != null) {
                user.addProperty(key, value);
            }
        }
        user.addProperty("anonymous", anonymous);
        return ok(session(user));
    }

    public Reply login(Req req) {
        JsonObject user = Store.byString(store.sdkUsers, "user", req.param("user"));
        String password = req.param("password");
        if (user == null || password == null || !password.equals(Store.str(user, "password"))) {
            return error(401, "wrong user or password");
        }
        return ok(session(user));
    }

    public Reply changePassword(Req req) {
        String token = req.param("token");
        JsonObject user = sdkUser(token);
        String password = req.param("new_password");
        if (password == null || password.length() < 6) {
            throw new HttpError(400, "new_password must have at least 6 characters");
        }
        user.addProperty("password", password);
        store.sdkTokens.remove(token);
        return ok(session(user));
    }

    public Reply getUser(Req req) {
        JsonObject user = sdkUser(req.param("token")).deepCopy();
        user.remove("password");
        return ok(user);
    }

    // --- Salida ---

    /** The Salida token is the SDK user's session token; unknown tokens get 401. */
    public String salidaUser(Req req) {
        String token = req.param("token");
        Long appUser = token == null ? null : store.tokens.get(token);
        if (appUser != null) {
            // a session the app opened with its own login token (Zenrezo.setToken): its SDK user by e-mail
            JsonObject user = Store.byId(store.users, appUser);
            JsonObject sdk = user == null ? null : Store.byString(store.sdkUsers, "user", Store.str(user, "email"));
            return sdk != null ? Store.str(sdk, "user_id") : "app-" + appUser;
        }
        return Store.str(sdkUser(token), "user_id");
    }

    public JsonObject record(Req req, String userId) {
        JsonObject row = new JsonObject();
        row.addProperty("id", store.newId());
        row.addProperty("user_id", userId);
        row.addProperty("received_at", Store.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
        return row;
    }

    public static JsonElement gunzipJson(byte[] data) throws IOException {
        return JsonParser.parseString(gunzip(data));
    }

    public static String gunzip(byte[] data) throws IOException {
        if (data.length > 1 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b) {
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
                return new String(Req.readAll(in), StandardCharsets.UTF_8);
            }
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public JsonArray samples(Req req) throws IOException {
        Req.Part part = req.part("samples");
        if (part == null) {
            throw new HttpError(400, "samples part is required");
        }
        JsonElement samples = gunzipJson(part.data);
        if (!samples.isJsonArray()) {
            throw new HttpError(400, "samples must be a JSON array");
        }
        return samples.getAsJsonArray();
    }

    public Reply tracking(Req req) throws IOException {
        String userId = salidaUser(req);
        JsonArray samples = samples(req);
        JsonObject row = record(req, userId);
        row.addProperty("building_id", Long.parseLong(req.param("building_id")));
        row.addProperty("session_id", req.param("session_id"));
        row.add("samples", samples);
        store.trackingUploads.add(row);
        JsonObject body = new JsonObject();
        body.addProperty("result", "ok");
        body.addProperty("samples", samples.size());
        return ok(body);
    }

    public Reply sessionEvent(Req req, String type) {
        String userId = salidaUser(req);
        JsonObject row = record(req, userId);
        row.addProperty("type", type);
        row.addProperty("building_id", Long.parseLong(req.param("building_id")));
        row.addProperty("timestamp", Long.parseLong(req.param("timestamp")));
        row.addProperty("session_id", req.param("session_id"));
        store.sessionEvents.add(row);
        JsonObject body = new JsonObject();
        body.addProperty("result", "ok");
        body.addProperty("id", Store.num(row, "id"));
        return ok(body);
    }

    public Reply status(Req req) {
        String userId = salidaUser(req);
        JsonObject row = record(req, userId);
        row.addProperty("permission_loc_status", Integer.parseInt(req.param("permission_loc_status")));
        row.addProperty("background_loc_status", Integer.parseInt(req.param("background_loc_status")));
        row.addProperty("provider_loc_status", req.param("provider_loc_status"));
        row.addProperty("laas_version", req.param("laas_version"));
        store.statusReports.add(row);
        JsonObject body = new JsonObject();
        body.addProperty("result", "ok");
        return ok(body);
    }

    public Reply locations(Req req, String field, List<JsonObject> into) {
        String userId = salidaUser(req);
        String raw = req.param(field);
        if (raw == null) {
            throw new HttpError(400, field + " is required");
        }
        JsonElement parsed = JsonParser.parseString(raw);
        if (!parsed.isJsonArray()) {
            throw new HttpError(400, field + " must be a JSON array");
        }
        int stored = 0;
        for (JsonElement e : parsed.getAsJsonArray()) {
            if (!e.isJsonObject()) continue;
            JsonObject row = record(req, userId);
            for (String key : e.getAsJsonObject().keySet()) {
                row.add(key, e.getAsJsonObject().get(key));
            }
            into.add(row);
            stored++;
        }
        JsonObject body = new JsonObject();
        body.addProperty("result", "ok");
        body.addProperty("stored", stored);
        return ok(body);
    }

    public static String macKey(String mac) {
        return mac == null ? "" : mac.replace(":", "").replace("-", "").toUpperCase();
    }

    /**
     * The zone whose registered access points best match the samples: each reading of a zone's
     * access point adds its signal above -100 dBm. Searched in the named building, or in all when
     * the id names none.
     */
    public JsonObject bestZone(long buildingId, JsonArray samples) {
        List<JsonObject> candidates = new ArrayList<>();
        JsonObject named = Store.byId(store.buildings, buildingId);
        if (named != null) {
            candidates.add(named);
        } else {
            candidates.addAll(store.buildings);
        }
        JsonObject best = null;
        double bestScore = 0;
        for (JsonObject building : candidates) {
            for (JsonElement z : building.getAsJsonArray("zones")) {
                JsonObject zone = z.getAsJsonObject();
                List<String> aps = new ArrayList<>();
                if (zone.has("access_points")) {
                    for (JsonElement ap : zone.getAsJsonArray("access_points")) {
                        aps.add(macKey(ap.getAsString()));
                    }
                }
                double score = 0;
                for (JsonElement s : samples) {
                    JsonArray values = s.getAsJsonObject().getAsJsonArray("values");
                    if (values == null) continue;
                    for (JsonElement v : values) {
                        JsonObject reading = v.getAsJsonObject();
                        if (aps.contains(macKey(Store.str(reading, "MAC")))) {
                            score += Math.max(1, 100 + Store.num(reading, "RSSI"));
                        }
                    }
                }
                if (score > bestScore) {
                    bestScore = score;
                    best = zone.deepCopy();
                    best.remove("access_points");
                    best.addProperty("building_id", Store.num(building, "id"));
                }
            }
        }
        return best;
    }

    public Reply locate(Req req) throws IOException {
        String userId = salidaUser(req);
        JsonArray samples = samples(req);
        long buildingId = Long.parseLong(req.param("building_id"));
        JsonObject zone = bestZone(buildingId, samples);
        JsonObject row = record(req, userId);
        row.addProperty("building_id", buildingId);
        row.add("samples", samples);
        row.addProperty("location", zone == null ? "NT" : Store.str(zone, "code"));
        store.locationRequests.add(row);
        JsonObject body = new JsonObject();
        body.addProperty("location", zone == null ? "NT" : Store.str(zone, "code"));
        if (zone != null) {
            body.add("zone", zone);
        }
        return ok(body);
    }

    public Reply info(Req req) {
        String userId = salidaUser(req);
        String code = req.param("last_loc");
        if (code != null && code.isEmpty()) {
            code = null;
        }
        if (code == null) {
            for (int i = store.locationRequests.size() - 1; i >= 0 && code == null; i--) {
                JsonObject row = store.locationRequests.get(i);
                if (userId.equals(Store.str(row, "user_id")) && !"NT".equals(Store.str(row, "location"))) {
                    code = Store.str(row, "location");
                }
            }
        }
        for (JsonObject building : store.buildings) {
            for (JsonElement z : building.getAsJsonArray("zones")) {
                JsonObject zone = z.getAsJsonObject();
                if (code != null && code.equalsIgnoreCase(Store.str(zone, "code"))) {
                    JsonObject body = new JsonObject();
                    body.addProperty("location", Store.str(zone, "code"));
                    body.addProperty("name", Store.str(zone, "name"));
                    body.addProperty("floor", Store.num(zone, "floor"));
                    body.addProperty("building_id", Store.num(building, "id"));
                    body.addProperty("building_name", Store.str(building, "name"));
                    return ok(body);
                }
            }
        }
        return error(404, "no such location");
    }

    public Reply inOut(Req req) {
        salidaUser(req);
        String buildingId = String.valueOf(Long.parseLong(req.param("building_id")));
        if (!store.inOutModels.has(buildingId)) {
            return error(404, "no in/out model for building " + buildingId);
        }
        JsonObject body = store.inOutModels.getAsJsonObject(buildingId).deepCopy();
        body.addProperty("building_id", Long.parseLong(buildingId));
        return ok(body);
    }

    public static JsonObject publicBuilding(JsonObject building) {
        JsonObject out = building.deepCopy();
        for (JsonElement z : out.getAsJsonArray("zones")) {
            z.getAsJsonObject().remove("access_points");
        }
        return out;
    }

    public Reply buildings(Req req) {
        salidaUser(req);
        String cp = req.param("cp");
        JsonArray out = new JsonArray();
        for (JsonObject building : store.buildings) {
            if (cp == null || cp.isEmpty() || cp.equals(Store.str(building, "cp"))) {
                out.add(publicBuilding(building));
            }
        }
        return ok(out);
    }

    public Reply logs(Req req) throws IOException {
        String userId = salidaUser(req);
        Req.Part part = req.part("file");
        if (part == null) {
            throw new HttpError(400, "file part is required");
        }
        JsonObject row = record(req, userId);
        row.addProperty("log_type", req.param("log_type"));
        row.addProperty("filename", part.filename);
        row.addProperty("content", gunzip(part.data));
        store.logUploads.add(row);
        JsonObject body = new JsonObject();
        body.addProperty("result", "ok");
        body.addProperty("id", Store.num(row, "id"));
        return ok(body);
    }
}
