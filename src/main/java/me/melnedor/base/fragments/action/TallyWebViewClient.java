/*
 * WebViewClient for ordinary URLs in WebViewFragment: it closes the loading dialog when a page
 * finishes, sends PDF links to the download presenter, and treats the tally return URL as a form
 * result. For that URL it copies the query parameters into the current UserProfile and merges the
 * tag and campaign parameters with the profile's lists. It then saves the profile to the
 * activa_player preferences and runs GetCurrentUser with a UserSubscriber bound to the fragment's
 * presenter. Any other link is loaded by this client after the loading dialog is shown.
 */
package me.melnedor.base.fragments.action;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.FacebookSdk;
import com.zenrezo.core.data.utils.CoreUtils;
import com.zenrezo.core.data.rest.entity.UserType;
import com.zenrezo.core.data.rest.entity.UserProfile;
import com.zenrezo.core.data.rest.entity.query.UserPreferencesStorage;
import com.zenrezo.core.domain.interactor.user.GetCurrentUser;
import com.zenrezo.core.domain.module.UserModule;

import io.zenrezo.culleredo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.presenters.PdfDownloadPresenter;
import me.melnedor.base.presenters.UserSubscriber;

// cliente que intercepta la URL de tally y los PDF
public class TallyWebViewClient extends WebViewClient {

    /** Fragment propietario del WebView. */
    public final WebViewFragment fragment;

    /** WebView que se está cargando. */
    public final WebView webView;

    public TallyWebViewClient(WebViewFragment fragment, WebView aWebView) {
        this.fragment = fragment;
        webView = aWebView;
    }

    /**
     * Cierra el diálogo de carga al terminar de cargar la página.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Every load that finishes closes the loading dialog shown by this client or by
        // WebViewFragment.
        DialogUtils.dismissProgressDialog();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The match uses contains, so the tally URL is recognised anywhere in the link, including
        // with a query string after it.
        if (url.contains(fragment.getString(R.string.url_tally))) { // URL de retorno de tally
            // cancela la carga
            webView.stopLoading();

            // dialogo mostrando el estado de progreso
            DialogUtils.showLoadingDialog(fragment.getActivity());

            PdfDownloadPresenter agent = fragment.presenter;

            // obtiene el perfil de usuario y prepara las listas de tags y campañas
            UserProfile model = CoreUtils.getCurrentUserProfile();
            ArrayList<String> tagsOn = new ArrayList<>();
            ArrayList<String> tagsOff = new ArrayList<>();
            ArrayList<Long> groupsActive = new ArrayList<>();

            /** Nombre de la llave del perfil. */
            String key;

            /** Valor en forma de cadena del perfil. */
            String val;

            // lee los parámetros de la URL
            Uri uri = Uri.parse(url);
            Map<String, String> params = new HashMap<>();

