/*
 * Logcat viewer screen. The user picks a level and comma-separated tags, and SearchClickListener
 * calls startLogging. startLogging restarts a LogReader thread running logcat, plus a Timer whose
 * LogPollTask moves the buffered output into logText every 2000 ms through AppendLogRunnable. The
 * public fields are shared state that the separate listener classes read and write, such as
 * autoScroll, loading and the views. The reader is created in onCreateView and stopped in
 * onDestroyView, so logging only runs while the view exists.
 */
package me.melnedor.base.hidden_menu.logger;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import io.zenrezo.culleredo.R;

import java.util.Timer;

import me.melnedor.base.hidden_menu.OrientationLockFragment;

/**
 * A {@link androidx.fragment.app.Fragment} that shows contents from the logcat, with several
 * options to filter and save them.
 * <p>
 *
 */
public class LogFragment extends OrientationLockFragment {

    public ImageButton saveButton;
    public ImageButton clearButton;
    public ImageButton lockButton;
    public TextView logText;
    public ScrollView scroller;
    public ImageButton searchButton;
    public EditText tagText;
    /**
     * True from the start of a run until the view is destroyed. While it is true and the text is
     * empty, updateLog shows the progress bar.
     */
    public boolean loading;
    public Spinner levelSpinner;
    public ImageView infoButton;
    public ImageView addTagsButton;
    public ProgressBar progressBar;
    /**
     * Captured in onCreate so the Timer thread can call runOnUiThread and the dialogs get a
     * context without calling getActivity().
     */
    public Activity activity;

    /**
     * Recreated in every onCreateView; startLogging and onDestroyView both require it to be
     * non-null.
     */
    public LogReader reader;

    /**
     * presetNames and presetTags are parallel arrays. The index picked in the preset dialog
     * selects the tag string at the same index, so both must keep the same length and order.
     */
    public String[] presetNames = {"HTTP", "StateMachine"};
    public String[] presetTags = {
            "HTTP,HTTPData,HTTPStatus,HTTPResult,HTTPError",
            "Alarms,ProximityReceiver,TrackingHandler,TrackingService,PresenceCheckService,ScanResults,WifiWrapper,LocationWrapper,LocalizationStateMachine,BlackList,AppStatus,LocationRequest"
    };
    /**
     * Starts true, so new lines scroll into view until LockDownClickListener flips it.
     */
    public boolean autoScroll = true;


    /**
     * Asks {@link LogReader} to start running a process of "$ logcat" with arguments resultingof of
     * the logger configuration.
     * <p>
     * Results are displayed in {@link #logText}.
     *
     * @param fragment    Fragment whose logger is started.
     * @param level       Log level.
     * @param tagFilterer Tag filter.
     */
    public static void startLogging(LogFragment fragment, String level, String[] tagFilterer) {

        // Set before the old reader is stopped, so the empty-text check in updateLog shows the
        // progress bar until the first output arrives.
        fragment.loading = true;
        // stop destroys the old logcat process, which ends its read loop, and cancels the old poll
        // timer before a new one is created.
        fragment.reader.stop();
        LogReader reader = fragment.reader;
        LogViewListener listener = new LogViewListener(fragment);
        Thread thread = reader.thread;
        if (thread != null) {
            try {
                // Blocks the caller until the previous CommandThread has left its read loop. If
                // interrupted, the flag is restored and the alive check below decides.
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Only start a new process if no previous one is still running
        if (thread == null || !thread.isAlive()) {
            (reader.thread = reader.new CommandThread(level, tagFilterer)).start();
            // The task runs at once and then every 2000 ms on the Timer's own thread; LogPollTask
            // passes the text to the UI thread.
            reader.pollTask = new LogPollTask(reader, listener);
            (reader.pollTimer = new Timer()).schedule(reader.pollTask, 0L, 2000L);
        }

    }

    /**
     * Updates the Logger screen with the current logs.
     *
     * @param fragment Fragment whose logger is updated.
     * @param text   Added or replaced text.
     * @param append It {@code true} adds text to the logger, if {@code false} logger is replaced
     *               with the content of {@code text}.
     */
    public static void updateLog(LogFragment fragment, String text, boolean append) {
        // append keeps the existing text. Clear and a new search pass false with "" to empty the
        // view.
        if (append) {
            fragment.logText.append(text);
        } else {
            fragment.logText.setText(text);
        }
        // Hide or show progress bar
        if (fragment.loading && fragment.logText.getText().toString().equals("")) {
            // For example, a search sets loading and then calls updateLog with "". The bar appears
            // and stays until a poll appends non-empty text.
            fragment.progressBar.setVisibility(View.VISIBLE);
        } else {
            fragment.progressBar.setVisibility(View.GONE);
        }
        // If locked, scroll to bottom
        if (fragment.autoScroll) {
            // Without post this is not displayed correctly
            fragment.scroller.post(new ScrollToBottomRunnable(fragment));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.hm_logger, null);
        // Get controls
        logText = (TextView) view.findViewById(R.id.logger_text);
        tagText = (EditText) view.findViewById(R.id.tag_text);
        searchButton = (ImageButton) view.findViewById(R.id.search_button);
        saveButton = (ImageButton) view.findViewById(R.id.save_to_file);
        lockButton = (ImageButton) view.findViewById(R.id.lock_down);
        clearButton = (ImageButton) view.findViewById(R.id.clear_button);
        scroller = (ScrollView) view.findViewById(R.id.scroller);
        levelSpinner = (Spinner) view.findViewById(R.id.log_level);
        progressBar = (ProgressBar) view.findViewById(R.id.loading_log);
        infoButton = (ImageView) view.findViewById(R.id.info_button);
        addTagsButton = (ImageView) view.findViewById(R.id.add_tags_button);
        // Reset attributes
        reader = new LogReader();
        // Clears the tag filter, so every recreated view starts unfiltered.
        tagText.setText(null);
        // Set listeners
        searchButton.setOnClickListener(new SearchClickListener(this));
        saveButton.setOnClickListener(new SaveLogClickListener(this));
        lockButton.setOnClickListener(new LockDownClickListener(this));
        clearButton.setOnClickListener(new ClearLogClickListener(this));
        // The same colour filter is applied to both the info and the preset buttons.
        int blue = Color.parseColor("#0088ff");
        infoButton.setColorFilter(blue);
        infoButton.setOnClickListener(new TagsHelpClickListener(this));
        addTagsButton.setColorFilter(blue);
        addTagsButton.setOnClickListener(new PresetTagsClickListener(this));

        // Must come after lockButton is looked up, because updateLockIcon dereferences it.
        updateLockIcon();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing loading keeps a later updateLog from showing the bar. stop ends the process and
        // the poll timer so no new chunks are posted for this view.
        loading = false;
        reader.stop();
    }

    /**
     * Updates the Lock Icon button colour according to the auto-scroll state.
     */
    public final void updateLockIcon() {
        // Black tint while auto-scroll is on; a null filter lets the icon show its own colours
        // when it is off.
        if (autoScroll) {
            lockButton.setColorFilter(Color.parseColor("#000000"));
        } else {
            lockButton.setColorFilter(null);
        }
    }
}
