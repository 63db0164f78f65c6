package me.melnedor.base.common;

import android.content.Context;
import android.preference.PreferenceManager;

import com.pelretia.common.Zenrezo;
import com.pelretia.salida.Building;
import com.pelretia.salida.InOutListener;
import com.pelretia.salida.Salida;
import com.zenrezo.core.data.repository.SalidaLocationManager;
import com.zenrezo.core.domain.module.UserModule;
import com.zenrezo.core.domain.repository.RepositoryCallbacks;

import java.util.List;

import me.melnedor.base.ActivaPlayer;

/**
 * The location session of the signed-in user: the common SDK opens it with the stored token and e-mail
 * (behind the SDK's licence check) and then creates the Salida instance, whose in/out events keep
 * insideBuilding up to date.
 */
public class SessionTracker implements InOutListener {

    public static SessionTracker instance;

    public boolean insideBuilding;
    public List<Building> buildings;

    public static SessionTracker getInstance() {
        if (instance == null) {
            instance = new SessionTracker();
            instance.insideBuilding = PreferenceManager.getDefaultSharedPreferences(ActivaPlayer.appContext)
                    .getBoolean("inside_any_building", false);
        }
        return instance;
    }

    /**
     * Schedules the periodic Wi-Fi scans and starts the session once; without a signed-in user no session
     * starts. When Salida already runs, only listens to its in/out events.
     */
    public void track(Context context) {
        WifiWrapper.scheduleScans(context);
        SalidaLocationManager manager = (SalidaLocationManager) ActivaPlayer.instance.locationModule.locationRepository;
        if (manager.salida != null) {
            manager.salida.addInOutListener(this);
            // the in/out events that came before this listener, as the receiver stored them
            insideBuilding = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("inside_any_building", false);
            return;
        }
        UserModule userModule = ActivaPlayer.instance.userModule;
        String token = userModule.getUserToken();
        String email = userModule.tokenQuery.getUserEmail();
        if (token == null || token.isEmpty() || email == null || email.isEmpty()) {
            return;
        }
        Zenrezo.setToken(token, email, manager);
    }

    /**
     * As track; when Salida already runs, its instance is renewed so that a location permission or
     * provider granted just now takes effect.
     */
    public void start(Context context) {
        SalidaLocationManager manager = (SalidaLocationManager) ActivaPlayer.instance.locationModule.locationRepository;
        if (manager.salida != null) {
            Salida.createInstance(context, manager);
        }
        track(context);
    }

    /**
     * Asks Salida for the zone and floor the user is in; the callback gets null and 0 while Salida is
     * not running, null and -1 when the zone could not be found.
     */
    public void detectZone(BuildingDetectorCallback callback) {
        ActivaPlayer.instance.locationModule.getLocation(callback);
    }

    @Override
    public void inReceived(Building building) {
        insideBuilding = true;
    }

    @Override
    public void outReceived(Building building) {
        insideBuilding = false;
    }

    /**
     * Told the buildings where Salida works (null when they could not be loaded).
     */
    public interface SessionCallback extends BuildingsResultHandler {
    }

    /**
     * Told the zone code and floor the user is in.
     */
    public interface BuildingDetectorCallback extends RepositoryCallbacks.ResultCallback {
    }
}
