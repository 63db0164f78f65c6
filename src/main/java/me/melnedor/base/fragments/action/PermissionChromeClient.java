/*
 * WebChromeClient used for gymkhana pages. It grants a permission request, with all requested
 * resources, only when the request comes from the same scheme, host and port as the fragment's
 * URL, and denies it otherwise.
 */
package me.melnedor.base.fragments.action;

import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

// cliente que concede los permisos que pide la página
public class PermissionChromeClient extends WebChromeClient {

    /** Fragment propietario del WebView. */
    private final WebViewFragment fragment;

    public PermissionChromeClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // concede los permisos solicitados por el sitio cargado en el fragment
        if (isPageOrigin(request.getOrigin(), fragment.url)) {
            request.grant(request.getResources());
        } else {
            request.deny();
        }
    }

    /**
     * Scheme and host are compared ignoring case and ports exactly, with -1 meaning no explicit
     * port; a null origin or URL never matches.
     */
    private static boolean isPageOrigin(Uri origin, String pageUrl) {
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
}
