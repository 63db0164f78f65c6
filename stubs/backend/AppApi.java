// Back-end stand-in (test server, not app code): the app's REST API (RestApi) under /api/, answered from the Store.
package backend;

import backend.BackendServer.HttpError;
import backend.BackendServer.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import static backend.BackendServer.done;
import static backend.BackendServer.error;
import static backend.BackendServer.ok;

public class AppApi {

    public static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    public static final Pattern DAY = Pattern.compile("^\\d{4}-\\d{2}-\\d{2}$");
    public static final String[] PROFILE_KEYS = {"id", "name", "last_name", "job_title", "code", "email", "image_url", "bdate", "sex", "cp",
            "mstatus", "eula", "commerce_id", "dni", "phone", "email_notifications", "accepted_gdpr_disclaimer",
            "accepted_location_for_offers", "accepted_location_for_analysis", "building_id", "campaign_ids", "subscriber_id"};
    public static final Set<String> FEEDBACK_TYPES = new HashSet<>(java.util.Arrays.asList("proposal_impressions",
            "proposal_my_impressions", "proposal_views", "proposal_my_views", "proposal_liked", "proposal_disliked",
            "proposal_shared", "proposal_called", "proposal_emailed", "push_open", "push_received_foreground",
            "push_received_background", "proposal_whatsapp"));

    public final Store store;

    public AppApi(Store store) {
        this.store = store;
    }

    public static void register(BackendServer server) {
        AppApi api = new AppApi(server.store);
        server.route("GET", "/api/app/config/{appId}", api::appConfig);
        server.route("GET", "/api/app/protocol", api::protocol);
        server.route("GET", "/api/districts", req -> ok(Store.array(api.store.districts)));
        server.route("GET", "/api/user", req -> ok(api.profile(api.user(req))));
        server.route("DELETE", "/api/user", api::deleteUser);
        server.route("GET", "/api/catalog", api::catalog);
        server.route("POST", "/api/files", api::uploadFile);
        server.route("GET", "/api/files", api::listFiles);
        server.route("POST", "/api/user/password/reset", api::resetPassword);
        server.route("POST", "/api/user/update", api::updateUser);
        server.route("POST", "/api/user/login", api::login);
        server.route("POST", "/api/user/login/facebook", api::facebookLogin);
        server.route("POST", "/api/user/register", api::register);
        server.route("POST", "/api/user/password", api::changePassword);
        server.route("GET", "/api/user/status", api::userStatus);
        server.route("POST", "/api/user/children", api::addChild);
        server.route("GET", "/api/user/children", api::children);
        server.route("POST", "/api/support", api::support);
        server.route("GET", "/api/store_tickets", api::storeTickets);
        server.route("POST", "/api/store_tickets", api::uploadStoreTicket);
        server.route("GET", "/api/social/widget", api::socialWidget);
        server.route("POST", "/api/coupons/{couponId}/redeem", api::redeem);
        server.route("POST", "/api/commerces/{storeId}/checkin", api::checkIn);
        server.route("POST", "/api/commerces/{storeId}/checkout", api::checkOut);
        server.route("GET", "/api/commerces/{storeId}/references", api::references);
        server.route("GET", "/api/commerces", req -> ok(api.summaries(api.store.stores)));
        server.route("GET", "/api/commerces/{storeId}/capacity", api::capacity);
        server.route("GET", "/api/buildings", api::buildings);
        server.route("GET", "/api/campaigns/{campaignId}/tickets", api::tickets);
        server.route("GET", "/api/campaigns", req -> api.campaigns(req, false));
        server.route("GET", "/api/campaigns/crm", req -> api.campaigns(req, true));
        server.route("POST", "/api/qr", api::qr);
        server.route("POST", "/api/feedback", api::uploadFeedback);
        server.route("GET", "/api/feedback", api::listFeedback);
        Content.register(server);
    }

    // --- auth ---

    /** The user of the Bearer token; 401 when it is missing or unknown (the app then expires its session). */
    public JsonObject user(Req req) {
        JsonObject user = optionalUser(req);
        if (user == null) {
            throw new HttpError(401, "unknown or missing token");
        }
        return user;
    }

