/*
 * Reads a QR code holding a stay deep link and returns its numbers to the caller. onQRCodeRead
 * accepts the text only when its scheme, host and path match the stays_deep_link resource strings
 * and both "commerce_id" and "mode" parse as numbers. It then finishes with RESULT_OK carrying
 * them as a Long and an Integer. Any failure calls showBadQrDialog, whose button clears scanned so
 * the next read is handled.
 */
package me.melnedor.base.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import io.zenrezo.culleredo.R;

import me.melnedor.base.data.DialogUtils;

/**
 * Scans a stay QR code and returns its commerce id and mode to the caller.
 */
public class QrCaptureStayActivity extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener {
    public QRCodeReaderView readerView;
    /**
     * Stops one code from being handled once per camera frame. It is true from the first read
     * until the bad-QR dialog button resets it.
     */
    public boolean scanned;

    public final void showBadQrDialog() {
        DialogInterface.OnClickListener diClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                scanned = false;
            }
        };
        DialogUtils.showTitledMessageWithAction(this, R.string.error_dialog_title, R.string.qr_bad_qr, diClickListener);
    }
    @Override public void onQRCodeRead(String text, PointF[] hack) {
        if (!scanned) {
            scanned = true;
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200);
            // A missing query parameter comes back as null, which the null check after the try
            // catches.
            String commerceIdString = "";
            String modeString = "";
            try {
                Uri URI = Uri.parse(text);
                Log.e("SCHEME: ", String.valueOf(URI.getScheme()));
                Log.e("HOST: ", String.valueOf(URI.getHost()));
                Log.e("PATH: ", String.valueOf(URI.getPath()));

                Log.e("SCHEME String: ", getString(R.string.stays_deep_link_scheme));
                Log.e("HOST String: ", getString(R.string.stays_deep_link_host));
                Log.e("PATH String: ", getString(R.string.stays_deep_link_path));
                //Validate that QR corresponds with deep link pattern
                if (getString(R.string.stays_deep_link_scheme).equals(URI.getScheme())
                        && getString(R.string.stays_deep_link_host).equals(URI.getHost())
                        && getString(R.string.stays_deep_link_path).equals(URI.getPath())) {

                    URI.getQueryParameterNames();
                    commerceIdString = URI.getQueryParameter("commerce_id");
                    modeString = URI.getQueryParameter("mode");
                } else {
                    showBadQrDialog();
                    return;
                }
            } catch (IllegalArgumentException e) {
                Log.e("QrCapture", "Bad QR Code: ", e);
                showBadQrDialog();
                return;
            }

            if (commerceIdString == null || modeString == null) {
                Log.e("QrCapture", "Commerce_id or mode is empty.");
                showBadQrDialog();
                return;
            }

            Long commerceId;
            Integer mode;
            try {
                // Non-numeric or out-of-range values throw NumberFormatException, which is caught
                // below. For "commerce_id=42&mode=1" the result holds 42L and 1.
                commerceId = Long.valueOf(commerceIdString);
                mode = Integer.valueOf(modeString);
            } catch (Exception e) {
                Log.e("QrCapture", "Bad QR Code: ", e);
                showBadQrDialog();
                return;
            }

            // Stored as a Long under "commerce_id" and an Integer under "mode", the types the
            // parse produced.
            Intent intent = new Intent();
            intent.putExtra("commerce_id", commerceId);
            intent.putExtra("mode", mode);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override public void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.qr_capture_stay_activity);

        readerView = (QRCodeReaderView) findViewById(R.id.qrdecoderview);
        readerView.setOnQRCodeReadListener(this);
    }

    @Override public void onPause() {
        super.onPause();
        readerView.stopCamera();
    }

    /**
     * The camera runs only while the activity is in the foreground: it starts here and stops in
     * onPause.
     */
    @Override public void onResume() {
        super.onResume();
        readerView.startCamera();
    }
}
