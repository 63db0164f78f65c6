/*
 * Shows a hidden debug menu as a fragment laid over the host activity's content. Its buttons start
 * domain interactors from ActivaPlayer.modules, open the log and parameter sub-screens, or copy
 * the app database to external storage and share it. openHiddenMenu adds the menu, and onCreate
 * stores the host activity in a static field that openSubFragment later reads, so sub-screens can
 * only open once a menu instance has been created. onClick dispatches every button by view id. The
 * send action runs exportDatabase first and builds the share intent only if the copied file
 * exists.
 */
package me.melnedor.base.hidden_menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenrezo.core.domain.interactor.DefaultCallback;
import com.zenrezo.core.domain.interactor.UseCaseCallback;
import com.zenrezo.core.domain.interactor.app.IsEnabledInteractor;
import com.zenrezo.core.domain.interactor.catalog.SetCatalogVisibility;
import com.zenrezo.core.domain.interactor.feedback.GetPendingFeedbacks;
import com.zenrezo.core.domain.module.AppModule;
import com.zenrezo.core.domain.module.CatalogModule;
import com.zenrezo.core.domain.module.OrderModule;

import io.zenrezo.culleredo.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.hidden_menu.logger.LogFragment;
import me.melnedor.base.hidden_menu.params.ParamsFragment;

public class HiddenMenuFragment extends OrientationLockFragment implements View.OnClickListener {

    /**
     * Tag used to identify this Fragment.
     */
    private static final String FRAGMENT_TAG = "HiddenMenuFragmentTag";
    /**
     * Activity that hosts this Fragment.
     */
    public static FragmentActivity hiddenMenuActivity;
    /**
     * Transition animation used to create the {@link HiddenMenuFragment}.
     */
    private static final int[] HIDDEN_MENU_OPEN_ANIM = {
            R.anim.open_next,
            R.anim.close_main,
            R.anim.open_main,
            R.anim.close_next,
    };
    /**
     * Transition animation used to call sub-fragments of the {@link HiddenMenuFragment}.
     */
    private static final int[] HIDDEN_MENU_SUB_FRAGMENT_ANIM = {
            R.anim.hidden_menu_in_right_to_left,
            R.anim.hidden_menu_out_right_to_left,
            R.anim.hidden_menu_in_left_to_right,
            R.anim.hidden_menu_out_left_to_right,
    };

    /**
     * Static method to launch a new {@link HiddenMenuFragment}
     *
     * @param activity Activity that runs the fragment.
     */
    public static void openHiddenMenu(Activity activity) {
        // The cast throws ClassCastException if the caller is not a FragmentActivity, because the
        // support fragment manager is needed.
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The four ids are enter, exit, pop-enter and pop-exit, so popping the back stack plays
        // the reverse pair.
        transaction.setCustomAnimations(HIDDEN_MENU_OPEN_ANIM[0], HIDDEN_MENU_OPEN_ANIM[1], HIDDEN_MENU_OPEN_ANIM[2], HIDDEN_MENU_OPEN_ANIM[3]);
        // The menu is added rather than swapped into android.R.id.content, so the screen
        // underneath stays in place and the menu draws over it.
        transaction.add(android.R.id.content, new HiddenMenuFragment(), FRAGMENT_TAG);
        // The back-stack entry lets the back button remove the menu again.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in a static field so openSubFragment can reach the host's fragment manager; it
        // keeps pointing at this activity until another menu instance overwrites it.
        hiddenMenuActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hidden_menu, container, false);

        Button refreshCatalog =  view.findViewById(R.id.refresh_catalog);
        Button refreshMessages =  view.findViewById(R.id.refresh_messages);
        Button refreshProtocolInfo =  view.findViewById(R.id.refresh_protocol_info);
        Button refreshAps =  view.findViewById(R.id.refresh_aps);
        Button refreshUserData =  view.findViewById(R.id.refresh_user_data);
        Button uploadFeedback =  view.findViewById(R.id.upload_feedback);
        Button uploadTracking =  view.findViewById(R.id.upload_tracking);
        Button viewLogger =  view.findViewById(R.id.open_logger);
        Button openAppParms =  view.findViewById(R.id.open_app_params);
        Button exportBbdd =  view.findViewById(R.id.export_bbdd);
        Button sendBbdd =  view.findViewById(R.id.send_bbdd);
        Button updateConfig =  view.findViewById(R.id.bt_update_config);

        refreshCatalog.setOnClickListener(this);
        refreshMessages.setOnClickListener(this);
        refreshProtocolInfo.setOnClickListener(this);
        refreshAps.setOnClickListener(this);
        refreshUserData.setOnClickListener(this);
        uploadFeedback.setOnClickListener(this);
        uploadTracking.setOnClickListener(this);
        viewLogger.setOnClickListener(this);
        openAppParms.setOnClickListener(this);
        exportBbdd.setOnClickListener(this);
        sendBbdd.setOnClickListener(this);
        updateConfig.setOnClickListener(this);

        // Both buttons were given the listener above, but GONE makes them untappable, so the
        // refresh_aps and upload_tracking cases are not reached from this layout.
        refreshAps.setVisibility(View.GONE);
        uploadTracking.setVisibility(View.GONE);

