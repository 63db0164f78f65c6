/*
 * Shares a proposal through the system share chooser and records the share as feedback. share
 * builds an ACTION_SEND intent with the stored subject and text, attaching the image as a
 * FileProvider content URI when the file exists, and starts the chooser. It then sends a SHARE
 * feedback for the proposal's id whatever happened with the chooser. When that send completes and
 * feedback_send_on_click is true, pending feedbacks are fetched.
 */
package me.melnedor.base.presenters;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zenrezo.core.domain.interactor.CompletableSubscriber;
import com.zenrezo.core.domain.interactor.feedback.GetPendingFeedbacks;
import com.zenrezo.core.domain.interactor.feedback.SendFeedback;
import com.zenrezo.core.domain.model.DomainFeedbackType;
import com.zenrezo.core.domain.model.Feedback;
import com.zenrezo.core.domain.module.OrderModule;

import io.zenrezo.culleredo.R;

import java.io.File;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.common.ShareListener;
import me.melnedor.base.fragments.proposal.ProposalFragment;
import me.melnedor.base.model.Proposal;

public class ProposalShareAction implements ShareListener{

    public final ProposalPresenter presenter;
    public final String subject;
    public final String text;
    public final Activity activity;
    public final Resources resources;
    public final Proposal proposal;

    public ProposalShareAction(ProposalPresenter presenter,
                               String subject, String text, Activity activity,
                               Resources resources, Proposal proposal) {
        this.presenter = presenter;
        this.subject = subject;
        this.text = text;
        this.activity = activity;
        this.resources = resources;
        this.proposal = proposal;
    }

    @Override
    public void share(final File imageFile) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The subject goes into both EXTRA_TITLE and EXTRA_SUBJECT.
        intent.putExtra(Intent.EXTRA_TITLE, subject);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A null or missing file falls back to a text-only share of type text/plain.
        if(imageFile != null && imageFile.exists()){
            intent.setType("image/jpeg");
            // The authority is the package name plus .provider, which must match a FileProvider
            // declared for the app. getUriForFile throws IllegalArgumentException otherwise, and
            // this call sits outside the try below. It uses the fragment's activity, while the
            // chooser uses the activity field.
            Uri photoURI = FileProvider.getUriForFile(
                    ((ProposalFragment) presenter.view).getActivity(),
                    ((ProposalFragment) presenter.view).getActivity().getPackageName() + ".provider",
                    imageFile);
            intent.putExtra(Intent.EXTRA_STREAM, photoURI);
        }else{
            intent.setType("text/plain");
        }

        // A failure to start the chooser is logged and shown as a short unknown_error toast
        // instead of propagating.
        try {
            activity.startActivity(Intent.createChooser(intent, resources
                    .getText(R.string.view_proposal_share_to)));
        } catch (Exception exception) {
            Log.e("Share Proposal","Error sharing proposal: ",exception);
            Toast.makeText(activity, R.string.unknown_error, Toast.LENGTH_SHORT).show();
        }

        // Reached whether or not the chooser started, so a share attempt is always reported. The
        // proposal id is sent as its string form.
        Feedback feedbackType = new Feedback(DomainFeedbackType.SHARE,
                String.valueOf(proposal.proposalId));
        OrderModule orderModule = ActivaPlayer.instance.orderModule;
        SendFeedback interactor = new SendFeedback(feedbackType
                , orderModule.orderRepository, orderModule.scheduler, orderModule.session);
        interactor.execute(new CompletableSubscriber() {
            @Override
            public void onComplete() {

                // Unlike the standalone feedback subscribers, this reads the flag through the
                // fragment's activity. presenter.view must therefore still be a ProposalFragment
                // with an activity when the send completes.
                boolean feedbackOnClick = ((ProposalFragment) presenter.view).getActivity()
                        .getResources().getBoolean(R.bool.feedback_send_on_click);

                if (feedbackOnClick) {
                    OrderModule module = ActivaPlayer.instance.orderModule;
                    new GetPendingFeedbacks(module.orderRepository, module.scheduler, module.session)
                            .execute(new CompletableSubscriber());
                }
            }
        });
    }


}
