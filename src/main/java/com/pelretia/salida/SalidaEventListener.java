package com.pelretia.salida;

public interface SalidaEventListener {
    void onInstanceCreated(Salida salida);

    void onError(Throwable error);

    void onFinished();
}
