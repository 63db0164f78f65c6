/*
 * Loads a store's details in two chained stages for the StayActivity reached through the counter
 * presenter. The observable delivers a ProposalOwner whose image and name are shown on completion.
 * Only then does it start GetCommerceCapacityInteractor for the same store id and write the two
 * returned numbers into the capacity and occupancy texts. The progress dialog stays up across both
 * stages and is dismissed on an error in either stage or after the capacity result is shown.
 */
package me.melnedor.base.presenters;

import com.zenrezo.core.domain.interactor.ObservableCallback;
import com.zenrezo.core.domain.interactor.UseCaseCallback;
import com.zenrezo.core.domain.interactor.store.GetCommerceCapacityInteractor;
import com.zenrezo.core.domain.model.IdPair;
import com.zenrezo.core.domain.model.ProposalOwner;
import com.zenrezo.core.domain.module.ReviewModule;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.activities.StayActivity;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.views.ViewMarker;

public class StayDetailsPresenter extends ObservableCallback {

    public final StayCounterPresenter holder;
    public final long storeId;
    /**
     * Overwritten by each emission, so the last one is used; onComplete expects at least one
     * emission to have set it.
     */
    public ProposalOwner response;

    public StayDetailsPresenter(StayCounterPresenter stayCounterPresenter, long storeId) {
        this.holder = stayCounterPresenter;
        this.storeId = storeId;
    }

    @Override
    public void onError(Throwable e) {
        ((StayActivity)holder.view).showShopError();
        DialogUtils.dismissProgressDialog();
    }

    @Override
    public void onNext(Object value) {
        this.response = (ProposalOwner) value;
    }

    @Override
    public void onComplete(){

        ViewMarker view = holder.view;
        String imageUrl = response.imageUrl;
        StayActivity activity = (StayActivity) view;
        // A missing image URL leaves the current image in place while the name is still set.
        if (imageUrl != null) {
            me.melnedor.base.common.ViewUtils.loadImage(activity.shopImage, imageUrl);
        }
        ((StayActivity)holder.view).shopNameText.setText(response.name);

        ReviewModule reviewModule = ActivaPlayer.instance.reviewModule;
        long storeId = this.storeId;
        UseCaseCallback callback =  new UseCaseCallback() {
            @Override
            public void onError(Throwable e) {
                ((StayActivity)holder.view).showShopError();
                DialogUtils.dismissProgressDialog();
            }

            @Override
            public void onSuccess(Object value) {
                IdPair idPairResponse = (IdPair) value;
                ((StayActivity)holder.view).currentCapacityText.setText(String.valueOf(idPairResponse.userId));

                ((StayActivity)holder.view).currentOccupancyText.setText(String.valueOf(idPairResponse.commerceId));
                DialogUtils.dismissProgressDialog();
            }
        };


        GetCommerceCapacityInteractor interactor = new GetCommerceCapacityInteractor(storeId, reviewModule.reviewRepository, reviewModule.scheduler, reviewModule.session);
        interactor.execute(callback);

    }
}
