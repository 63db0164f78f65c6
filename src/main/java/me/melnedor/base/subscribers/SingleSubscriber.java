/*
 * Single-value observer with the same error routing as the other subscribers: its ErrorDispatcher
 * calls back into these hooks by status, 404 and 409 showing the client error, 422 the duplicated
 * error and 401 or 403 the session-expiry logout. HTTP codes are stored in statusCode before
 * dispatch.
 */
package me.melnedor.base.subscribers;

import com.zenrezo.core.domain.interactor.DefaultSingleObserver;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;

import me.melnedor.base.interfaces.Lifecycle;

import retrofit2.HttpException;

public class SingleSubscriber<T> extends DefaultSingleObserver<T> implements SubscriberListener {

    public int statusCode;
    public ErrorDispatcher dispatcher;
    public Disposable disposable;

    public SingleSubscriber(Lifecycle listener) {
        this.dispatcher = new ErrorDispatcher(listener, this);
        // Starting from EmptyDisposable.INSTANCE instead of null makes disposing before any real
        // subscription a no-op rather than a NullPointerException.
        disposable = EmptyDisposable.INSTANCE;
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

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            dispatcher.handleHttpError((statusCode = ((HttpException) e).code()));
        } else {
            dispatcher.notifyFailure();
        }
    }
}
