/*
 * Completable observer with the same error routing as ObservableSubscriber: it registers itself
 * with its ErrorDispatcher as the SubscriberListener, records each HTTP code in statusCode before
 * dispatching, and shows the client error for non-HTTP failures. Completion keeps the behavior
 * inherited from DefaultCompletableObserver.
 */
package me.melnedor.base.subscribers;

import com.zenrezo.core.domain.interactor.DefaultCompletableObserver;

import me.melnedor.base.interfaces.Lifecycle;

import retrofit2.HttpException;

public class ResponseSubscriber extends DefaultCompletableObserver implements SubscriberListener {

    public int statusCode;
    public ErrorDispatcher dispatcher;

    public ResponseSubscriber(Lifecycle listener) {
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

    @Override
    public void onError(Throwable e) {

        if (e instanceof HttpException) {
            dispatcher.handleHttpError((statusCode = ((HttpException) e).code()));
        } else {
            dispatcher.notifyFailure();
        }
    }
}