    public JsonObject optionalUser(Req req) {
        String auth = req.header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            return null;
        }
        Long id = store.tokens.get(auth.substring(7).trim());
        return id == null ? null : Store.byId(store.users, id);
    }

    /** Calls made with the app's own credential: Basic base64(clientId:clientSecret) with a client id the centre knows. */
    public void client(Req req) {
        String auth = req.header("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) {
            throw new HttpError(401, "client credentials required");
        }
        String decoded;
        try {
            decoded = new String(Base64.getMimeDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new HttpError(401, "malformed client credentials");
        }
        int colon = decoded.indexOf(':');
        if (!knownClient(colon < 0 ? decoded : decoded.substring(0, colon))) {
            throw new HttpError(401, "unknown client");
        }
    }

    public boolean knownClient(String clientId) {
        for (String key : new String[]{"client_ids", "app_ids"}) {
            for (JsonElement e : store.centre.getAsJsonArray(key)) {
                if (e.getAsString().equals(clientId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public JsonObject issueToken(JsonObject user) {
        String token = store.newToken();
        store.tokens.put(token, Store.num(user, "id"));
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("user_id", Store.num(user, "id"));
        body.addProperty("email", Store.str(user, "email"));
        return body;
    }

    public void revokeTokens(long userId) {
        store.tokens.values().removeIf(id -> id == userId);
    }

    // --- app configuration ---

    public Reply appConfig(Req req) {
        if (!knownClient(req.param("appId"))) {
            return error(404, "unknown app");
        }
        return ok(store.centre.getAsJsonObject("config").deepCopy());
    }

    public Reply protocol(Req req) {
        JsonObject body = store.centre.getAsJsonObject("protocol").deepCopy();
        JsonObject user = optionalUser(req);
        if (user != null) {
            body.addProperty("tracking_blacklisted", Store.flag(user, "tracking_blacklisted"));
            body.addProperty("tracking_blacklist_autodetected", Store.flag(user, "tracking_blacklist_autodetected"));
        }
        return ok(body);
    }

    // --- users ---

    public JsonArray userTypes(JsonObject user) {
        JsonArray out = new JsonArray();
        for (long id : Store.ids(user, "user_type_ids")) {
            JsonObject type = Store.byId(store.userTypes, id);
            if (type != null) {
                out.add(type.deepCopy());
            }
        }
        return out;
    }

    public JsonObject profile(JsonObject user) {
        JsonObject out = new JsonObject();
        for (String key : PROFILE_KEYS) {
            out.add(key, user.has(key) ? user.get(key).deepCopy() : null);
        }
        JsonArray types = userTypes(user);
        JsonArray codes = new JsonArray();
        for (JsonElement type : types) {
            codes.add(type.getAsJsonObject().get("code"));
        }
        out.add("user_types", types);
        out.add("usertype_codes", codes);
        return out;
    }

    public JsonObject newUser(String email) {
        JsonObject user = new JsonObject();
        long id = store.newId();
        user.addProperty("id", id);
        user.addProperty("email", email);
        user.addProperty("name", "");
        user.addProperty("last_name", "");
        user.addProperty("job_title", "");
        user.addProperty("code", "RN-" + id);
        user.addProperty("image_url", BackendServer.SEED_BASE + "images/avatar-" + id + ".png");
        user.addProperty("bdate", "0000-00-00");
        user.addProperty("sex", "O");
        user.addProperty("cp", "");
        user.addProperty("mstatus", "S");
        user.addProperty("eula", false);
        user.addProperty("commerce_id", 0);
        user.addProperty("dni", "");
        user.addProperty("phone", "");
        user.addProperty("email_notifications", false);
        user.addProperty("accepted_gdpr_disclaimer", false);
        user.addProperty("accepted_location_for_offers", false);
        user.addProperty("accepted_location_for_analysis", false);
        user.addProperty("building_id", 0);
        user.add("campaign_ids", new JsonArray());
        user.add("user_type_ids", new JsonArray());
        user.addProperty("subscriber_id", "");
        user.add("children", new JsonArray());
        store.users.add(user);
        return user;
    }

    public static String required(Req req, String name) {
        String value = req.param(name);
        if (value == null || value.trim().isEmpty()) {
            throw new HttpError(422, name + " is required");
        }
        return value.trim();
    }

    public static void checkPassword(String password) {
        if (password.length() < 6) {
            throw new HttpError(422, "password must have at least 6 characters");
        }
    }

    public Reply login(Req req) {
        client(req);
        JsonObject user = Store.byString(store.users, "email", required(req, "email"));
        String password = req.param("password");
        if (user == null || password == null || Store.str(user, "password") == null || !password.equals(Store.str(user, "password"))) {
            return error(401, "wrong e-mail or password");
        }
        return ok(issueToken(user));
    }

    public Reply register(Req req) {
        client(req);
        String email = required(req, "email");
        String password = required(req, "password");
        if (!EMAIL.matcher(email).matches()) {
            return error(422, "invalid e-mail");
        }
        checkPassword(password);
        JsonObject known = Store.byString(store.users, "email", email);
        if (known != null && (Store.flag(known, "must_renew_password") || Store.str(known, "password") == null)) {
            // a user who must renew the password sets the new one by registering again
            known.addProperty("password", password);
            known.addProperty("must_renew_password", false);
            known.addProperty("eula", Store.flag(known, "eula") || bool(req.param("eula")));
            JsonObject body = issueToken(known);
            body.addProperty("new_user", false);
            return ok(body);
        }
        if (known != null) {
            return error(409, "e-mail already registered");
        }
        JsonObject user = newUser(email);
        user.addProperty("password", password);
        user.addProperty("eula", bool(req.param("eula")));
        JsonObject body = issueToken(user);
        body.addProperty("new_user", true);
        return ok(body);
    }

    public Reply facebookLogin(Req req) {
        client(req);
        JsonObject account = Store.byString(store.facebookAccounts, "access_token", required(req, "access_token"));
        if (account == null) {
            return error(401, "invalid Facebook token");
        }
        String email = Store.str(account, "email");
        JsonObject user = Store.byString(store.users, "facebook_id", Store.str(account, "facebook_id"));
        if (user == null && email != null) {
            user = Store.byString(store.users, "email", email);
        }
        boolean created = false;
        if (user == null) {
            if (email == null) {
                return error(403, "the Facebook account shares no e-mail");
            }
            user = newUser(email);
            user.addProperty("name", Store.str(account, "name"));
            user.addProperty("last_name", Store.str(account, "last_name"));
            // the app asks a Facebook user for no privacy acceptance: signing in this way is the account's acceptance
            user.addProperty("eula", true);
            created = true;
        }
        user.addProperty("facebook_id", Store.str(account, "facebook_id"));
        JsonObject body = issueToken(user);
        body.addProperty("new_user", created);
        body.addProperty("profile_complete", profileComplete(user));
        return ok(body);
    }

    public static boolean profileComplete(JsonObject user) {
        String name = Store.str(user, "name");
        String bdate = Store.str(user, "bdate");
        return name != null && !name.isEmpty() && Store.parseDate(bdate) >= 0 && Store.flag(user, "eula");
    }

    public Reply userStatus(Req req) {
        JsonObject user = Store.byString(store.users, "email", required(req, "email"));
        if (user == null) {
            return error(404, "not registered");
        }
        if (Store.flag(user, "must_renew_password") || Store.str(user, "password") == null) {
            return error(409, "password must be renewed");
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", "registered");
        return ok(body);
    }

    public Reply resetPassword(Req req) {
        client(req);
        JsonObject user = Store.byString(store.users, "email", required(req, "email"));
        if (user == null) {
            return error(404, "not registered");
        }
        JsonObject reset = new JsonObject();
        reset.addProperty("user_id", Store.num(user, "id"));
        reset.addProperty("email", Store.str(user, "email"));
        reset.addProperty("reset_token", store.newToken());
        reset.addProperty("requested_at", Store.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
        store.passwordResets.add(reset);
        return done();
    }

    public Reply changePassword(Req req) {
        JsonObject user = user(req);
        String password = required(req, "password");
        checkPassword(password);
        user.addProperty("password", password);
        user.remove("must_renew_password");
        revokeTokens(Store.num(user, "id"));
        return ok(issueToken(user));
    }

    public Reply deleteUser(Req req) {
        JsonObject user = user(req);
        long id = Store.num(user, "id");
        revokeTokens(id);
        store.users.remove(user);
        store.storeTickets.removeIf(t -> Store.num(t, "user_id") == id);
        store.visits.removeIf(v -> Store.num(v, "user_id") == id && Store.str(v, "check_out_at") == null);
        return done();
    }

    public static boolean bool(String value) {
        return value != null && (value.equals("1") || value.equalsIgnoreCase("true"));
    }

    public Reply updateUser(Req req) {
        JsonObject user = user(req);
        String bdate = req.param("bdate");
        if (bdate != null && !bdate.isEmpty() && !bdate.equals("0000-00-00") && (!DAY.matcher(bdate).matches() || Store.parseDate(bdate) < 0)) {
            return error(422, "bdate must be yyyy-MM-dd");
        }
        String sex = req.param("sex");
        if (sex != null && !sex.isEmpty() && !"HMO".contains(sex)) {
            return error(422, "sex must be H, M or O");
        }
        String mstatus = req.param("mstatus");
        if (mstatus != null && !mstatus.isEmpty() && !"SPF".contains(mstatus)) {
            return error(422, "mstatus must be S, P or F");
        }
        String building = req.param("building_id");
        if (building != null && !building.isEmpty() && Long.parseLong(building) != 0 && Store.byId(store.buildings, Long.parseLong(building)) == null) {
            return error(422, "unknown building_id");
        }
        String commerce = req.param("commerce_id");
        if (commerce != null && !commerce.isEmpty() && Long.parseLong(commerce) != 0 && Store.byId(store.stores, Long.parseLong(commerce)) == null) {
            return error(422, "unknown commerce_id");
        }
        for (String key : new String[]{"name", "last_name", "bdate", "sex", "cp", "mstatus", "dni", "phone", "image_url", "subscriber_id"}) {
            String value = req.param(key);
            if (value != null) {
                user.addProperty(key, value);
            }
        }
        for (String key : new String[]{"eula", "accepted_gdpr_disclaimer", "accepted_location_for_offers", "accepted_location_for_analysis"}) {
            if (req.param(key) != null) {
                user.addProperty(key, bool(req.param(key)));
            }
        }
        if (req.param("app_email_notifications") != null) {
            user.addProperty("email_notifications", bool(req.param("app_email_notifications")));
        }
        if (building != null && !building.isEmpty()) {
            user.addProperty("building_id", Long.parseLong(building));
        }
        if (commerce != null && !commerce.isEmpty()) {
            user.addProperty("commerce_id", Long.parseLong(commerce));
        }
        JsonArray campaignIds = new JsonArray();
        for (String id : req.params("tag_ids")) {
            if (!id.isEmpty() && Store.byId(store.campaigns, Long.parseLong(id)) != null) {
                campaignIds.add(Long.parseLong(id));
            }
        }
        // a list that the request doesn't carry stays as it is
        if (!req.params("tag_ids").isEmpty()) {
            user.add("campaign_ids", campaignIds);
        }
        // tag names are user-type codes; only visible types can be chosen, hidden ones stay as they are
        JsonArray typeIds = new JsonArray();
        for (long id : Store.ids(user, "user_type_ids")) {
            if (Store.num(Store.byId(store.userTypes, id), "visibility") == 0) {
                typeIds.add(id);
            }
        }
        for (String code : req.params("tag_names")) {
            JsonObject type = Store.byString(store.userTypes, "code", code);
            if (type != null && Store.num(type, "visibility") != 0 && !typeIds.contains(type.get("id"))) {
                typeIds.add(type.get("id"));
            }
        }
        if (!req.params("tag_names").isEmpty()) {
            user.add("user_type_ids", typeIds);
        }
        JsonObject device = new JsonObject();
        for (String key : new String[]{"os", "os_version", "sdk_version", "manufacturer", "model"}) {
            device.addProperty(key, req.param(key));
        }
        user.add("device", device);
        return done();
    }

    public Reply addChild(Req req) {
        JsonObject user = user(req);
        JsonObject child = new JsonObject();
        child.addProperty("name", required(req, "name"));
        child.addProperty("last_name", req.param("last_name") == null ? "" : req.param("last_name"));
        String bdate = required(req, "bdate");
        if (!DAY.matcher(bdate).matches() || Store.parseDate(bdate) < 0) {
            return error(422, "bdate must be yyyy-MM-dd");
        }
        String sex = required(req, "sex");
        if (!sex.equals("H") && !sex.equals("M")) {
            return error(422, "sex must be H or M");
        }
        String relationship = required(req, "relationship");
        if (!java.util.Arrays.asList("child", "nephew_niece", "grandchild", "others").contains(relationship)) {
            return error(422, "unknown relationship");
        }
        child.addProperty("sex", sex);
        child.addProperty("bdate", bdate);
        child.addProperty("relationship", relationship);
        child.addProperty("notes", req.param("notes") == null ? "" : req.param("notes"));
        if (!user.has("children")) {
            user.add("children", new JsonArray());
        }
        user.getAsJsonArray("children").add(child);
        return done();
    }

    public Reply children(Req req) {
        JsonObject user = user(req);
        JsonArray out = new JsonArray();
        if (user.has("children")) {
            for (JsonElement e : user.getAsJsonArray("children")) {
                JsonObject child = e.getAsJsonObject().deepCopy();
                if (!child.has("last_name")) {
                    child.addProperty("last_name", "");
                }
                out.add(child);
            }
        }
        return ok(out);
    }

    public Reply support(Req req) {
        JsonObject user = user(req);
        JsonObject ticket = new JsonObject();
        ticket.addProperty("id", store.newId());
        ticket.addProperty("user_id", Store.num(user, "id"));
        ticket.addProperty("email", Store.str(user, "email"));
        ticket.addProperty("subject", req.param("subject") == null ? "" : req.param("subject"));
        ticket.addProperty("message", required(req, "message"));
        ticket.addProperty("created_at", Store.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
        store.supportTickets.add(ticket);
        return done();
    }

    // --- catalog ---

    public JsonObject localized(JsonObject item, String locale) {
        JsonObject out = item.deepCopy();
        out.remove("i18n");
        if (locale != null && item.has("i18n") && item.getAsJsonObject("i18n").has(locale)) {
            JsonObject texts = item.getAsJsonObject("i18n").getAsJsonObject(locale);
            for (String key : texts.keySet()) {
                out.add(key, texts.get(key));
            }
        }
        return out;
    }

    public JsonObject commerce(JsonObject store) {
        JsonObject out = store.deepCopy();
        for (String key : new String[]{"building_id", "category_ids", "reference_ids", "capacity", "check_in_hours"}) {
            out.remove(key);
        }
        return out;
    }

    public long redemptionsOf(long couponId, long userId) {
        long n = 0;
        for (JsonObject r : store.redemptions) {
            if (Store.num(r, "coupon_id") == couponId && (userId < 0 || Store.num(r, "user_id") == userId)) {
                n++;
            }
        }
        return n;
    }

    public boolean visibleTo(JsonObject proposal, JsonObject user) {
        List<Long> types = Store.ids(proposal, "usertypes");
        if (types.isEmpty()) {
            return true;
        }
        if (user == null) {
            return false;
        }
        for (long id : Store.ids(user, "user_type_ids")) {
            if (types.contains(id)) {
                return true;
            }
        }
        return false;
    }

    public JsonObject event(JsonObject proposal, JsonObject user, String locale) {
        JsonObject out = localized(proposal, locale);
        long id = Store.num(proposal, "id");
        JsonArray types = new JsonArray();
        for (long typeId : Store.ids(proposal, "usertypes")) {
            JsonObject type = Store.byId(store.userTypes, typeId);
            if (type != null) {
                types.add(type.deepCopy());
            }
        }
        out.add("usertypes", types);
        out.add("user_types", types.deepCopy());
        long stock = Store.num(proposal, "coupon_stock");
        out.remove("coupon_stock");
        out.addProperty("stock", stock == 0 ? 0 : Math.max(0, stock - redemptionsOf(id, -1)));
        out.addProperty("coupon_usages", user == null ? 0 : redemptionsOf(id, Store.num(user, "id")));
        out.addProperty("store_id", Store.str(proposal, "commerce_id"));
        out.add("expiration_date", proposal.get("end_date"));
        return out;
    }

    public Reply catalog(Req req) {
        JsonObject user = optionalUser(req);
        String locale = req.param("locale");
        String order = req.param("order") == null || req.param("order").isEmpty() ? "date" : req.param("order");
        long now = System.currentTimeMillis();
        JsonObject body = store.centre.getAsJsonObject("catalog_info").deepCopy();
        JsonArray commerces = new JsonArray();
        for (JsonObject s : store.stores) {
            commerces.add(commerce(s));
        }
        body.add("commerces", commerces);
        JsonArray categories = new JsonArray();
        for (JsonObject category : store.categories) {
            JsonObject out = localized(category, locale);
            JsonArray ids = new JsonArray();
            for (JsonObject s : store.stores) {
                if (Store.ids(s, "category_ids").contains(Store.num(category, "id"))) {
                    ids.add(Store.num(s, "id"));
                }
            }
            out.add("commerces", ids);
            categories.add(out);
        }
        body.add("categories", categories);
        List<JsonObject> visible = new ArrayList<>();
        for (JsonObject proposal : store.proposals) {
            long publish = Store.parseDate(Store.str(proposal, "publish_date"));
            long end = Store.parseDate(Store.str(proposal, "end_date"));
            if ((publish < 0 || publish <= now) && (end < 0 || end >= now) && visibleTo(proposal, user)) {
                visible.add(proposal);
            }
        }
        Comparator<JsonObject> comparator;
        if (order.equals("priority")) {
            comparator = Comparator.comparingLong((JsonObject p) -> -Store.num(p, "priority"));
        } else if (order.equals("name") || order.equals("alphabetical")) {
            comparator = Comparator.comparing((JsonObject p) -> String.valueOf(Store.str(localized(p, locale), "name")).toLowerCase());
        } else {
            comparator = Comparator.comparingLong((JsonObject p) -> -Store.parseDate(Store.str(p, "start_date")));
        }
        visible.sort(comparator);
        JsonArray proposals = new JsonArray();
        for (JsonObject proposal : visible) {
            proposals.add(event(proposal, user, locale));
        }
        JsonObject wrapper = new JsonObject();
        wrapper.add("proposals", proposals);
        body.add("proposals", wrapper);
        return ok(body);
    }

    // --- files ---

    public Reply uploadFile(Req req) {
        JsonObject user = user(req);
        Req.Part part = req.part("file");
        if (part == null || part.data.length == 0) {
            return error(422, "file part is required");
        }
        Store.Upload upload = new Store.Upload();
        String original = part.filename == null ? "upload.bin" : part.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        upload.name = store.newId() + "-" + original;
        upload.contentType = part.contentType == null ? "application/octet-stream" : part.contentType;
        upload.data = part.data;
        upload.ownerId = Store.num(user, "id");
        upload.picture = "1".equals(req.param("is_picture"));
        upload.uploadedAt = System.currentTimeMillis();
        store.files.put(upload.name, upload);
        JsonObject body = new JsonObject();
        body.addProperty("file_url", Content.fileUrl(upload.name));
        return ok(body);
    }

    public Reply listFiles(Req req) {
        long userId = Store.num(user(req), "id");
        JsonArray out = new JsonArray();
        for (Store.Upload upload : store.files.values()) {
            if (upload.ownerId == userId) {
                JsonObject row = new JsonObject();
                row.addProperty("file_url", Content.fileUrl(upload.name));
                row.addProperty("content_type", upload.contentType);
                row.addProperty("size", upload.data.length);
                row.addProperty("is_picture", upload.picture ? 1 : 0);
                row.addProperty("uploaded_at", Store.format("yyyy-MM-dd HH:mm:ss", upload.uploadedAt));
                out.add(row);
            }
        }
        return ok(out);
    }

    public Reply qr(Req req) {
        JsonObject user = user(req);
        String encoded = required(req, "url");
        String url;
        try {
            url = new String(Base64.getMimeDecoder().decode(encoded.trim()), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return error(422, "url must be Base64");
        }
        Store.Upload upload = store.files.get(url.substring(url.lastIndexOf('/') + 1));
        if (!url.contains("/files/") || upload == null) {
            return error(404, "no such uploaded file");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", store.newId());
        row.addProperty("user_id", Store.num(user, "id"));
        row.addProperty("url", url);
        row.addProperty("created_at", Store.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
        store.qrRequests.add(row);
        return done();
    }

    // --- store tickets ---

    public JsonObject purchase(JsonObject ticket) {
        JsonObject out = new JsonObject();
        JsonObject commerce = Store.byId(store.stores, Store.num(ticket, "commerce_id"));
        String commerceName = Store.str(ticket, "commerce_name");
        if (commerceName == null && commerce != null) {
            commerceName = Store.str(commerce, "name");
        }
        out.addProperty("id", Store.num(ticket, "id"));
        out.addProperty("commerce_id", Store.num(ticket, "commerce_id"));
        out.addProperty("campaign_id", Store.num(ticket, "campaign_id"));
        out.addProperty("commerce_name", commerceName);
        out.add("price", ticket.get("price"));
        out.add("code", ticket.get("code"));
        out.add("date", ticket.get("date"));
        out.add("state", ticket.get("state"));
        out.add("app_image_url", ticket.get("image_url"));
        out.add("validated_at", ticket.has("validated_at") ? ticket.get("validated_at") : null);
        out.add("reject_reason", ticket.has("reject_reason") ? ticket.get("reject_reason") : null);
        out.add("reject_description", ticket.has("reject_description") ? ticket.get("reject_description") : null);
        out.addProperty("commerce_image_url", commerce == null ? null : Store.str(commerce, "image_url"));
        out.addProperty("description", Store.str(ticket, "description") == null ? "" : Store.str(ticket, "description"));
        JsonArray campaigns = new JsonArray();
        JsonObject campaign = Store.byId(store.campaigns, Store.num(ticket, "campaign_id"));
        if (campaign != null) {
            JsonObject ref = new JsonObject();
            ref.add("id", campaign.get("id"));
            ref.add("name", campaign.get("name"));
            campaigns.add(ref);
        }
        out.add("campaigns", campaigns);
        JsonArray images = new JsonArray();
        if (Store.str(ticket, "image_url") != null) {
            JsonObject image = new JsonObject();
            image.add("url", ticket.get("image_url"));
            images.add(image);
        }
        out.add("images", images);
        return out;
    }

    public Reply storeTickets(Req req) {
        long userId = Store.num(user(req), "id");
        List<Long> ids = new ArrayList<>();
        for (String id : req.params("ids")) {
            if (!id.isEmpty()) ids.add(Long.parseLong(id));
        }
        JsonArray out = new JsonArray();
        for (JsonObject ticket : store.storeTickets) {
            if (Store.num(ticket, "user_id") == userId && (ids.isEmpty() || ids.contains(Store.num(ticket, "campaign_id")))) {
                out.add(purchase(ticket));
            }
        }
        return ok(out);
    }

    public boolean active(JsonObject campaign, long now) {
        long start = Store.parseDate(Store.str(campaign, "start_date"));
        long end = Store.parseDate(Store.str(campaign, "end_date"));
        return Store.num(campaign, "enabled") == 1 && (start < 0 || start <= now) && (end < 0 || end + 86400000L > now);
    }

    public Reply uploadStoreTicket(Req req) {
        JsonObject user = user(req);
        long commerceId = Long.parseLong(required(req, "commerce_id"));
        JsonObject commerce = Store.byId(store.stores, commerceId);
        if (commerce == null) {
            return error(422, "unknown commerce_id");
        }
        String code = required(req, "code");
        double price = Double.parseDouble(required(req, "price"));
        if (price <= 0) {
            return error(422, "price must be positive");
        }
        String date = required(req, "date");
        if (!DAY.matcher(date).matches() || Store.parseDate(date) < 0) {
            return error(422, "date must be yyyy-MM-dd");
        }
        if (Store.parseDate(date) > System.currentTimeMillis()) {
            return error(422, "date is in the future");
        }
        long userId = Store.num(user, "id");
        for (JsonObject ticket : store.storeTickets) {
            if (Store.num(ticket, "commerce_id") == commerceId && code.equals(Store.str(ticket, "code")) && date.equals(Store.str(ticket, "date"))) {
                return error(422, "duplicated");
            }
        }
        long campaignId = 0;
        for (JsonObject campaign : store.campaigns) {
            if (active(campaign, System.currentTimeMillis()) && Store.ids(campaign, "commerce_ids").contains(commerceId)) {
                campaignId = Store.num(campaign, "id");
                break;
            }
        }
        JsonObject ticket = new JsonObject();
        ticket.addProperty("id", store.newId());
        ticket.addProperty("user_id", userId);
        ticket.addProperty("commerce_id", commerceId);
        ticket.addProperty("campaign_id", campaignId);
        ticket.addProperty("commerce_name", req.param("commerce_name") == null ? Store.str(commerce, "name") : req.param("commerce_name"));
        ticket.addProperty("code", code);
        ticket.addProperty("price", price);
        ticket.addProperty("date", date);
        ticket.addProperty("state", "pending");
        ticket.addProperty("image_url", req.param("image_url"));
        ticket.add("validated_at", null);
        ticket.add("reject_reason", null);
        ticket.add("reject_description", null);
        ticket.addProperty("description", "");
        store.storeTickets.add(ticket);
        return done();
    }

    // --- social widget ---

    public Reply socialWidget(Req req) {
        user(req);
        if (!knownClient(req.param("app_key"))) {
            return error(403, "unknown app_key");
        }
        JsonObject account = Store.byString(store.facebookAccounts, "access_token", req.param("fb_token"));
        JsonObject widget = account == null ? null : Store.byString(store.socialWidgets, "facebook_id", Store.str(account, "facebook_id"));
        if (widget == null) {
            return error(404, "no social data for this Facebook account");
        }
        JsonObject out = new JsonObject();
        String lang = Store.str(widget, "lang");
        out.addProperty("lang", lang);
        JsonObject texts = widget.getAsJsonObject("texts");
        for (String key : texts.keySet()) {
            out.add(key, texts.get(key).deepCopy());
        }
        for (String key : new String[]{"tabs", "basic", "loc", "recom", "customLikes", "feed_stats", "cloud"}) {
            out.add(key, widget.get(key).deepCopy());
        }
        JsonArray friends = new JsonArray();
        for (JsonElement friendId : widget.getAsJsonArray("friend_ids")) {
            JsonObject friend = Store.byString(store.facebookAccounts, "facebook_id", friendId.getAsString());
            if (friend != null && Store.byString(store.users, "facebook_id", friendId.getAsString()) != null) {
                JsonObject row = new JsonObject();
                row.addProperty("name", Store.str(friend, "name") + " " + Store.str(friend, "last_name"));
                row.addProperty("id", friendId.getAsString());
                row.addProperty("pic", BackendServer.SEED_BASE + "images/fb-" + friendId.getAsString() + ".png");
                friends.add(row);
            }
        }
        out.add("friends", friends);
        return ok(out);
    }

    // --- coupons ---

    public Reply redeem(Req req) {
        JsonObject user = user(req);
        // the app sends the code typed at the till in the path and the coupon (proposal) id as commerce_id
        long pin = Long.parseLong(req.param("couponId"));
        long couponId = Long.parseLong(required(req, "commerce_id"));
        JsonObject proposal = Store.byId(store.proposals, couponId);
        if (proposal == null || Store.num(proposal, "coupon_usage_limit") <= 0 || !visibleTo(proposal, user)) {
            return error(404, "no such coupon");
        }
        long userId = Store.num(user, "id");
        long limit = Store.num(proposal, "coupon_usage_limit");
        long stock = Store.num(proposal, "coupon_stock");
        long now = System.currentTimeMillis();
        String commerceId = Store.str(proposal, "commerce_id");
        String status;
        if (commerceId != null && !commerceId.isEmpty() && !commerceId.equals(String.valueOf(pin))) {
            status = "invalid_pin";
        } else if (Store.parseDate(Store.str(proposal, "start_date")) > now) {
            status = "scheduled";
        } else if (Store.parseDate(Store.str(proposal, "end_date")) >= 0 && Store.parseDate(Store.str(proposal, "end_date")) < now) {
            status = "expired";
        } else if (redemptionsOf(couponId, userId) >= limit) {
            status = "already_exchanged";
        } else if (stock > 0 && redemptionsOf(couponId, -1) >= stock) {
            status = "exhausted";
        } else {
            JsonObject redemption = new JsonObject();
            redemption.addProperty("id", store.newId());
            redemption.addProperty("coupon_id", couponId);
            redemption.addProperty("user_id", userId);
            redemption.addProperty("device_id", req.param("device_id"));
            redemption.addProperty("commerce_id", pin);
            redemption.addProperty("date", Store.format("yyyy-MM-dd HH:mm:ss", now));
            store.redemptions.add(redemption);
            status = "ok";
        }
        long usages = redemptionsOf(couponId, userId);
        String exchangeDate = null;
        for (JsonObject r : store.redemptions) {
            if (Store.num(r, "coupon_id") == couponId && Store.num(r, "user_id") == userId) {
                exchangeDate = Store.str(r, "date");
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("remaining", Math.max(0, limit - usages));
        body.addProperty("exchange_date", exchangeDate);
        body.addProperty("coupon_usage_limit", limit);
        body.addProperty("coupon_usages", usages);
        body.addProperty("quantity", status.equals("ok") ? 1 : 0);
        long end = Store.parseDate(Store.str(proposal, "end_date"));
        body.addProperty("expiration_date", end < 0 ? null : Store.format("yyyy-MM-dd HH:mm:ss", end));
        return ok(body);
    }

    // --- commerces, check-in and capacity ---

    public JsonArray summaries(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject item : items) {
            JsonObject row = new JsonObject();
            row.add("id", item.get("id"));
            row.add("name", item.get("name"));
            out.add(row);
        }
        return out;
    }

    public JsonObject commerceOr404(Req req) {
        JsonObject commerce = Store.byId(store.stores, Long.parseLong(req.param("storeId")));
        if (commerce == null) {
            throw new HttpError(404, "no such commerce");
        }
        return commerce;
    }

    public Reply references(Req req) {
        JsonObject commerce = commerceOr404(req);
        List<JsonObject> refs = new ArrayList<>();
        for (long id : Store.ids(commerce, "reference_ids")) {
            JsonObject ref = Store.byId(store.stores, id);
            if (ref != null) refs.add(ref);
        }
        return ok(summaries(refs));
    }

    public long staysCount(long commerceId) {
        long n = 0;
        for (JsonObject visit : store.visits) {
            if (Store.num(visit, "commerce_id") == commerceId && Store.str(visit, "check_out_at") == null) {
                n += Store.num(visit, "visitors");
            }
        }
        return n;
    }

    public JsonObject openVisit(long commerceId, long userId) {
        for (JsonObject visit : store.visits) {
            if (Store.num(visit, "commerce_id") == commerceId && Store.num(visit, "user_id") == userId && Store.str(visit, "check_out_at") == null) {
                return visit;
            }
        }
        return null;
    }

    public Reply checkIn(Req req) {
        JsonObject user = user(req);
        JsonObject commerce = commerceOr404(req);
        long commerceId = Store.num(commerce, "id");
        long userId = Store.num(user, "id");
        int visitors = Integer.parseInt(required(req, "status"));
        if (visitors < 1) {
            return error(422, "visitors must be at least 1");
        }
        String hours = Store.str(commerce, "check_in_hours");
        if (hours != null) {
            LocalTime now = LocalTime.now(ZoneId.of("Europe/Madrid"));
            String[] range = hours.split("-");
            if (now.isBefore(LocalTime.parse(range[0]))) {
                return error(412, "check_in_before_start_hour");
            }
            if (!range[1].startsWith("24") && now.isAfter(LocalTime.parse(range[1]))) {
                return error(412, "check_in_after_end_hour");
            }
        }
        JsonObject visit = openVisit(commerceId, userId);
        long others = staysCount(commerceId) - (visit == null ? 0 : Store.num(visit, "visitors"));
        long capacity = Store.num(commerce, "capacity");
        if (capacity > 0 && others + visitors > capacity) {
            return error(422, "too many visitors, allowed " + Math.max(0, capacity - others));
        }
        String now = Store.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
        if (visit == null) {
            visit = new JsonObject();
            long id = store.newId();
            visit.addProperty("id", id);
            visit.addProperty("commerce_id", commerceId);
            visit.addProperty("user_id", userId);
            visit.addProperty("code", id * 10 + commerceId % 10);
            visit.addProperty("created_at", now);
            visit.add("check_out_at", null);
            store.visits.add(visit);
        }
        visit.addProperty("visitors", visitors);
        visit.addProperty("updated_at", now);
        return ok(visit);
    }

    public Reply checkOut(Req req) {
        JsonObject user = user(req);
        JsonObject commerce = commerceOr404(req);
        JsonObject visit = openVisit(Store.num(commerce, "id"), Store.num(user, "id"));
        if (visit == null) {
            return error(404, "no open visit in this commerce");
        }
        String now = Store.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
        visit.addProperty("check_out_at", now);
        visit.addProperty("updated_at", now);
        return ok(visit);
    }

    public Reply capacity(Req req) {
        JsonObject commerce = commerceOr404(req);
        long commerceId = Store.num(commerce, "id");
        String updated = null;
        for (JsonObject visit : store.visits) {
            if (Store.num(visit, "commerce_id") == commerceId) {
                updated = Store.str(visit, "updated_at");
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("id", commerceId);
        body.add("name", commerce.get("name"));
        body.addProperty("capacity", Store.num(commerce, "capacity"));
        body.addProperty("stays_count", staysCount(commerceId));
        body.addProperty("stays_count_updated_at", updated == null ? Store.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()) : updated);
        return ok(body);
    }

    public Reply buildings(Req req) {
        JsonArray out = new JsonArray();
        for (JsonObject building : store.buildings) {
            JsonObject row = SdkApi.publicBuilding(building);
            row.add("spaces", building.has("floors") ? building.get("floors").deepCopy() : new JsonArray());
            out.add(row);
        }
        return ok(out);
    }

    // --- campaigns ---

    public JsonObject campaign(JsonObject campaign, JsonObject user) {
        JsonObject out = campaign.deepCopy();
        long id = Store.num(campaign, "id");
        long userId = user == null ? -1 : Store.num(user, "id");
        out.remove("crm");
        out.remove("commerce_ids");
        out.remove("ticket_amount");
        out.add("type", campaign.get("campaign_type"));
        JsonArray commerces = new JsonArray();
        for (long commerceId : Store.ids(campaign, "commerce_ids")) {
            JsonObject commerce = Store.byId(store.stores, commerceId);
            if (commerce != null) {
                JsonObject ref = new JsonObject();
                ref.add("id", commerce.get("id"));
                ref.add("name", commerce.get("name"));
                commerces.add(ref);
            }
        }
        out.add("commerces", commerces);
        double spent = 0;
        double pending = 0;
        int redeemed = 0;
        int notRedeemed = 0;
        for (JsonObject ticket : store.storeTickets) {
            if (Store.num(ticket, "campaign_id") != id || Store.num(ticket, "user_id") != userId) continue;
            String state = Store.str(ticket, "state");
            double price = ticket.get("price").getAsDouble();
            if ("redeemed".equals(state)) {
                spent += price;
                redeemed++;
            } else if ("pending".equals(state) || "redeemable".equals(state) || "draft".equals(state)) {
                pending += price;
                notRedeemed++;
            }
        }
        int prints = 0;
        for (JsonObject print : store.ticketPrints) {
            if (Store.num(print, "campaign_id") == id && Store.num(print, "user_id") == userId) {
                prints++;
            }
        }
        out.addProperty("tickets_count", prints);
        out.addProperty("spent_balance", String.format(java.util.Locale.US, "%.2f", spent));
        out.addProperty("pending_balance", String.format(java.util.Locale.US, "%.2f", pending));
        out.addProperty("tickets_not_redeemed_count", notRedeemed);
        if (Store.num(campaign, "is_loyalty_card") == 1) {
            out.addProperty("stamps", Math.min(Store.num(campaign, "stamps"), redeemed));
            out.addProperty("stamps_total", Store.num(campaign, "stamps"));
        }
        JsonArray restrictedUsers = campaign.has("restricted_users") ? campaign.getAsJsonArray("restricted_users") : new JsonArray();
        out.addProperty("restricted_users", restrictedUsers.size());
        out.addProperty("linked_users", userId >= 0 && Store.ids(user, "campaign_ids").contains(id) ? 1 : 0);
        out.addProperty("linked_scans", prints);
        return out;
    }

    public Reply campaigns(Req req, boolean crm) {
        String clientId = req.param("client_id");
        if (clientId != null && !clientId.isEmpty() && !knownClient(clientId)) {
            return error(403, "unknown client_id");
        }
        JsonObject user = optionalUser(req);
        boolean activeOnly = crm || bool(req.param("active"));
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (JsonObject campaign : store.campaigns) {
            if (crm && !Store.flag(campaign, "crm")) continue;
            if (activeOnly && !active(campaign, now)) continue;
            if (Store.num(campaign, "restricted") == 1 && (user == null || !Store.ids(campaign, "restricted_users").contains(Store.num(user, "id")))) continue;
            out.add(campaign(campaign, user));
        }
        return ok(out);
    }

    public Reply tickets(Req req) {
        long campaignId = Long.parseLong(req.param("campaignId"));
        if (Store.byId(store.campaigns, campaignId) == null) {
            return error(404, "no such campaign");
        }
        JsonObject user = optionalUser(req);
        JsonArray out = new JsonArray();
        if (user != null) {
            for (JsonObject print : store.ticketPrints) {
                if (Store.num(print, "campaign_id") == campaignId && Store.num(print, "user_id") == Store.num(user, "id")) {
                    JsonObject row = print.deepCopy();
                    row.add("date", print.get("created_at"));
                    row.addProperty("image", BackendServer.SEED_BASE + "images/ticket-print-" + Store.num(print, "id") + ".png");
                    row.add("link", row.get("image"));
                    out.add(row);
                }
            }
        }
        return ok(out);
    }

    // --- feedback ---

    public Reply uploadFeedback(Req req) {
        JsonObject user = user(req);
        if (req.json == null || !req.json.isJsonObject() || !req.json.getAsJsonObject().has("feedback")) {
            return error(422, "body must be {\"feedback\": [...]}");
        }
        JsonArray items = req.json.getAsJsonObject().getAsJsonArray("feedback");
        List<JsonObject> accepted = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            String type = Store.str(item, "feedback_type");
            if (Store.str(item, "feedback_id") == null || type == null || !FEEDBACK_TYPES.contains(type)) {
                return error(422, "each feedback needs feedback_id and a known feedback_type");
            }
            accepted.add(item);
        }
        for (JsonObject item : accepted) {
            if (Store.byString(store.feedback, "feedback_id", Store.str(item, "feedback_id")) != null) {
                continue; // already received: uploads are retried
            }
            JsonObject row = item.deepCopy();
            row.addProperty("user_id", Store.num(user, "id"));
            row.addProperty("received_at", Store.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
            store.feedback.add(row);
        }
        return done();
    }

    public Reply listFeedback(Req req) {
        long userId = Store.num(user(req), "id");
        JsonArray out = new JsonArray();
        for (JsonObject row : store.feedback) {
            if (Store.num(row, "user_id") == userId) {
                out.add(row);
            }
        }
        return ok(out);
    }
}
