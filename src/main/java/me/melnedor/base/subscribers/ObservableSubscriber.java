/*
 * Use-case callback that routes failures through its own ErrorDispatcher, registering itself as
 * the SubscriberListener so each per-status hook loops back into that dispatcher. The hooks map
 * statuses to reactions: 404 and 409 show the client error, 422 the duplicated error, and 401 or
 * 403 start the session-expiry logout.
 */
package me.melnedor.base.subscribers;

import io.reactivex.disposables.Disposable;

import com.zenrezo.core.domain.interactor.UseCaseCallback;

import me.melnedor.base.interfaces.Lifecycle;

import retrofit2.HttpException;

public class ObservableSubscriber<T> extends UseCaseCallback<T> implements SubscriberListener {

    public int statusCode;
    public ErrorDispatcher dispatcher;

    public ObservableSubscriber(Lifecycle listener) {
        this.dispatcher = new ErrorDispatcher(listener, this);
    }

    @Override
    public void onNotFound() {
        dispatcher.notifyNotFound();
    }

    @Override
    public void onUnauthorized() {
        dispatcher.logoutIfSessionExpired();
    }

    @Override
    public void onUnprocessable() {
        dispatcher.notifyDismissed();
    }

    @Override
    public void onConflict() {
        dispatcher.notifyFailure();
    }

    /**
     * Subscription is ignored, so this class holds no Disposable.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {

        if (e instanceof HttpException) {
            // statusCode keeps the last HTTP code seen; a non-HTTP error leaves it unchanged (0 on
            // a fresh instance) and shows the client error.
            dispatcher.handleHttpError((statusCode = ((HttpException) e).code()));
        } else {
            dispatcher.notifyFailure();
        }
    }
}
