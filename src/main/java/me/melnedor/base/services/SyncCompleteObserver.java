/*
 * Completion observer for the user update that carries a new push token: success marks the token
 * as synced through ViewUtils using the owning service's application context, and failure leaves
 * that flag as it was.
 */
package me.melnedor.base.services;

import com.zenrezo.core.domain.interactor.DefaultCompletableObserver;

import me.melnedor.base.common.ViewUtils;

public class SyncCompleteObserver extends DefaultCompletableObserver {

    public final FirebaseMessagingService owner;

    public SyncCompleteObserver(FirebaseMessagingService owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        ViewUtils.setTokenSynced(owner.getApplicationContext(), true);
    }

    @Override
    public void onError(Throwable e) {
        // Token stays marked as not synced
    }
}
