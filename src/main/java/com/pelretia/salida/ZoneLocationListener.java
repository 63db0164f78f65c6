package com.pelretia.salida;

public interface ZoneLocationListener {
    void onZoneLocationReceived(Zone zone);

    void onZoneLocationError(Throwable error);
}
