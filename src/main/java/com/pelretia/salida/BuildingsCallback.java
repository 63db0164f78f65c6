package com.pelretia.salida;

import java.util.List;

public interface BuildingsCallback {
    void onBuildingsReceived(List<Building> buildings);

    void onBuildingsError(Throwable error);
}