            // copia cada parametro válido al perfil
            for (String param : uri.getQueryParameterNames()) {
                key = param;
                val = uri.getQueryParameter(key);
                params.put(key, val);
                // Empty values and values containing @ are never copied to the profile or used as
                // tags or campaigns; the raw pair is still recorded in params.
                if (val == null || val.length() == 0 || val.contains("@")) {
                    continue;
                }

                // A NumberFormatException skips only the rest of the current parameter:
                // communications=yes or TAG_X=abc leave the profile unchanged, while later
                // parameters still apply.
                try {
                switch (key) {
                    case "name":
                        model.name = val;
                        break;
                    case "lastname":
                        model.lastName = val;
                        break;
                    case "phone":
                        model.phone = val;
                        break;
                    // Only H, M and O are stored as given; any other gender value becomes O.
                    case "gender": switch (val) {
                        case "H": case "M": case "O":
                            model.sex = val;
                            break;
                        default:
                            model.sex = "O";
                        }
                        break;
                    case "visittype":
                        model.maritalStatus = val;
                        break;
                    case "vatid":
                        model.dni = val;
                        break;
                    case "zipcode":
                        model.postalCode = val;
                        break;
                    case "birthdate":
                        model.birthDate = val;
                        break;
                    case "communications":
                        // Any nonzero integer turns e-mail notifications on, and 0 turns them off.
                        model.emailNotifications = Integer.parseInt(val) != 0;
                        break;
                    default:
                }

                // A key containing TAG_ anywhere becomes a tag with every TAG_ removed; it goes to
                // tagsOn for a nonzero value and to tagsOff for 0, so TAG_VIP=1 adds VIP to
                // tagsOn.
                if (key.contains("TAG_")) {
                    String tk = key.replace("TAG_", "");
                    if (Integer.parseInt(val) != 0) {
                        tagsOn.add(tk);
                    } else {
                        tagsOff.add(tk);
                    }
                }

                // Any key containing CAMPAIGN adds its value as a campaign id, so CAMPAIGN_1=42
                // adds 42.
                if (key.contains("CAMPAIGN")) {
                    groupsActive.add(Long.parseLong(val));
                }
                } catch (NumberFormatException e) {
                    // ignora los valores numéricos no válidos
                }
            }

            // combina los tags del perfil con los activados y desactivados
            ArrayList<String> nt = new ArrayList<>();
            for (UserType l : model.userTypes) {
                nt.add(l.code);
            }
            nt = new ArrayList<>(nt);
            // With no existing codes, the on tags are taken as they are, and the off tags have
            // nothing to remove. Otherwise on tags are added when missing and off tags removed
            // when present: codes A and B with TAG_C=1 and TAG_A=0 give B and C.
            if (nt.size() == 0) {
                nt.addAll(tagsOn);
            } else {
                for (String c : tagsOn) {
                    if (!nt.contains(c)) {
                        nt.add(c);
                    }
                }
                for (String d : tagsOff) {
                    if (nt.contains(d)) {
                        nt.remove(d);
                    }
                }
            }

            model.usertypeCodes = nt;

            // añade las campañas activadas a las del perfil
            List<Long> bag;
            // A non-empty existing campaign list is extended in place, skipping ids it already
            // holds; a null or empty list is replaced by a copy of the ids from the URL.
            if (model.campaignIds != null && !model.campaignIds.isEmpty()) {
                bag = model.campaignIds;
                for (Long l : groupsActive) {
                    if (!bag.contains(l)) {
                        bag.add(l);
                    }
                }
            } else {
                bag = new ArrayList<>(groupsActive);
            }

            model.campaignIds = bag;

            // almacena el perfil de usuario y lo envía
            SharedPreferences prefs = FacebookSdk.getApplicationContext().getSharedPreferences("activa_player",
                    Context.MODE_PRIVATE);
            UserPreferencesStorage data = new UserPreferencesStorage(prefs);
            // The merged profile is saved before GetCurrentUser runs; that call reports to the
            // presenter and its view through UserSubscriber.
            data.saveUserModel(model);
            UserModule userModule = ActivaPlayer.modules.userModule;
            new GetCurrentUser(userModule.userRepository, userModule.scheduler, userModule.session)
                    .execute(
                            new UserSubscriber(agent, agent.view));

            // Returning false leaves the link to the WebView's default handling after stopLoading.
            return false;
        }

        // los PDF se descargan en vez de cargarse
        if (url.endsWith("pdf")) {
            // Any link whose text ends in pdf is handed to the presenter for download.
            fragment.presenter.downloadPdf(fragment.getActivity(), url);
            return false;
        }

        DialogUtils.showLoadingDialog(fragment.getActivity()); // muestra dialogo de carga
        // Loading the URL here and returning true keeps navigation inside this WebView and its
        // clients; the dialog shown just before is closed in onPageFinished.
        view.loadUrl(url); // actualiza la URL para que el webview la cargue
        return true;
    }
}
