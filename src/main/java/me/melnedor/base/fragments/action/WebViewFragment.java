/*
 * Shows the page given by its arguments in a WebView: a URL, a PDF link that is downloaded
 * instead, or inline HTML. onCreateView reads the arguments into public fields, configures the
 * WebView and picks one path. For ordinary URLs it installs FileChooserChromeClient and
 * TallyWebViewClient, which read and write the fields url, presenter, cameraImagePath and
 * filePathCallback. A file chooser started by that client returns through onActivityResult here,
 * which answers the pending WebView callback and clears it.
 */
package me.melnedor.base.fragments.action;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import io.zenrezo.culleredo.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.melnedor.base.common.PermissionHelper;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.fragments.BaseFragment;
import me.melnedor.base.interfaces.ScreenLifecycle;
import me.melnedor.base.presenters.PdfDownloadPresenter;

public class WebViewFragment extends BaseFragment implements ScreenLifecycle {

    /** URL a cargar en el browser. */
    public String url;

    /** Nombre de la página, usado como título. */
    public String pageName;

    /** Codigo HTML como texto. */
    public String htmlText;

    /** Tipo de página. */
    public String type;

    /** Presenter que descarga las páginas PDF. */
    public PdfDownloadPresenter presenter;

    /** Ruta de la foto tomada con la cámara. */
    public String cameraImagePath;

    /** Callback del selector de archivos que espera el resultado. */
    public ValueCallback<Uri[]> filePathCallback;

    /** WebView que nos muestra la página solicitada. */
    public WebView webView;

    public Uri photoUri = null;

    /** Código de petición del selector de imágenes. */
    public static final int INPUT_FILE_REQUEST_CODE = 100;

    /** Crea los argumentos para configurar el fragmento. */
    public static Bundle createArguments(String url, String name, String htmlText, String type) {
        // The keys must match those read in onCreateView; null values are allowed and lead to a
        // later branch there.
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("name", name);
        args.putString("html_text", htmlText);
        args.putString("type", type);
        return args;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Other request codes, or a result with no callback waiting, go to the base class
        // untouched.
        if (requestCode != INPUT_FILE_REQUEST_CODE || filePathCallback == null) {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        // Stays null unless the chooser returned OK, so a cancelled chooser, or a camera result
        // with no stored path, answers the callback with null.
        Uri[] results = null;

        // sólo se tiene un URI por captura de foto
        if (resultCode == Activity.RESULT_OK) {
            // la imagen se obtuvo desde la cámara
            if (intent == null) {
                // A null result intent is taken as the camera photo written to cameraImagePath,
                // which already carries the file: prefix.
                if (cameraImagePath != null) {
                    results = new Uri[]{Uri.parse(cameraImagePath)};
                }
            } else {
                // la imagen se obtuvo desde un archivo fisico
                String dataString = intent.getDataString();
                if (dataString != null) {
                    // Otherwise the chosen item's data URI becomes a one-element array.
                    results = new Uri[]{ Uri.parse(dataString) };
                }
            }
        }
        filePathCallback.onReceiveValue(results);
        // Cleared after answering, so neither a later result nor the next file request reuses a
        // callback that was already answered.
        filePathCallback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Crea el archivo de imagen donde se almacenara la foto.
     */
    public static File createImageFile(WebViewFragment fragment) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name is JPEG_ followed by a yyyyMMdd_HHmmss stamp in the default time zone and an
        // underscore. createTempFile appends a unique part and .jpg, so two photos taken in the
        // same second still get different files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // Photos go to the shared public Pictures directory; FileChooserChromeClient requests
        // storage permission before calling this.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        return imageFile;
    }

    /**
     * Infla la vista y carga la URL, el PDF o el HTML recibidos en los argumentos.
     * @return el root de la vista a mostrar
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A presenter already set from outside is kept; otherwise one is created for this
        // fragment.
        if (presenter == null) {
            presenter = new PdfDownloadPresenter(this);
        }
        presenter = presenter;

        // obtiene los argumentos de creación, dibuja el nombre del sitio y carga la URL
        Bundle args = getArguments();
        // getArguments must be non-null, which building the fragment with createArguments ensures.
        url = args.getString("url");
        pageName = args.getString("name");
        type = args.getString("type");
        htmlText = args.getString("html_text");
        setTitleText(pageName);

        View rootView = inflater.inflate(R.layout.activitty_web_view, container, false);

        // configura el webview para ver los contenidos
        webView = rootView.findViewById(R.id.activitywebview);

        // Saved passwords, form data and caches are off, so each visit loads fresh content;
        // JavaScript, DOM storage and zoom are on, and pages fit the screen through the wide
        // viewport and overview mode.
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // si es de gymkhana...
        if (type != null && type.equals("gymkhana")) {
            // verifica que haya sido otorgado el permiso de cámara y almacenamiento
            new PermissionHelper().requestCameraAndStorage(getActivity(), new PermissionHelper.ResultCallback() {
                // Gymkhana pages load only after camera and storage are granted, with no loading
                // dialog and no TallyWebViewClient. This branch is taken even when url is empty,
                // and a denial leaves the WebView blank.
                @Override
                public void onGranted() {
                    // carga la URL
                    webView.loadUrl(url);
                    // From here on, permission requests from the page go through
                    // PermissionChromeClient's origin check.
                    webView.setWebChromeClient(new PermissionChromeClient(WebViewFragment.this));
                }

                @Override
                public void onDenied() {
                }
            });
        } else if (url != null && !url.isEmpty()) { // si viene cargada una URL
            // Cargando...
            DialogUtils.showLoadingDialog(getActivity());

            // si la URL es un PDF debe descargarse
            if (url.endsWith("pdf")) {
                // descarga el pdf y no intenta cargar
                presenter.downloadPdf(getActivity(), url);
            } else {
                // carga el recurso
                WebView web = webView;
                String wu = url;
                // Both clients are set before loadUrl, so the first page already uses them, and
                // its onPageFinished closes the loading dialog shown above.
                web.setWebChromeClient(new FileChooserChromeClient(this));
                web.setWebViewClient(new TallyWebViewClient(this, web));
                web.loadUrl(wu);
            }
        } else if (htmlText != null && !htmlText.isEmpty()) {
            // Inline HTML turns off the wide viewport, so content is laid out at device width.
            webSettings.setUseWideViewPort(false);
            // The HTML is passed base64-encoded with the base64 encoding name, so characters such
            // as # or % need no escaping; NO_PADDING drops the trailing = signs.
            String encodedHtml = Base64.encodeToString(htmlText.getBytes(), Base64.NO_PADDING);
            WebView webView = this.webView;
            webView.loadData(encodedHtml, "text/html", "base64");
        }
        return rootView;
    }
}