        return view;
    }

    /*----
     * Listener methods
     * -----
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_catalog:
                CatalogModule catalogModule = ActivaPlayer.modules.catalogModule;
                // Each interactor is built from the matching module's repository, scheduler and
                // session and executed with a callback; the menu keeps no reference to the
                // outcome.
                new SetCatalogVisibility(
                        true,
                        catalogModule.brandRepository,
                        catalogModule.scheduler,
                        catalogModule.session)
                        .execute(new DefaultCallback());
                break;
            case R.id.refresh_messages:
                break;
            case R.id.refresh_protocol_info:
                AppModule appModule = ActivaPlayer.modules.appModule;
                new IsEnabledInteractor(
                        true,
                        appModule.appRepository,
                        appModule.scheduler,
                        appModule.session)
                        .execute(new UseCaseCallback<Boolean>());
                break;
            case R.id.refresh_aps:
                break;
            case R.id.refresh_user_data:
                ActivaPlayer.modules.userModule.runUser(true,
                        new UseCaseCallback<>());
                break;
            case R.id.upload_feedback:
                OrderModule orderModule = ActivaPlayer.modules.orderModule;
                new GetPendingFeedbacks(
                        orderModule.orderRepository,
                        orderModule.scheduler,
                        orderModule.session)
                        .execute(new DefaultCallback());
                break;
            case R.id.upload_tracking:
                break;
            case R.id.open_logger:
                openSubFragment(new LogFragment());
                break;
            case R.id.open_app_params:
                openSubFragment(new ParamsFragment());
                break;
            case R.id.export_bbdd:
                exportDatabase(buildDatabaseFileName());
                break;
            case R.id.send_bbdd:
                // The name is computed once and reused for both the copy and the existence check;
                // a second call to buildDatabaseFileName could fall on the next second and point
                // to a file that was never written.
                String fileName = buildDatabaseFileName();
                String filePath = getExportDirectory() + File.separator + fileName;
                exportDatabase(fileName);
                // exportDatabase reports failure only by toast and deletes any partial copy, so a
                // missing file is how this branch learns that the export failed or that storage
                // was not mounted.
                if (!new File(filePath).exists()) {
                    break;
                }

                String subject = "Exportación base de datos "
                        + ActivaPlayer.getDeviceInfo();
                Intent emailIntent = new Intent();
                emailIntent.setAction(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_TEXT, subject);
                emailIntent.putExtra(
                        Intent.EXTRA_SUBJECT, "EXPORT Base de datos");
                // FileProvider needs a provider with this authority declared in the manifest and a
                // path configuration covering the export directory; otherwise getUriForFile throws
                // IllegalArgumentException.
                emailIntent.putExtra(
                        Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider",
                                new File(filePath)));
                // Grants the app that receives the intent read access to the content URI.
                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                emailIntent.setType("file/*");
                startActivity(Intent.createChooser(emailIntent, "Cómo enviar..."));
                break;
            case R.id.bt_update_config:
                ActivaPlayer.modules.appModule.runAppInteractor(
                        true, new DefaultCallback());
                break;
            default:
                break;
        }
    }

    /*----
     * Auxiliar methods
     * -----
     */

    /**
     * Method to open new sub-fragments.
     *
     * @param fragment Sub-fragment to open.
     */
    public final void openSubFragment(Fragment fragment) {
        // Uses the static activity rather than getActivity(), so it depends on onCreate of some
        // menu instance having already run.
        FragmentManager fragmentManager = hiddenMenuActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(HIDDEN_MENU_SUB_FRAGMENT_ANIM[0],
                HIDDEN_MENU_SUB_FRAGMENT_ANIM[1],
                HIDDEN_MENU_SUB_FRAGMENT_ANIM[2],
                HIDDEN_MENU_SUB_FRAGMENT_ANIM[3]);
        // Replace swaps the menu out of android.R.id.content, and with the back-stack entry the
        // back button restores the menu using the left-to-right pop animations; the sub-fragment
        // reuses the menu's tag.
        transaction.replace(android.R.id.content, fragment, FRAGMENT_TAG);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public final String buildDatabaseFileName() {
        // A name follows the pattern yyyy-MM-dd_HH-mm-ss.db, so names sort by time, but two
        // exports within the same second get the same name and the later cp overwrites the earlier
        // file.
        SimpleDateFormat dateFormat =
                new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
        return dateFormat.format(new Date()) + ".db";
    }

    public final String getExportDirectory() {
        // Resolves to a CA_DDBB_export folder at the root of primary external storage, the same
        // path used by both the export and the send branch.
        return Environment.getExternalStorageDirectory().toString()
                + File.separator
                + "CA_DDBB_export";
    }

    public final void exportDatabase(String backupDBFileName) {
        // The literal matches Environment.MEDIA_MOUNTED, the only state in which the copy is
        // attempted.
        if (("mounted").equals(Environment.getExternalStorageState())) {
            // The source is the app's private database file named activadb.
            String path = getActivity().getDatabasePath("activadb").getAbsolutePath();
            String exportDirPath = getExportDirectory();
            String filePath = exportDirPath + File.separator + backupDBFileName;

            // mkdirs returns false when the directory already exists; the result is not checked,
            // so a directory that cannot be created only shows up as a cp failure.
            new File(exportDirPath).mkdirs();
            // Runtime.exec(String) splits this string on whitespace, so both paths must contain no
            // spaces for cp to receive exactly two arguments.
            String cmd = "cp " + path + " " + filePath;

            try {
                // waitFor blocks the calling UI thread until cp ends; a nonzero exit is turned
                // into an exception so that cp failures and exec errors share the catch branch.
                if (Runtime.getRuntime().exec(cmd).waitFor() != 0) {
                    throw new java.io.IOException("cp exited with error");
                }
                Toast.makeText(
                        getActivity(),
                        "Base de datos exportada correctamente",
                        Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                // Removes whatever cp may have partly written, so the send branch's existence
                // check does not share a broken file.
                new File(filePath).delete();
                Toast.makeText(
                        getActivity(),
                        "Error al exportar la base de datos",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(
                    getActivity(), "No se encuentra el almacenamiento externo",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
