package me.melnedor.base.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrezo.core.domain.interactor.UseCaseCallback;
import com.zenrezo.core.domain.interactor.store.CheckInStoreInteractor;
import com.zenrezo.core.domain.interactor.store.CheckOutStoreInteractor;
import com.zenrezo.core.domain.interactor.store.GetStoreDetailsInteractor;
import com.zenrezo.core.domain.model.Placeholder;
import com.zenrezo.core.domain.module.ReviewModule;

import io.zenrezo.culleredo.R;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.presenters.StayCheckInPresenter;
import me.melnedor.base.presenters.StayCounterPresenter;
import me.melnedor.base.presenters.StayDetailsPresenter;
import me.melnedor.base.views.ViewMarker;

/**
 * Check-in of a group of people at a shop (from the stay deep link or QR code): shows the shop with
 * its capacity and current occupancy, lets the user set how many people come in and registers the
 * entry. A link with mode 1 checks out instead.
 */
public class StayActivity extends AppCompatActivity implements ViewMarker, View.OnClickListener {

    public static final Integer MODE_DECREASE = 0;
    public static final Integer MODE_INCREASE = 1;

    public long commerceId;
    public int mode;
    public int personCount = 1;
    public StayCounterPresenter presenter;

    public ImageView shopImage;
    public TextView shopNameText;
    public TextView currentCapacityText;
    public TextView currentOccupancyText;
    public TextView personCountText;
    public Button decreaseButton;
    public Button increaseButton;
    public Button checkInButton;

    public static Intent createIntent(Context context, long commerceId, int mode) {
        Intent intent = new Intent(context, StayActivity.class);
        intent.putExtra("commerce_id", commerceId);
        intent.putExtra("mode", mode);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commerceId = getIntent().getLongExtra("commerce_id", 0);
        mode = getIntent().getIntExtra("mode", 0);
        if (mode == 1) {
            checkOut();
            return;
        }
        setContentView(buildView());
        presenter = new StayCounterPresenter(this);
        personCountText.setText(String.valueOf(personCount));

        DialogUtils.showLoadingDialog(this);
        ReviewModule reviewModule = ActivaPlayer.instance.reviewModule;
        new GetStoreDetailsInteractor(commerceId, reviewModule.reviewRepository, reviewModule.scheduler, reviewModule.session)
                .execute(new StayDetailsPresenter(presenter, commerceId));
    }

    public View buildView() {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.edittext_padding);
        content.setPadding(padding, padding, padding, padding);

        shopImage = new ImageView(this);
        shopImage.setAdjustViewBounds(true);
        content.addView(shopImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shopNameText = addText(content, null);
        shopNameText.setTextSize(22);
        currentCapacityText = addText(content, "Aforo");
        currentOccupancyText = addText(content, "Personas dentro ahora");
        addText(content, null).setText("Personas que entran");

        LinearLayout counter = new LinearLayout(this);
        counter.setGravity(Gravity.CENTER);
        decreaseButton = new Button(this);
        decreaseButton.setText("-");
        decreaseButton.setOnClickListener(this);
        personCountText = new TextView(this);
        personCountText.setTextSize(22);
        personCountText.setPadding(padding, 0, padding, 0);
        increaseButton = new Button(this);
        increaseButton.setText("+");
        increaseButton.setOnClickListener(this);
        counter.addView(decreaseButton);
        counter.addView(personCountText);
        counter.addView(increaseButton);
        content.addView(counter);

        checkInButton = new Button(this);
        checkInButton.setText("Registrar entrada");
        checkInButton.setOnClickListener(this);
        content.addView(checkInButton);

        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        return scroll;
    }

    /**
     * A caption (when given) followed by the text that the presenters fill.
     */
    public TextView addText(LinearLayout parent, String caption) {
        if (caption != null) {
            TextView captionText = new TextView(this);
            captionText.setText(caption);
            parent.addView(captionText);
        }
        TextView text = new TextView(this);
        text.setTextSize(18);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        parent.addView(text);
        return text;
    }

    @Override
    public void onClick(View v) {
        if (v == decreaseButton) {
            presenter.adjustCount(MODE_DECREASE, personCount);
        } else if (v == increaseButton) {
            presenter.adjustCount(MODE_INCREASE, personCount);
        } else if (v == checkInButton) {
            DialogUtils.showLoadingDialog(this);
            ReviewModule reviewModule = ActivaPlayer.instance.reviewModule;
            new CheckInStoreInteractor(commerceId, personCount, reviewModule.reviewRepository, reviewModule.scheduler, reviewModule.session)
                    .execute(new StayCheckInPresenter(presenter));
        }
    }

    /**
     * Closes the user's stay at the shop; the screen closes after the message.
     */
    public void checkOut() {
        DialogUtils.showLoadingDialog(this);
        ReviewModule reviewModule = ActivaPlayer.instance.reviewModule;
        new CheckOutStoreInteractor(commerceId, reviewModule.reviewRepository, reviewModule.scheduler, reviewModule.session)
                .execute(new UseCaseCallback<Placeholder>() {
                    @Override
                    public void onSuccess(Placeholder placeholder) {
                        DialogUtils.dismissProgressDialog();
                        DialogUtils.showMessageWithAction(StayActivity.this, R.string.stay_checkout, new StayDialogExitListener(StayActivity.this));
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUtils.dismissProgressDialog();
                        showShopError();
                    }
                });
    }

    /**
     * The shop could not be loaded or does not take entries: the screen closes after the message.
     */
    public void showShopError() {
        DialogUtils.showMessageWithAction(this, R.string.stay_shop_error, new StayDialogExitListener(this));
    }
}
