/*
 * Asks for a file name in a dialog prefilled with ca_log.txt, then writes the visible log text to
 * that file in a ca_logs folder at the root of external storage. Existing contents are read first
 * and written back, followed by newlines and the current log, so repeated saves to one name
 * accumulate runs. Read failures are only logged and the save goes on; write failures are printed
 * and the handler returns.
 */
package me.melnedor.base.hidden_menu.logger;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * View.OnClickListener that launches a dialog for saving the logs.
 * <p>
 *
 */
public class SaveLogClickListener implements View.OnClickListener {

    public final LogFragment logFragment;

    /**
     * Constructor of {@link SaveLogClickListener}.
     *
     * @param logFragment {@link LogFragment} to be used as referece to the app context.
     */
    public SaveLogClickListener(LogFragment logFragment) {
        this.logFragment = logFragment;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(logFragment.activity);
        builder.setTitle("File name");
        builder.setMessage("If the file exists, the log will be appended. In other case the file will be created.\nFile will be created in SDCard/ca_logs/");
        // Use an EditText view to get user input.
        final EditText input = new EditText(logFragment.activity);
        input.setText("ca_log.txt");
        input.setHint("Enter file name");
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String fileName = input.getText().toString();
                // A snapshot of what the view currently shows; output still buffered in the reader
                // but not yet polled is not included.
                String logString = logFragment.logText.getText().toString();
                // Write to file
                // external storage file (SDCard/ca_logs/fileName)
                File sdCard = Environment.getExternalStorageDirectory();
                File dir = new File(sdCard.getAbsolutePath() + "/ca_logs");
                // mkdirs returns false when the folder already exists, so its result is not
                // treated as an error.
                boolean mkdirs = dir.mkdirs(); //create folders where file will be saved

                File file = new File(dir, fileName);

                //Read existing file (if exists)
                String fileContent = "";
                try {
                    // For a new file, readFile throws FileNotFoundException, which is an
                    // IOException, so a warning is logged and fileContent stays "".
                    fileContent = readFile(file.getAbsolutePath());
                } catch (IOException e) {
                    Log.w("Logger", "Can't read previous logs in file " + file.getAbsolutePath(), e);
                }

                // We don't append the log, but separate both outputs with 2 extra lines
                fileContent += "\n\n\n";
                // With previous content "A" and log "B", the file becomes "A\n\n\nB"; a missing
                // file gives "\n\n\nB".
                fileContent += logString;

                FileOutputStream fOut;
                OutputStreamWriter myOutWriter;
                try {
                    // Opened without the append flag, so the file is truncated; this is why the
                    // old content was read and is written back in full.
                    fOut = new FileOutputStream(file);
                    myOutWriter = new OutputStreamWriter(fOut);
                    myOutWriter.write(fileContent);
                    myOutWriter.flush();
                    myOutWriter.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                } catch (IOException ex) {
                    ex.printStackTrace();
                    return;
                }
                file.getAbsolutePath();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Reads the whole file as text in 1024-char chunks with FileReader's default charset, and
     * returns it as one string.
     */
    private String readFile(String filePath) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(filePath));
        StringBuffer buff = new StringBuffer();
        char[] buff2 = new char[1024];
        int ret;
        // Loops until read returns -1 at end of stream; a read of 0 chars just appends nothing.
        while (0 <= (ret = reader.read(buff2))) {
            buff.append(String.valueOf(buff2, 0, ret));
        }
        reader.close();
        return buff.toString();
    }
}
