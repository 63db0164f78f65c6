/*
 * Drives the loyalty card screen for a view that must be a LoyaltyCardFragment. UserLoadSubscriber
 * receives the loaded User, caches it in the presenter's user field, fills in the name, email,
 * user-type grid and customer code, and draws a QR code of the user's id. checkPersonalInfo later
 * reads that cached user: with both a VAT number and a phone number it opens child registration,
 * otherwise it asks for the missing data. A successful load must therefore come before
 * checkPersonalInfo.
 */
package me.melnedor.base.presenters;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenrezo.core.domain.model.User;

import io.zenrezo.culleredo.R;

import java.util.HashMap;

import me.melnedor.base.adapters.UserTypeAdapter;
import me.melnedor.base.common.ViewUtils;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.fragments.LoyaltyCardFragment;
import me.melnedor.base.fragments.NeedInfoListener;
import me.melnedor.base.fragments.PersonalInfoConfirmListener;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.interfaces.ContextLifecycleB;
import me.melnedor.base.play_center.ChildRegisterActivity;
import me.melnedor.base.subscribers.ObservableSubscriber;

import net.glxn.qrgen.core.exception.QRGenerationException;

public class LoyaltyCardPresenter {
    public User user;
    public ContextLifecycleB view;

    public LoyaltyCardPresenter(ContextLifecycleB view) {
        this.view = view;
    }

    /**
     * Reads the cached user, so it throws a NullPointerException if no load has succeeded yet.
     * What counts as empty is decided by ViewUtils.isEmpty for each field.
     */
    public final void checkPersonalInfo() {
        boolean hasVatNumber = !ViewUtils.isEmpty(user.vatNumber);
        boolean hasPhoneNumber = !ViewUtils.isEmpty(user.phoneNumber);
        if (hasVatNumber && hasPhoneNumber) {
            ((LoyaltyCardFragment) view).getContext()
                    .startActivity(ChildRegisterActivity.createIntent(
                            ((LoyaltyCardFragment) view).getContext()));
        } else {
            // The two flags given to NeedInfoListener say which data is missing. For example, a
            // VAT number with an empty phone number gives false, true.
            DialogUtils.showDialogWithButtons(((LoyaltyCardFragment) view).getContext(),
                    ((LoyaltyCardFragment) view)
                            .getString(R.string.loyalty_card_view_need_some_info_title),
                    ((LoyaltyCardFragment) view)
                            .getString(R.string.loyalty_card_view_need_some_info_message),
                    ((LoyaltyCardFragment) view)
                            .getString(R.string.loyalty_card_view_need_some_info_ok),
                    ((LoyaltyCardFragment) view)
                            .getString(R.string.loyalty_card_view_need_some_info_cancel),
                    new PersonalInfoConfirmListener((LoyaltyCardFragment) view),
                    new NeedInfoListener((LoyaltyCardFragment) view, !hasVatNumber, !hasPhoneNumber));
        }
    }

    /**
     * As an inner class, it writes the enclosing presenter's user and reads its view. The casts in
     * onSuccess throw unless that view is a LoyaltyCardFragment.
     */
    public class UserLoadSubscriber extends ObservableSubscriber {
        public UserLoadSubscriber(Lifecycle lifecycle) {
            super(lifecycle);
        }

