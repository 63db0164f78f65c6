package me.melnedor.base.common;

import com.pelretia.salida.Building;
import com.zenrezo.core.domain.repository.RepositoryCallbacks;

import java.util.List;

/**
 * Receives the buildings of the Salida client; a null list means the request failed.
 */
public interface BuildingsResultHandler extends RepositoryCallbacks.SuccessCallback {
    void onBuildingsLoaded(List<Building> buildings);
}
