package com.pelretia.salida;

public interface InOutListener {
    void inReceived(Building building);

    void outReceived(Building building);
}
