/*
 * Forwards building results from the BuildingsCallback to the wrapped success callback, which must
 * be a BuildingsResultHandler or the cast throws. Both paths end in onBuildingsLoaded: success
 * passes the list and an error passes null, so the handler must treat null as failure.
 */
package com.zenrezo.core.data.repository;

import com.zenrezo.core.domain.repository.RepositoryCallbacks;
import com.pelretia.salida.Building;
import com.pelretia.salida.BuildingsCallback;

import me.melnedor.base.common.BuildingsResultHandler;

import java.util.List;

public class BuildingsCallbackAdapter implements BuildingsCallback {

        public final RepositoryCallbacks.SuccessCallback callback;

        public BuildingsCallbackAdapter(SalidaLocationManager parentRepository, RepositoryCallbacks.SuccessCallback inner) {
            callback = inner;
        }

        @Override
        public void onBuildingsError(Throwable e) {
            ((BuildingsResultHandler) callback).onBuildingsLoaded(null);
        }

        @Override
        public void onBuildingsReceived(List<Building> buildings) {
            ((BuildingsResultHandler) callback).onBuildingsLoaded(buildings);
        }
    }
