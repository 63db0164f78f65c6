/*
 * Builds an ACTION_SEND intent from the title and text. The image is attached through FileProvider
 * when it exists; otherwise the intent carries plain text. The intent is shown in a chooser.
 * Afterwards a SHARE feedback for the proposal id is sent through SendFeedback, whether or not the
 * chooser opened. When that send completes and feedback_send_on_click is true, GetPendingFeedbacks
 * runs as well.
 */
package me.melnedor.base.presenters;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zenrezo.core.domain.interactor.InteractorObserver;
import com.zenrezo.core.domain.interactor.feedback.GetPendingFeedbacks;
import com.zenrezo.core.domain.interactor.feedback.SendFeedback;
import com.zenrezo.core.domain.model.DomainFeedbackType;
import com.zenrezo.core.domain.model.Feedback;
import com.zenrezo.core.domain.module.OrderModule;

import io.zenrezo.culleredo.R;

import java.io.File;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.common.ShareListener;
import me.melnedor.base.fragments.proposal.ProposalDetailFragment;
import me.melnedor.base.model.Proposal;

/** Sends a proposal as an Intent to other apps and records the share as feedback. */
public class ProposalShareAction2 implements ShareListener {

    public final LocationPresenter presenter;
    public final String title;
    public final String text;
    public final Activity activity;
    public final Proposal proposal;
    public final Resources resources;

    public ProposalShareAction2(
            LocationPresenter proposalDetailPresenter,
            final String title,
            final String text,
            final Activity activity,
            final Resources resources,
            final Proposal proposal) {

        this.presenter = proposalDetailPresenter;
        this.title = title;
        this.text = text;
        this.activity = activity;
        this.resources = resources;
        this.proposal = proposal;
    }

    @Override
    public void share(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);

        // The title goes into both EXTRA_TITLE and EXTRA_SUBJECT, so a target app reading either
        // one gets it.
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);

        // A null or missing file falls back to text/plain with no EXTRA_STREAM.
        if (imageFile != null && imageFile.exists()) {
            intent.setType("image/jpeg");
            // The authority is the package name plus ".provider" and must match the FileProvider
            // declared for the app. getUriForFile throws IllegalArgumentException if the file lies
            // outside the provider's configured paths, and that call sits outside the try below.
            Uri imageUri = FileProvider.getUriForFile(
                    ((ProposalDetailFragment) presenter.view).getActivity(),
                    ((ProposalDetailFragment) presenter.view).getActivity().getPackageName() + ".provider", imageFile);

            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        } else {
            intent.setType("text/plain");
        }

        // Any failure to start the chooser is logged and shown as a short toast, and execution
        // continues to the feedback step.
        try {
            activity.startActivity(Intent.createChooser(intent, resources.getText(R.string.view_proposal_share_to)));
        } catch (Exception e) {
            Log.e("Share Proposal", "Error sharing proposal: ", e);
            Toast.makeText(activity, R.string.unknown_error, Toast.LENGTH_SHORT).show();
        }

        // The feedback is recorded even if the chooser failed; the numeric proposal id is sent as
        // its decimal string, e.g. 42 becomes "42".
        Feedback feedback = new Feedback(DomainFeedbackType.SHARE, String.valueOf(proposal.proposalId));
        OrderModule feedbackModule = ActivaPlayer.component.feedbackModule;
        InteractorObserver feedbackObserver = new InteractorObserver() {
            @Override
            public void onComplete() {
                // This flag is read through the fragment's activity, so the fragment must still
                // have an activity when the send completes.
                if (((ProposalDetailFragment) presenter.view).getActivity().getResources()
                        .getBoolean(R.bool.feedback_send_on_click)) {
                    OrderModule module = ActivaPlayer.component.feedbackModule;
                    InteractorObserver pendingObserver = new InteractorObserver();
                    new GetPendingFeedbacks(module.orderRepository, module.scheduler, module.session)
                            .execute(pendingObserver);
                }
            }
        };
        // Recording the share and fetching pending feedbacks are chained: the fetch starts only
        // from this observer's onComplete.
        new SendFeedback(feedback, feedbackModule.orderRepository, feedbackModule.scheduler,
                feedbackModule.session).execute(feedbackObserver);
    }
}
