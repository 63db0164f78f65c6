package me.melnedor.base;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zenrezo.core.data.rest.entity.UserProfile;
import com.zenrezo.core.domain.module.UserModule;

import java.util.List;

/**
 * The signed-in user's session as the screens see it: who plays, and the features that the app
 * configuration stored by the last sync ("modules_entity") turns on.
 */
public class Session {

    @SerializedName("coupon_redeem_inside_building")
    public Feature location;

    @SerializedName("offers")
    public OfferConfig offerConfig;

    public transient UserModule userModule;
    public transient Player player;

    /**
     * Reads the stored configuration again; without one every feature is off.
     */
    public static Session load(String modulesJson, UserModule userModule) {
        Session session = modulesJson != null ? new Gson().fromJson(modulesJson, Session.class) : null;
        if (session == null) {
            session = new Session();
        }
        session.userModule = userModule;
        session.player = session.new Player();
        return session;
    }

    /**
     * The stored profile of the signed-in user, null when nobody is signed in.
     */
    public UserProfile currentUser() {
        return userModule.getUserToken() != null ? userModule.tokenQuery.getUserModel() : null;
    }

    public static class Feature {
        @SerializedName("enabled")
        public boolean enabled;
    }

    public static class OfferConfig {
        @SerializedName("enabled")
        public boolean enabled;
        @SerializedName("title")
        public String title;
        @SerializedName("items")
        public List<String> items;

        public List<String> getItems() {
            return items;
        }
    }

    public class Player {
        /**
         * The account the session belongs to: the stored e-mail.
         */
        public String getPlayerId() {
            return userModule.tokenQuery.getUserEmail();
        }
    }
}
