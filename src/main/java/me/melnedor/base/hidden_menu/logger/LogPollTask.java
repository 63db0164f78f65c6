package me.melnedor.base.hidden_menu.logger;

import java.util.TimerTask;

/**
 * Class that handles log polling, from the output of
 * {@link me.melnedor.base.hidden_menu.logger.LogReader} output.
 * <p>
 * Collected text is handed to the {@link LogFragment} on the UI thread and the buffer is cleared.
 * <p>
 */
public class LogPollTask extends TimerTask {

    public final LogReader reader;
    public final LogReader.LogListener listener;


    public LogPollTask(LogReader reader, LogReader.LogListener listener) {
        this.reader = reader;
        this.listener = listener;
    }


    @Override
    public void run() {
        if (listener != null && reader.output != null) {
            StringBuilder output = reader.output;
            String text;
            // The command thread appends under the same lock, so no line falls between the read
            // and the clear.
            synchronized (output) {
                text = output.toString();
                output.setLength(0);
            }
            LogViewListener viewListener = (LogViewListener) listener;
            viewListener.logFragment.activity.runOnUiThread(new AppendLogRunnable(viewListener, text));
        }
    }
}
