package me.melnedor.base.common;

/**
 * Callback que se dispara cuando la nueva solicitud de permisos finaliza y envía el resultado de vuelta al usuario
 * de la clase.
 */
public class RetryBackgroundPermissionCallback implements PermissionHelper.PermissionCallback {

    /**
     * owner.owner is the RetryBackgroundLocationCallback that holds the caller's callback.
     */
    public final RetryBackgroundRequestListener owner;

    public RetryBackgroundPermissionCallback(RetryBackgroundRequestListener owner) {
        this.owner = owner;
    }

    /**
     * Reports the retry's denial whether or not it is permanent. No dialog is offered again.
     */
    @Override
    public void onPermissionDenied(String permission, boolean permanent) {
        if (owner.owner.callback != null)
            owner.owner.callback.onDenied();
    }

    @Override
    public void onPermissionGranted() {
        if (owner.owner.callback != null)
            owner.owner.callback.onGranted();
    }
}
