/*
 * Handles only the first QR read from QRCodeReaderView. When the text decodes from Base64 to a
 * valid URL, it finishes with RESULT_OK and opens VideoPlayerActivity with the URL under
 * "VIDEO_URL_EXTRA". The camera runs only between onResume and onPause.
 */
package me.melnedor.base.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Base64;
import android.util.Log;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import io.zenrezo.culleredo.R;

import me.melnedor.base.data.DialogUtils;

import java.nio.charset.Charset;

/**
 * Scans a QR code holding a Base64-encoded video URL and plays that video.
 */
public class QrCaptureActivity extends Activity implements QRCodeReaderView.OnQRCodeReadListener {
    public QRCodeReaderView readerView;
    /**
     * Set on the first read and never cleared in this class, so later frames are ignored even
     * after an error dialog.
     */
    public boolean scanned;

    @Override public void onQRCodeRead(String text, PointF[] hack) {
        if (!scanned) {
            scanned = true;
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200);
            String urlDecoded;
            try {
                Charset utf8Charset = Charset.forName("UTF-8");
                // If the UTF-8 decode throws, the text is decoded again with the platform charset.
                // A Base64 error from that second attempt reaches the outer catch and shows the
                // error dialog.
                try {
                    urlDecoded = new String(Base64.decode(text, Base64.DEFAULT), utf8Charset);
                } catch (Exception e) {
                    urlDecoded = new String(Base64.decode(text, Base64.DEFAULT));
                }
            } catch (IllegalArgumentException e) {
                Log.e("QrCapture", "Bad base 64 string: ", e);
                DialogUtils.showTitledMessageWithAction(this, R.string.error_dialog_title, R.string.qr_bad_qr, new QrDismissListener(this));
                return;
            }

            // Text that decodes but is not a URL gets the same error dialog.
            if (!URLUtil.isValidUrl(urlDecoded)) {
                Log.e("QrCapture", "URL invalid: " + urlDecoded);
                DialogUtils.showTitledMessageWithAction(this, R.string.error_dialog_title, R.string.qr_bad_qr, new QrDismissListener(this));
                return;
            }
            // The result is set before finishing and the player starts afterwards, so the caller
            // gets RESULT_OK while the video opens.
            setResult(RESULT_OK, new Intent());
            finish();
            Intent intent = new Intent(this,VideoPlayerActivity.class);
            intent.putExtra("VIDEO_URL_EXTRA", urlDecoded);
            startActivity(intent);

        }

    }

    @Override public void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.qr_capture_activity);

        readerView = (QRCodeReaderView) findViewById(R.id.qr_capture_code_reader_view);
        readerView.setOnQRCodeReadListener(this);
    }

    @Override public void onPause() {
        super.onPause();
        readerView.stopCamera();
    }

    @Override public void onResume() {
        super.onResume();
        readerView.startCamera();
    }


}
