/*
 * Handles two WebView events for a hosting fragment: page permission requests, granted only to the
 * page's own origin, and file-input clicks, answered with an image chooser. After camera and
 * storage permission is granted, the page's callback and the camera output path are stored on the
 * fragment, and a chooser is started with the fragment's request code. The fragment is expected to
 * complete that callback when the result comes back. If permission is denied, the callback gets
 * null right away.
 */
package me.melnedor.base.fragments.action;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

import me.melnedor.base.common.PermissionHelper;

// cliente que concede los permisos de la página y abre el selector de imágenes
public class FileChooserChromeClient extends WebChromeClient {

    /** Fragment propietario del WebView. */
    public final WebViewFragment fragment;

    public FileChooserChromeClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // concede los permisos solicitados por el sitio cargado en el fragment
        if (isPageOrigin(request.getOrigin(), fragment.url)) {
            // Grants every resource the request asks for, not a chosen subset.
            request.grant(request.getResources());
        } else {
            // Any other origin, or a missing page URL, is refused outright.
            request.deny();
        }
    }

    private static boolean isPageOrigin(Uri origin, String pageUrl) {
        // A null on either side counts as no match, so the request is denied.
        if (origin == null || pageUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        return origin.getHost() != null
                && origin.getHost().equalsIgnoreCase(page.getHost())
                && origin.getScheme() != null
                && origin.getScheme().equalsIgnoreCase(page.getScheme())
                && origin.getPort() == page.getPort();
    }

    @Override
    public boolean onShowFileChooser(final WebView view, final ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // verifica que haya sido otorgado el permiso de cámara y almacenamiento
        new PermissionHelper().requestCameraAndStorage(fragment.getActivity(), new PermissionHelper.ResultCallback() {

            @Override
            public void onGranted() {
                // cancela el callback pendiente anterior
                if (fragment.filePathCallback != null) {
                    // The WebView expects each chooser callback to be answered, so an earlier
                    // unanswered one is closed with null before its slot is reused.
                    ValueCallback<Uri[]> fp0 = fragment.filePathCallback;
                    fp0.onReceiveValue(null);
                }

                // guarda el callback para responderle en onActivityResult
                fragment.filePathCallback = filePathCallback;
                Intent takePictureIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);

                // A photo file is prepared only when some activity can handle the capture intent.
                if (takePictureIntent.resolveActivity(fragment.getContext().getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = WebViewFragment.createImageFile(fragment);
                        takePictureIntent.putExtra("PhotoPath", fragment.cameraImagePath);
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        Log.e("WebView", "Unable to create Image File", ex);
                    }

                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // Kept on the fragment so the captured image can be found once the result
                        // arrives.
                        fragment.cameraImagePath = "file:" + photoFile.getAbsolutePath();
                        // The authority must equal a FileProvider declared as package name plus
                        // ".provider", or getUriForFile fails.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(fragment.getContext(),
                                fragment.getContext().getPackageName() + ".provider", photoFile));
                    } else {
                        // Without a file to write to, the camera option is dropped.
                        takePictureIntent = null;
                    }
                }

                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");

                Intent[] intentArray;
                if (takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                } else {
                    // An empty array leaves only the gallery picker in the chooser.
                    intentArray = new Intent[0];
                }

                // Gallery selection is the main intent and the camera is offered as an extra
                // initial choice.
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                fragment.startActivityForResult(chooserIntent, WebViewFragment.INPUT_FILE_REQUEST_CODE);
            }

            @Override
            public void onDenied() {
                // responde con null al callback cuando se niegan los permisos
                filePathCallback.onReceiveValue(null);
            }
        });
        // Returning true tells the WebView this client will invoke filePathCallback itself.
        return true;
    }
}
