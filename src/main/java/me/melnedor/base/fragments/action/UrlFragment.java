/*
 * Action fragment that reads an external URL from its arguments and opens it through
 * ViewUtils.openUrl.
 */
package me.melnedor.base.fragments.action;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

/**
 * Fragmento muy sencillo que contiene una URL de interés en sus argumentos
 * y, al ejecutarse, la entrega para que sea abierta.
 */
public class UrlFragment extends BaseActionFragment {

  /** Crea los argumentos para configurar el fragmento. */
  public static Bundle createArguments(String externalUrl) {
    Bundle args = new Bundle();
    args.putString("url_external", externalUrl);
    return args;
  }

  @Override
  public void performAction(Activity activity) {
    // obtiene la URL y valida su formato antes de solicitar una navegación
    String externalUrl = getArguments().getString("url_external");
    // The arguments must come from createArguments under the url_external key; if Uri.parse
    // throws, the error is logged and nothing is opened.
    try {
      Uri.parse(externalUrl);
    } catch (Exception e) {
      Log.e("URLFragment", "Unable to create url", e);
      return;
    }
    me.melnedor.base.common.ViewUtils.openUrl(activity, externalUrl);
  }
}
