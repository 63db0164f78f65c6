/*
 * Runs a logcat command on a background thread and collects its output lines into the shared
 * output builder, which a polling timer task drains for display. CommandThread.run creates a fresh
 * builder, appends each line while holding that builder's monitor, and holds its own lock for the
 * whole read. stop() destroys the process so the read loop ends, then takes the lock to read the
 * final result and cancels the poll task and timer.
 */
package me.melnedor.base.hidden_menu.logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

import me.melnedor.base.data.DialogUtils;

/**
 * Execute a logcat command displaying results in a thread that polls them
 * every now and then.
 * <p>
 *
 */
public class LogReader {

    public interface LogListener {
    }

    /**
     * The Thread executing the command line process
     */
    public class CommandThread extends Thread {
        public final String command;
        public final String[] args;
        /**
         * Held by run for the entire read loop, so stop blocks on it until the process output has
         * ended.
         */
        public Object lock = new Object();
        public Process process;
        public String result;

        public CommandThread(String command, String... args) {
            this.command = command;
            this.args = args;
        }

        public void run() {
            synchronized (lock) {
                // Construimos el String con el comando
                String logCommand = DialogUtils.buildLogcatCommand(false, command, args);

                try { //execute command
                    process = Runtime.getRuntime().exec(logCommand);
                    // capture output to be displayed later
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            process.getInputStream()));
                    // Assigns the outer LogReader.output and replaces any builder from an earlier
                    // run; pollers see null until this line runs.
                    output = new StringBuilder();
                    String line;
                    String newLine = System.getProperty("line.separator");
                    while ((line = in.readLine()) != null) {
                        // Each line and its separator are appended under the builder's monitor,
                        // the same one the poller takes to read and clear, so no line is ever
                        // split across two polls.
                        synchronized (output) {
                            output.append(line);
                            output.append(newLine);
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            result = output != null ? output.toString() : null;
        }
    }

    public StringBuilder output;
    public CommandThread thread;
    public TimerTask pollTask;
    public Timer pollTimer;

    public String stop() {
        String result = null;
        if (thread != null) {
            if (thread.process != null) {
                // Destroying the process first ends readLine in run; taking the lock before that
                // could wait for as long as the process keeps running.
                thread.process.destroy();
            }
            synchronized (thread.lock) {
                result = thread.result;
            }
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
        if (pollTimer != null) {
            pollTimer.cancel();
            // purge after cancel drops cancelled tasks from the timer's queue, and the fields are
            // nulled so a second stop call skips them.
            pollTimer.purge();
            pollTimer = null;
        }
        return result;
    }
}
