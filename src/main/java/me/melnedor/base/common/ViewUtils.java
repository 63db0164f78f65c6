package me.melnedor.base.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.gson.Gson;
import com.pelretia.salida.Building;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zenrezo.core.data.rest.entity.UserProfile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import io.zenrezo.culleredo.R;
import me.melnedor.base.model.Venue;

/**
 * Static helpers of the screens: images, tints, links, keyboard, intents and the small
 * preference values the app keeps (push token, login data, venues, Wi-Fi, building entered).
 */
public class ViewUtils {

    public static Picasso picasso;
    public static ZoomState zoomState;

    public static Picasso picasso(Context context) {
        if (picasso == null) {
            picasso = new Picasso.Builder(context.getApplicationContext()).build();
        }
        return picasso;
    }

    //region Preferences

    /**
     * Keeps the push token and marks it as not yet stored on the back end.
     */
    public static void storeFirebaseToken(Context context, String token) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("firebase_token", token).apply();
        setTokenSynced(context, false);
    }

    public static void setTokenSynced(Context context, boolean synced) {
        context.getSharedPreferences("persistent_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("firebase_token_saved", synced).apply();
    }

    public static void storeBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Logging out drops the session tokens of the user store, so the session check sends the user
     * to the login screen.
     */
    public static void setLoggedIn(Context context, boolean loggedIn) {
        SharedPreferences.Editor editor = context.getSharedPreferences("activa_player", Context.MODE_PRIVATE).edit();
        editor.putBoolean("logged_in", loggedIn);
        if (!loggedIn) {
            editor.remove("user_token").remove("fb_token");
        }
        editor.commit();
    }

    /**
     * Writes the stored user model of the user store; null removes it.
     */
    public static void storeLoginData(Context context, UserProfile profile) {
        SharedPreferences.Editor editor = context.getSharedPreferences("activa_player", Context.MODE_PRIVATE).edit();
        if (profile == null) {
            editor.remove("shared_preferences_user_model");
        } else {
            editor.putString("shared_preferences_user_model", new Gson().toJson(profile, UserProfile.class));
        }
        editor.commit();
    }

    /**
     * Caches every venue as JSON under "main_buildings" (read back with BuildingListType).
     */
    public static void setVenues(Context context, List<Venue> venues) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("main_buildings", new Gson().toJson(venues)).apply();
    }

    public static void setDisabledVenues(Context context, List<Venue> venues) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("disabled_buildings", new Gson().toJson(venues)).apply();
    }

    public static void setWifiEnabled(Context context, boolean enabled) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiManager.setWifiEnabled(enabled);
        }
    }

    /**
     * Records the building the device has just entered and when.
     */
    public static void onBuildingEntered(Context context, Building building) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("entered_building_id", building.getId())
                .putString("entered_building_name", building.getName())
                .putLong("entered_building_time", System.currentTimeMillis())
                .apply();
    }

    /**
     * Expires every cookie the web views keep for the domain; flush writes the change to disk.
     */
    public static void clearCookies(Context context, String domain, boolean flush) {
        if (domain == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        String url = domain.startsWith("http") ? domain : "https://" + domain;
        String cookies = cookieManager.getCookie(url);
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String name = cookie.split("=")[0].trim();
                cookieManager.setCookie(url, name + "=; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
            }
        }
        if (flush) {
            cookieManager.flush();
        }
    }
    //endregion

    //region Views

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * Makes linkText clickable inside the view's text; when the text does not contain it, the text
     * becomes linkText.
     */
    public static void setLink(TextView view, String linkText, final View.OnClickListener listener) {
        String text = view.getText() == null ? "" : view.getText().toString();
        int start = text.indexOf(linkText);
        if (start < 0) {
            text = linkText;
            start = 0;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setUnderlineText(true);
            }
        }, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannable);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setVisibility(View.VISIBLE);
    }

    public static void applyPadding(EditText editText, int dimenRes) {
        int padding = editText.getResources().getDimensionPixelSize(dimenRes);
        editText.setPadding(padding, padding, padding, padding);
    }

    public static void tintImageView(ImageView imageView, int colorRes) {
        imageView.setColorFilter(ContextCompat.getColor(imageView.getContext(), colorRes));
    }

    public static void tintDrawable(Context context, Drawable drawable, int colorRes) {
        if (drawable != null) {
            DrawableCompat.setTint(DrawableCompat.wrap(drawable), ContextCompat.getColor(context, colorRes));
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Small press bounce of a like/dislike button.
     */
    public static void animateClick(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.3f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.3f, 1f));
        set.setDuration(300);
        set.start();
    }
    //endregion

    //region Images

    public static void loadImage(ImageView imageView, String url) {
        if (isEmpty(url)) {
            return;
        }
        picasso(imageView.getContext()).load(url).into(imageView);
    }

    public static void loadImage(ImageView imageView, String url, int placeholderRes) {
        RequestCreator request = isEmpty(url)
                ? picasso(imageView.getContext()).load(placeholderRes)
                : picasso(imageView.getContext()).load(url).placeholder(placeholderRes).error(placeholderRes);
        request.into(imageView);
    }

    /**
     * fit scales the image down to the view's size.
     */
    public static void loadImage(ImageView imageView, String url, boolean fit, ImageListener listener) {
        if (isEmpty(url)) {
            return;
        }
        RequestCreator request = picasso(imageView.getContext()).load(url);
        if (fit) {
            request = request.fit().centerInside();
        }
        request.into(imageView);
    }

    /**
     * Shows the image at url in a dialog over the activity.
     */
    public static void loadImage(Activity activity, String url, boolean cancelable) {
        if (activity == null || activity.isFinishing() || isEmpty(url)) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(cancelable);
        loadImage(imageView, url);
        dialog.show();
    }

    /**
     * Downloads and decodes the image off the main thread; the listener gets the bitmap (null on
     * failure) on the main thread.
     */
    public static void loadBitmap(final String url, final OnBitmapLoadedListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBitmapLoaded(result);
                    }
                });
            }
        }).start();
    }

    /**
     * Downloads the image into the cache directory (as fileName, or a default name) and hands the
     * file to the listener on the main thread; null when there is no image or the download fails.
     */
    public static void loadImageForShare(final Activity activity, final String url, String fileName,
                                         final ShareListener listener) {
        final File file = new File(activity.getCacheDir(), fileName != null ? fileName : "share_image.jpg");
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File result = null;
                if (!isEmpty(url)) {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        try (InputStream in = connection.getInputStream();
                             OutputStream out = new FileOutputStream(file)) {
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                                result = file;
                            }
                        } finally {
                            connection.disconnect();
                        }
                    } catch (IOException e) {
                        result = null;
                    }
                }
                final File shared = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.share(shared);
                    }
                });
            }
        }).start();
    }

    /**
     * Enlarges expandedView from the bounds of thumbView to fill its parent. A tap on the enlarged
     * view or closeZoom() shrinks it back, and the listener is told then.
     */
    public static void zoomImageFromThumb(final View thumbView, final ImageView expandedView, final OnCloseListener listener) {
        if (zoomState != null && zoomState.animator != null) {
            zoomState.animator.cancel();
        }
        final Rect startBounds = new Rect();
        final Rect finalBounds = new Rect();
        Point globalOffset = new Point();
        thumbView.getGlobalVisibleRect(startBounds);
        ((View) expandedView.getParent()).getGlobalVisibleRect(finalBounds, globalOffset);
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);

        float startScale;
        if ((float) finalBounds.width() / finalBounds.height() > (float) startBounds.width() / startBounds.height()) {
            startScale = finalBounds.height() == 0 ? 1f : (float) startBounds.height() / finalBounds.height();
            float startWidth = startScale * finalBounds.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2;
            startBounds.left -= deltaWidth;
            startBounds.right += deltaWidth;
        } else {
            startScale = finalBounds.width() == 0 ? 1f : (float) startBounds.width() / finalBounds.width();
            float startHeight = startScale * finalBounds.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2;
            startBounds.top -= deltaHeight;
            startBounds.bottom += deltaHeight;
        }

        thumbView.setAlpha(0f);
        expandedView.setVisibility(View.VISIBLE);
        expandedView.setPivotX(0f);
        expandedView.setPivotY(0f);

        final ZoomState state = new ZoomState();
        state.thumbView = thumbView;
        state.expandedView = expandedView;
        state.startBounds = startBounds;
        state.startScale = startScale;
        state.listener = listener;
        zoomState = state;

        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(expandedView, View.X, startBounds.left, finalBounds.left))
                .with(ObjectAnimator.ofFloat(expandedView, View.Y, startBounds.top, finalBounds.top))
                .with(ObjectAnimator.ofFloat(expandedView, View.SCALE_X, startScale, 1f))
                .with(ObjectAnimator.ofFloat(expandedView, View.SCALE_Y, startScale, 1f));
        set.setDuration(expandedView.getResources().getInteger(android.R.integer.config_shortAnimTime));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                state.animator = null;
            }
        });
        set.start();
        state.animator = set;

        expandedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeZoom();
            }
        });
    }

    /**
     * Shrinks the image enlarged by zoomImageFromThumb back onto its thumbnail.
     */
    public static void closeZoom() {
        final ZoomState state = zoomState;
        if (state == null) {
            return;
        }
        zoomState = null;
        if (state.animator != null) {
            state.animator.cancel();
        }
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(state.expandedView, View.X, state.startBounds.left))
                .with(ObjectAnimator.ofFloat(state.expandedView, View.Y, state.startBounds.top))
                .with(ObjectAnimator.ofFloat(state.expandedView, View.SCALE_X, state.startScale))
                .with(ObjectAnimator.ofFloat(state.expandedView, View.SCALE_Y, state.startScale));
        set.setDuration(state.expandedView.getResources().getInteger(android.R.integer.config_shortAnimTime));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                state.thumbView.setAlpha(1f);
                state.expandedView.setVisibility(View.GONE);
                state.expandedView.setOnClickListener(null);
                if (state.listener != null) {
                    state.listener.onClose();
                }
            }
        });
        set.start();
    }

    public static class ZoomState {
        public View thumbView;
        public ImageView expandedView;
        public Rect startBounds;
        public float startScale;
        public OnCloseListener listener;
        public Animator animator;
    }
    //endregion

    //region Intents

    public static void openUrl(Context context, String url) {
        if (isEmpty(url)) {
            return;
        }
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.unknown_error, Toast.LENGTH_SHORT).show();
        }
    }

    public static void sendEmail(Activity activity, String address) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.unknown_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the dialer with the number; false when the device has nothing to dial with.
     */
    public static boolean callPhone(Activity activity, String number) {
        if (activity == null || isEmpty(number)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim()));
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void openWhatsApp(Activity activity, String phone, String message) {
        if (activity == null || isEmpty(phone)) {
            return;
        }
        String url = "https://api.whatsapp.com/send?phone=" + phone.replaceAll("[^0-9]", "");
        if (message != null) {
            try {
                url += "&text=" + URLEncoder.encode(message, "UTF-8");
            } catch (IOException e) {
                // UTF-8 is always supported
            }
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.unknown_error, Toast.LENGTH_SHORT).show();
        }
    }
    //endregion
}
