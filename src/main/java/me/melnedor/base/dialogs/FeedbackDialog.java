/*
 * Non-cancelable dialog that thanks the user for a like or notes a dislike, choosing image and
 * text from the flag passed to the constructor. Its one button closes the dialog and then runs
 * acceptListener if one was set, passing it the button view.
 */
package me.melnedor.base.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import io.zenrezo.culleredo.R;

public class FeedbackDialog extends Dialog {
    public View.OnClickListener acceptListener;
    public ImageView image;
    public boolean liked;
    public TextView message;

    public FeedbackDialog(Context context, boolean z) {
        super(context);
        this.liked = z;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_feedback);
        this.image = (ImageView) findViewById(R.id.feedback_image);
        this.message = (TextView) findViewById(R.id.feedback_text);
        // Back presses and outside touches do not close it; the accept button does.
        setCancelable(false);
        if (this.liked) {
            this.image.setImageResource(R.drawable.gracias);
            this.message.setText(R.string.view_proposal_liked);
        } else {
            this.image.setImageResource(R.drawable.tomamosnota);
            this.message.setText(R.string.view_proposal_disliked);
        }
        ((Button) findViewById(R.id.accept_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedbackDialog.this.dismiss();
                // Read at click time, so acceptListener may be set any time before the tap.
                View.OnClickListener onClickListener = FeedbackDialog.this.acceptListener;
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });
    }
}