        @Override
        public void onSuccess(Object o) {
            // The value must be a User. It is stored before any view work, so checkPersonalInfo
            // can use it even if a later step throws.
            User object = (User) o;
            // Guardamos el user para luego utilizarlo cuando sea necesario
            user = object;
            LoyaltyCardFragment fragment = (LoyaltyCardFragment) view;
            // Only the first name is put in this field.
            fragment.userFullName.setText(object.firstName);
            fragment.userFullName.setVisibility(View.VISIBLE);
            fragment.userEmail.setText(object.email);
            // The adapter is kept on the fragment, and its count decides visibility: the grid and
            // separator appear only when the adapter reports at least one item.
            if ((fragment.userTypesAdapter = new UserTypeAdapter(fragment.getContext(), object.userTypes)).getCount() != 0) {
                fragment.userTypesGrid.setVisibility(View.VISIBLE);
                fragment.childrenSeparator.setVisibility(View.VISIBLE);
                fragment.userTypesGrid.setAdapter(fragment.userTypesAdapter);
            } else {
                fragment.userTypesGrid.setVisibility(View.GONE);
                fragment.childrenSeparator.setVisibility(View.GONE);
            }

            // The QR payload is the id with a fixed prefix; for example, id 42 encodes as
            // user_id:42.
            String info = "user_id:" + String.valueOf(object.id);
            Bitmap result;
            // Code color of the QR code
            int CODE = Color.parseColor("#000000");
            // Background color of the QR code
            int BACKGROUND = Color.parseColor("#ffffff");
            // Width and height of QR code
            int WIDTH;
            int HEIGHT;
            Resources resources;
            // With a context available, the size and colours come from resources. The dimension is
            // truncated to whole pixels and used for both sides. Otherwise a 150 by 150 square in
            // black on white is drawn.
            if (view != null && view.getContext() != null
                    && (resources = view.getContext().getResources()) != null) {
                WIDTH = (int) resources.getDimension(R.dimen.imageview_qr_size);
                HEIGHT = WIDTH;
                CODE = resources.getColor(R.color.imageview_qr);
                BACKGROUND = resources.getColor(R.color.imageview_qr_bg);
            } else {
                WIDTH = 150;
                HEIGHT = 150;
            }
            // Generate QR bitmap
            HashMap<EncodeHintType, Object> hint = new HashMap<EncodeHintType, Object>();
            QRCodeWriter writer = new QRCodeWriter();
            // MARGIN 2 sets the quiet zone QRCodeWriter leaves around the code.
            hint.put(EncodeHintType.MARGIN ,2);
            try {
                BitMatrix bitMatrix = writer.encode(info, BarcodeFormat.QR_CODE ,
                        WIDTH, HEIGHT ,hint);
                // Generate pixel array for the image bitmap
                int width = bitMatrix.getWidth();
                int height = bitMatrix.getHeight();
                // Width and height are read back from the matrix, so the array matches what the
                // writer produced. Pixels are stored row by row with the width as stride; with
                // width 150, the module at x 3, y 2 lands at index 2 * 150 + 3 = 303.
                int[] pixels = new int[width * height];
                for (int y = 0; y < height; y++) {
                    int offset = y * width;
                    for (int x = 0; x < width; x++) {
                        pixels[offset + x] = (bitMatrix.get(x, y)) ? CODE : BACKGROUND;
                    }
                }
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                result.setPixels(pixels, 0, width, 0, 0, width, height);
            } catch (WriterException e) {
                // An encoding failure is rethrown wrapped in QRGenerationException. The progress
                // indicator, customer code and profile image below are then left as they were.
                throw new QRGenerationException("Failed to " +
                        "create QR image from text due to underlying exception", e);
            }
            LoyaltyCardFragment qrFragment = (LoyaltyCardFragment) view;
            qrFragment.qrCodeImage.setImageBitmap(result);
            qrFragment.qrProgress.setVisibility(View.GONE);

            // The customer code block is hidden when the code is null or empty.
            if (object.code != null && !object.code.isEmpty()) {
                ((LoyaltyCardFragment) view).customerId.setText(object.code);
                ((LoyaltyCardFragment) view).customerIdBlock.setVisibility(View.VISIBLE);
            } else {
                ((LoyaltyCardFragment) view).customerIdBlock.setVisibility(View.GONE);
            }
            // With no URL, the profile image is left untouched. Otherwise it is loaded with
            // no_profile_image_new passed as the fallback drawable.
            if (object.imageUrl != null && !object.imageUrl.toString().isEmpty()) {
                ViewUtils.loadImage(((LoyaltyCardFragment) view).userProfileImage,
                        object.imageUrl.toString(), R.drawable.no_profile_image_new);
            }
        }

    }
}
