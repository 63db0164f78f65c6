/*
 * Builds a read-only diagnostics page listing the app's version, SDK versions, package, a fixed
 * build time, configuration resources, timing constants and service URLs, then shows it in one
 * TextView. Android calls onCreate first, which stores the activity, then onCreateView, which
 * inflates the layout and keeps the TextView. onActivityCreated runs last and needs both fields.
 * It writes every entry into one shared StringBuilder through appendHeader, appendField and
 * formatDuration. The finished markup goes through Html.fromHtml, so the bold, underline and
 * line-break tags become styled text.
 */
package me.melnedor.base.hidden_menu.params;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelretia.common.Zenrezo;
import com.pelretia.salida.Salida;

import io.zenrezo.culleredo.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.hidden_menu.OrientationLockFragment;

/**
 * Both public fields stay null until their lifecycle callbacks run, so nothing may read them
 * before onCreate and onCreateView have finished.
 */
public class ParamsFragment extends OrientationLockFragment {

    // Context & state
    public Activity activity;

    // Layout
    public TextView paramsText;


    /**
     * The layout is inflated with a null parent, so the root view gets no layout params from the
     * container. The container still attaches the returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate view
        View view = inflater.inflate(R.layout.hm_app_params, null);

        // The view is kept in a field because onActivityCreated fills it in a later callback, not
        // here.
        paramsText = (TextView) view.findViewById(R.id.params_text);

        return view;
    }


    /**
     * Android calls this after onCreate and onCreateView, so activity and paramsText are both set
     * when the text is built. Moving this work earlier would dereference null fields.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Resources res = activity.getResources();

        StringBuilder html = new StringBuilder();

        // Either version string may be null, and the two ternaries below replace null with "No
        // data".
        String apkVersionCode = ActivaPlayer.getVersionCode();
        String apkVersionName = ActivaPlayer.getVersionName();

        // ------------------------
        // APK Info
        // ------------------------
        appendHeader(html, "APK Info");

        appendField(html, "VersionCode: ", (apkVersionCode != null) ? apkVersionCode : "No data");
        appendField(html, "VersionName: ", (apkVersionName != null) ? apkVersionName : "No data");

        // SDK versions
        List<Pair<String, String>> sdkVersions = new ArrayList<>();
        // Each pair is a label and a version string, and the loop renders each one as "<label>
        // version: <value>".
        sdkVersions.add(new Pair<>("Core", "4.5"));
        sdkVersions.add(new Pair<>("Salida", Salida.getSdkVersion()));
        sdkVersions.add(new Pair<>("Common", Zenrezo.getSdkVersion()));

        for (Pair<String, String> sdkVer : sdkVersions) {
            String t = sdkVer.first;
            String s = sdkVer.second;

            // The label gets its suffix here, so "Salida" is shown as "Salida version: " in bold,
            // followed by the SDK's reported string.
            t += " version: ";
            appendField(html, t, s);
        }

        // Package
        appendField(html, "Package: ", activity.getPackageName());

        // Build time
        String buildDate = new Date(1663835446767L).toString();

        // The timestamp is a fixed epoch-millisecond constant, so the shown build time never
        // changes. Date.toString prints that same instant in the device's default time zone.
        appendField(html, "Build Time: ", buildDate);

        // ------------------------
        // Config
        // ------------------------
        appendHeader(html, "Config");

        // The integer resource is turned into text with String.valueOf because appendField only
        // takes strings.
        appendField(html, "Center ID: ", String.valueOf(res.getInteger(R.integer.center_id)));
        appendField(html, "Center Name: ", res.getString(R.string.center_name));
        appendField(html, "Center Hashtag: ", res.getString(R.string.hash_tag));

        appendField(html, "URL Base: ", res.getString(R.string.URL_BASE));
        appendField(html, "URL Base V2: ", res.getString(R.string.URL_BASE_V2));

        appendField(html, "App Name: ", res.getString(R.string.app_name));

        // A share URL stored in preferences takes priority. If the key is absent, the string
        // resource is shown with " (default)" appended so the two sources can be told apart.
        String shareURL = ActivaPlayer.core.appModule.preferences.preferences.getString("download_app_url", null);
        String shareURLLabel = (shareURL != null) ? shareURL : res.getString(R.string.url_download_app) + " (default)";
        appendField(html, "Share URL: ", shareURLLabel);

        // Latitude and longitude are separate string resources joined with ", ", and they are
        // shown as stored, with no numeric formatting.
        String coordinatesValue =res.getString(R.string.location_latitude) + ", " +
                res.getString(R.string.location_longitude);
        appendField(html, "Coordinates (lat, long): ", coordinatesValue);

        // Each boolean resource is shown as the literal text "true" or "false".
        appendField(html, "Google Precision Out to In: ",
                String.valueOf(res.getBoolean(R.bool.compute_google_precision_out_to_in)));
        appendField(html, "Google Precision In to Out: ",
                String.valueOf(res.getBoolean(R.bool.compute_google_precision_in_to_out)));

        // ------------------------
        // Constants
        // ------------------------
        appendHeader(html, "Constants");

        // Location
        int locationRadius = (int) res.getInteger(R.integer.location_radius);
        // Integer division truncates, so 1500 gives "1500 m / 1 Km" and 800 gives 0 Km, which
        // leaves only "800 m".
        int locationRadiusInKm = locationRadius / 1000;
        String locationRadiusLabel = String.valueOf(locationRadius) + " m" +
                (locationRadiusInKm > 0 ? " / " + String.valueOf(locationRadiusInKm) + " Km" : "");
        appendField(html, "Location Radius: ", locationRadiusLabel);

        // formatDuration treats every value as milliseconds, so each timing resource below must be
        // stored in ms for the sec, min and hour parts to be correct.
        int locationUpdateTime = res.getInteger(R.integer.location_update_time);
        appendField(html, "Location Update Time: ", formatDuration(locationUpdateTime));

        // States
        int locationAroundStateScanInterval = res.getInteger(R.integer.location_around_state_scan_interval);
        // Each state has a scan interval and minimum in/out times. Each value is read from its own
        // integer resource and goes through the same ms formatter.
        appendField(html, "Location Around State Scan Interval: ", formatDuration(locationAroundStateScanInterval));
        int locationAroundStateMinTimeOut = res.getInteger((R.integer.location_around_state_min_time_to_get_out));
        appendField(html, "Location Around State Min Time to OUT: ", formatDuration(locationAroundStateMinTimeOut));

        int locationNearStateScanInterval = res.getInteger(R.integer.location_near_state_scan_interval);
        appendField(html, "Location Near State Scan Interval: ", formatDuration(locationNearStateScanInterval));
        int locationNearStateMinTimeIn = res.getInteger((R.integer.location_near_state_min_time_to_get_in));
        appendField(html, "Location Near State Min Time to IN: ", formatDuration(locationNearStateMinTimeIn));
        int locationNearStateMinTimeOut = res.getInteger((R.integer.location_near_state_min_time_to_get_out));
        appendField(html, "Location Near State Min Time to OUT: ", formatDuration(locationNearStateMinTimeOut));

        int locationTrackingStateScanInterval = res.getInteger(R.integer.location_tracking_interval);
        appendField(html, "Location Tracking State Scan Interval: ", formatDuration(locationTrackingStateScanInterval));
        int locationTrackingStateMinTimeOut = res.getInteger((R.integer.location_tracking_min_time_to_get_out));
        appendField(html, "Location Tracking State Min Time to OUT: ", formatDuration(locationTrackingStateMinTimeOut));
        int locationTrackingForegroundStateScanInterval = res.getInteger(R.integer.location_tracking_foreground_interval);
        appendField(html, "Location Tracking Foreground State Scan Interval: ", formatDuration(locationTrackingForegroundStateScanInterval));

        int locationLastSamplesMaxTime = res.getInteger(R.integer.location_last_samples_max_time);
        appendField(html, "Location Last Samples Max Time: ", formatDuration(locationLastSamplesMaxTime));

        int locationMapViewUpdateInterval = res.getInteger(R.integer.location_map_view_interval_on_success);
        appendField(html, "Location MapView Update Interval: ", formatDuration(locationMapViewUpdateInterval));
        int locationMapViewIntervalOnError = res.getInteger(R.integer.location_map_view_interval_on_error);
        appendField(html, "Location MapView Update Interval on Error: ", formatDuration(locationMapViewIntervalOnError));

        // The session limits and the scan maximum use the same millisecond convention as the
        // location timings above.
        int sessionNoBSSIDsTimeout = res.getInteger(R.integer.session_end_no_bssids_timeout);
        appendField(html, "Session no BSSIDs Timeout: ", formatDuration(sessionNoBSSIDsTimeout));
        int sessionMinDuration = res.getInteger(R.integer.session_min_duration);
        appendField(html, "Session Min Duration: ", formatDuration(sessionMinDuration));
        int sessionMaxDuration = res.getInteger(R.integer.session_max_duration);
        appendField(html, "Session Max Duration: ", formatDuration(sessionMaxDuration));

        int scanMaxTime = res.getInteger(R.integer.scan_max_time);
        appendField(html, "Scan Max Time: ", formatDuration(scanMaxTime));

        // ------------------------
        // URLs
        // ------------------------
        appendHeader(html, "URLs");

        // URL strings are appended unchanged. Any markup characters inside them would be read by
        // Html.fromHtml along with the page's own tags.
        appendField(html, "URL Login: ", res.getString(R.string.URL_LOGIN));
        appendField(html, "URL Register: ", res.getString(R.string.URL_REGISTER));
        appendField(html, "URL Password Change: ", res.getString(R.string.URL_PASSWORD_CHANGE));
        appendField(html, "URL Password Recover: ", res.getString(R.string.URL_PASSWORD_RECOVER));

        appendField(html, "URL Catalog: ", res.getString(R.string.URL_PROPOSAL_CATALOG));
        appendField(html, "URL User Data (Get): ", res.getString(R.string.URL_USER_DATA_GET));
        appendField(html, "URL User Data (Set): ", res.getString(R.string.URL_USER_DATA_SET));
        appendField(html, "URL Heuristics: ", res.getString(R.string.URL_GET_HEURISTICS));
        appendField(html, "URL Location: ", res.getString(R.string.URL_LOCATION_GET));
        appendField(html, "URL Visit Start: ", res.getString(R.string.URL_VISIT_START));
        appendField(html, "URL Visit End: ", res.getString(R.string.URL_VISIT_END));
        appendField(html, "URL Send Tracking: ", res.getString(R.string.URL_TRACKING_SEND));
        appendField(html, "URL Send Feedback: ", res.getString(R.string.URL_FEEDBACK));
        appendField(html, "URL Info: ", res.getString(R.string.URL_PROTOCOL_INFO));
        appendField(html, "URL Messages: ", res.getString(R.string.URL_GET_MESSAGES));
        appendField(html, "URL Redeem Cupon: ", res.getString(R.string.URL_REDEEM_COUPON));
        appendField(html, "URL Refresh Cupon: ", res.getString(R.string.URL_REFRESH_COUPON));
        appendField(html, "URL Support: ", res.getString(R.string.URL_SUPPORT_SEND));

        appendField(html, "URL Facebook Login: ", res.getString(R.string.URL_FACEBOOK_LOGIN));

        // fromHtml turns the accumulated b, u and br tags into a styled Spanned. The text is set
        // once, so later resource changes are not reflected until the fragment runs
        // onActivityCreated again.
        paramsText.setText(Html.fromHtml(html.toString()));
    }


    /**
     * The activity is cached here because onActivityCreated reads resources and the package name
     * through this field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * A header is wrapped in line breaks on both sides, which separates each section from the one
     * before. For example, "URLs" becomes "<br /><b><u>URLs</u></b><br />".
     */
    public final void appendHeader(StringBuilder html, String header) {
        html.append("<br />")
            .append("<b><u>").append(header).append("</u></b>")
            .append("<br />");
    }


    /**
     * The name, which already ends in ": ", is bold and the value is plain. The trailing break
     * puts each field on its own line.
     */
    public final void appendField(StringBuilder html, String name, String value) {
        html.append("<b>").append(name).append("</b>").append(value)
                .append("<br />");
    }


    /**
     * Each unit is the whole total in that unit, not a remainder. For example, 90000 gives "90000
     * ms / 90 sec / 1 min", and 500 gives only "500 ms".
     */
    public final String formatDuration(int time) {
        StringBuilder textBuilder = new StringBuilder();

        int ms = time;
        // Each step truncates the step before it, so a unit appears only once it reaches 1.
        // Negative input never passes the > 0 checks and prints only the ms part.
        int sec = ms / 1000;
        int min = sec / 60;
        int hours = min / 60;

        textBuilder
            .append(String.valueOf(ms)).append(" ms")
            .append(sec > 0 ? " / " + String.valueOf(sec) + " sec" : "")
            .append(min > 0 ? " / " + String.valueOf(min) + " min" : "")
            .append(hours > 0 ? " / " + String.valueOf(hours) + " hours" : "");

        return textBuilder.toString();
    }
}
