// Back-end stand-in (test server, not app code): the Wi-Fi hotspot portal that TaoConnectionClient calls, under /tao/.
package backend;

import backend.BackendServer.Reply;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;

public class TaoPortal {

    public final Store store;

    public TaoPortal(Store store) {
        this.store = store;
    }

    public static void register(BackendServer server) {
        TaoPortal portal = new TaoPortal(server.store);
        server.route("GET", "/tao/connection", portal::connection);
        server.route("POST", "/tao/auth", portal::authorize);
        server.route("POST", "/tao/login", portal::login);
    }

    public static Reply result(String result, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("result", result);
        body.addProperty("message", message);
        return ok(body);
    }

    /** The portal's hotspot for a client: the first one the store holds. */
    public JsonObject hotspot() {
        return store.hotspots.isEmpty() ? null : store.hotspots.get(0);
    }

    public Reply connection(Req req) {
        String mac = req.param("mac");
        if (mac == null || mac.isEmpty()) {
            return error(400, "mac is required");
        }
        JsonObject hotspot = hotspot();
        if (hotspot == null) {
            return error(404, "no hotspot");
        }
        JsonObject body = new JsonObject();
        if (store.taoOnline.contains(mac.toUpperCase())) {
            body.addProperty("internet", "ok");
            return ok(body);
        }
        String base = BackendServer.SEED_BASE + "tao/";
        body.addProperty("hotspot", Store.str(hotspot, "hotspot"));
        String query = "?mac=" + URLEncoder.encode(mac, StandardCharsets.UTF_8);
        body.addProperty("authUrl", base + "auth" + query);
        body.addProperty("loginUrl", base + "login" + query);
        return ok(body);
    }

    /** enc must be AES/ECB/PKCS5(hotspot_unixSeconds_appId) under the hotspot's secret, recent and for an app the hotspot serves. */
    public Reply authorize(Req req) {
        String hotspotName = req.param("hotspot");
        String appId = req.param("appId");
        String enc = req.param("enc");
        JsonObject hotspot = Store.byString(store.hotspots, "hotspot", hotspotName);
        if (hotspot == null) {
            return result("KO", "unknown hotspot");
        }
        if (enc == null || appId == null) {
            return result("KO", "enc and appId are required");
        }
        boolean servesApp = false;
        for (JsonElement id : hotspot.getAsJsonArray("app_ids")) {
            servesApp |= id.getAsString().equals(appId);
        }
        // the app names itself by its user's e-mail: a registered user is served too
        servesApp |= Store.byString(store.users, "email", appId) != null;
        if (!servesApp) {
            return result("KO", "application not allowed on this hotspot");
        }
        String plain;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Store.str(hotspot, "secret").getBytes(StandardCharsets.UTF_8), "AES"));
            plain = new String(cipher.doFinal(Base64.getMimeDecoder().decode(enc)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return result("KO", "request could not be decrypted");
        }
        String suffix = "_" + appId;
        String rest = plain.endsWith(suffix) ? plain.substring(0, plain.length() - suffix.length()) : "";
        int underscore = rest.lastIndexOf('_');
        if (underscore < 0) {
            return result("KO", "request does not match");
        }
        long seconds;
        try {
            seconds = Long.parseLong(rest.substring(underscore + 1));
        } catch (NumberFormatException e) {
            return result("KO", "request does not match");
        }
        if (!rest.substring(0, underscore).equalsIgnoreCase(hotspotName)) {
            return result("KO", "request does not match");
        }
        if (Math.abs(System.currentTimeMillis() / 1000 - seconds) > Store.num(hotspot, "max_clock_skew_seconds")) {
            return result("KO", "request expired");
        }
        String grant = store.newToken();
        JsonObject info = new JsonObject();
        info.addProperty("mac", req.param("mac"));
        info.addProperty("hotspot", Store.str(hotspot, "hotspot"));
        info.addProperty("app_id", appId);
        info.addProperty("expires", System.currentTimeMillis() + 5 * 60 * 1000);
        store.taoGrants.put(grant, info);
        JsonObject body = new JsonObject();
        body.addProperty("result", "OK");
        body.addProperty("username", "app-" + appId);
        body.addProperty("password", grant);
        body.addProperty("session_minutes", String.valueOf(Store.num(hotspot, "session_minutes")));
        return ok(body);
    }

    public Reply login(Req req) {
        String mac = req.param("mac");
        JsonObject grant = store.taoGrants.get(req.param("password"));
        if (grant == null || !("app-" + Store.str(grant, "app_id")).equals(req.param("username"))) {
            return result("KO", "invalid credentials");
        }
        store.taoGrants.remove(req.param("password"));
        if (Store.num(grant, "expires") < System.currentTimeMillis()) {
            return result("KO", "credentials expired");
        }
        if (mac == null || !mac.equalsIgnoreCase(Store.str(grant, "mac"))) {
            return result("KO", "credentials were issued to another device");
        }
        store.taoOnline.add(mac.toUpperCase());
        return result("OK", "connected");
    }
}
