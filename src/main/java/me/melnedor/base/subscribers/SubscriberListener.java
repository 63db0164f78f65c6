package me.melnedor.base.subscribers;

/**
 * Per-status hooks that ErrorDispatcher calls for 404, for 401 and 403, for 422 and for 409.
 */
public interface SubscriberListener {

    void onNotFound();

    void onUnauthorized();

    void onUnprocessable();

    void onConflict();

}
