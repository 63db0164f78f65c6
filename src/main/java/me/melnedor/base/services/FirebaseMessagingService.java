/*
 * Handles push messages and token refreshes from Firebase Cloud Messaging. For each incoming
 * message it builds an intent into MainActivity carrying the proposal and push ids, shows a
 * notification when the message has a notification payload (with a downloaded image when one
 * loads), and then reports receipt to the backend as foreground or background feedback. The
 * feedback and token sync both use interactors built from the modules on
 * ActivaPlayer.sessionHolder, so that holder must be set up before either callback runs. On a new
 * token it stores it locally, loads the user and writes the token onto the user, with
 * SyncCompleteObserver marking it synced on success.
 */
package me.melnedor.base.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.zenrezo.core.domain.interactor.DefaultCompletableObserver;
import com.zenrezo.core.domain.interactor.feedback.GetPendingFeedbacks;
import com.zenrezo.core.domain.interactor.feedback.SendFeedback;
import com.zenrezo.core.domain.interactor.user.UpdateUserInteractor;
import com.zenrezo.core.domain.model.DomainFeedbackType;
import com.zenrezo.core.domain.model.Feedback;
import com.zenrezo.core.domain.model.User;
import com.zenrezo.core.domain.module.OrderModule;
import com.zenrezo.core.domain.module.UserModule;

import io.zenrezo.culleredo.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.activities.MainActivity;
import me.melnedor.base.common.SessionTracker;
import me.melnedor.base.common.ViewUtils;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.subscribers.ObservableSubscriber;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        String message = remoteMessage.getData().get("message");
        String from = remoteMessage.getFrom();

        // Both ids default to "0", so the extras below are added even when the payload lacks the
        // keys; only a value sent as an empty string is skipped.
        String proposalId = "0";
        String pushId = "0";

        if (remoteMessage.getData().size() > 0) {
            if (remoteMessage.getData().containsKey("proposal_id")) {
                proposalId = remoteMessage.getData().get("proposal_id");
            }
        }

        if (remoteMessage.getData().size() > 0) {
            if (remoteMessage.getData().containsKey("push_id")) {
                pushId = remoteMessage.getData().get("push_id");
            }
        }

        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP makes an existing MainActivity in the task receive the intent,
        // closing the activities above it instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if (!proposalId.isEmpty()) intent.putExtra("proposal_id", proposalId);
        if (!pushId.isEmpty()) intent.putExtra("push_id", pushId);

        // A fixed request code with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent whose extras are replaced by the latest message's ids; newer platform
        // releases require the explicit FLAG_IMMUTABLE mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();

            Uri imageUrl = remoteMessage.getNotification().getImageUrl();

            // The image is fetched synchronously on the thread delivering the message; any failure
            // is printed and the notification is still shown without a picture.
            Bitmap bitmapImg = null;
            try {
                if (imageUrl != null) {
                    HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl.toString()).openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bitmapImg = BitmapFactory.decodeStream(is);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The channel id given to the builder matches the channel created below on Android O
            // and later; earlier releases ignore it.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Default")
                    .setSmallIcon(R.drawable.ic_notification_small)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);

            if (bitmapImg != null) {
                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmapImg));
                notificationBuilder.setLargeIcon(bitmapImg);
            }

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            String channelId = "Default";
            String channelName = "Default channel";
            // With a fixed notification id, each new push replaces the previous notification
            // instead of adding another.
            int notificationId = 0;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists has no further effect, so doing this on
                // every message is allowed.
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            notificationManager.notify(notificationId, notificationBuilder.build());
        }

        // Feedback is sent whether or not a notification payload was present, tagged with pushId,
        // which is "0" when the message carried none.
        Feedback feedback = ActivaPlayer.isInForeground(getApplicationContext()) ?
                new Feedback(DomainFeedbackType.PUSH_RECEIVED_FOREGROUND, pushId) :
                new Feedback(DomainFeedbackType.PUSH_RECEIVED_BACKGROUND, pushId);

        OrderModule orderModule = ActivaPlayer.sessionHolder.orderModule;

        // Once the feedback is sent, pending feedbacks are fetched if feedback_send_on_click is set
        DefaultCompletableObserver feedbackCallback = new DefaultCompletableObserver() {
            @Override
            public void onComplete() {
                if (getApplicationContext().getResources().getBoolean(R.bool.feedback_send_on_click)) {
                    // The module is read again when the callback runs instead of reusing the one
                    // captured above.
                    OrderModule orderModule = ActivaPlayer.sessionHolder.orderModule;
                    new GetPendingFeedbacks(orderModule.orderRepository, orderModule.scheduler, orderModule.session).execute(new DefaultCompletableObserver());
                }
            }
        };

        new SendFeedback(feedback, orderModule.orderRepository, orderModule.scheduler, orderModule.session)
                .execute(feedbackCallback);

        SessionTracker.getInstance().track(getApplicationContext());
    }

    @Override
    public void onNewToken(String token) {
        // The token is stored locally first, so it is kept even if the server update below fails.
        ViewUtils.storeFirebaseToken(this, token);

        // The Lifecycle callbacks are empty, so a failed user load shows nothing; an HTTP error
        // still goes through ErrorDispatcher, where a 401 or 403 can trigger the session-expiry
        // logout.
        ActivaPlayer.sessionHolder.userModule.runUser(true, new ObservableSubscriber(new Lifecycle() {
            @Override
            public void showUnexpectedError() {
            }

            @Override
            public void showClientError() {
            }

            @Override
            public void showDuplicatedError() {
            }
        }) {
            @Override
            public void onSuccess(Object result) {
                // The raw ObservableSubscriber delivers an Object, so the result is cast to User,
                // and the token is set on that user before UpdateUserInteractor sends it.
                User user = (User) result;
                user.firebaseSubscriberId = token;
                UserModule userModule = ActivaPlayer.sessionHolder.userModule;
                new UpdateUserInteractor(user, userModule.userRepository, userModule.scheduler, userModule.session)
                        .execute(new SyncCompleteObserver(FirebaseMessagingService.this));
            }
        });
    }
}
