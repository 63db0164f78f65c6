/*
 * Walks the user through three tutorial pages inside one inflated layout. onCreateView stores the
 * views in public fields and shows page 0. After that, onClick moves pageIndex between 0 and 2 and
 * calls showPage, which sets the text, images, labels and tints for that page. Finishing on the
 * last page, or pressing skip, hands control to the hosting TutorialActivity, so the fragment must
 * only be attached to that activity.
 */
package me.melnedor.base.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.zenrezo.culleredo.R;

import me.melnedor.base.activities.TutorialActivity;

/** Fragment con las tres páginas del tutorial. */
public class TutorialFragment extends Fragment implements View.OnClickListener {

    /**
     * View references are filled in onCreateView; showPage and onClick assume they are already
     * set.
     */
    public TextView prevButton, nextButton;
    public TextView tutorialText;
    public ImageView tutorialArrow, tutorialHand, tutorialSketch;
    public int pageIndex;

    /**
     * Every control is first reset to its middle-page state (prev visible and clickable, next
     * reading next, hand hidden), so each case sets only its differences. Without the reset, state
     * from the previous page would carry over; for example, going back from page 2 would keep the
     * finish label. An index outside 0 to 2 matches no case and keeps the reset state with the old
     * text and arrow.
     */
    public final void showPage(int page) {
        prevButton.setVisibility(View.VISIBLE);
        prevButton.setOnClickListener(this);
        nextButton.setText(R.string.tutorial_next);
        tutorialHand.setVisibility(View.INVISIBLE);

        switch (page) {
            case 0:
                tutorialText.setText(R.string.tutorial_text_1);
                tutorialArrow.setImageResource(R.drawable.intro_arrow_1);
                // The first page has nowhere to go back to, so the prev button is both hidden and
                // detached from the listener.
                prevButton.setVisibility(View.INVISIBLE);
                prevButton.setOnClickListener(null);
                break;
            case 1:
                tutorialText.setText(R.string.tutorial_text_2);
                tutorialArrow.setImageResource(R.drawable.intro_arrow_2);
                tutorialHand.setVisibility(View.VISIBLE);
                me.melnedor.base.common.ViewUtils.tintImageView(tutorialHand, R.color.tutorial_arrows);
                break;
            case 2:
                tutorialText.setText(R.string.tutorial_text_3);
                tutorialArrow.setImageResource(R.drawable.intro_arrow_3);
                nextButton.setText(R.string.tutorial_finish);
                break;
        }

        // Tints are applied after the switch because the arrow image may have just been replaced.
        me.melnedor.base.common.ViewUtils.tintImageView(tutorialArrow, R.color.tutorial_arrows);
        me.melnedor.base.common.ViewUtils.tintImageView(tutorialSketch, R.color.tutorial_sketch);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_button:
                // On page 2 the next button acts as finish, matching the label set in showPage.
                if (pageIndex != 2) {
                    pageIndex++;
                    showPage(pageIndex);
                } else {
                    ((TutorialActivity) getActivity()).finishWithTutorialShown();
                }
                break;
            case R.id.prev_button:
                if (pageIndex != 0) {
                    pageIndex--;
                    showPage(pageIndex);
                }
                break;
            case R.id.skip_button:
                ((TutorialActivity) getActivity()).finishWithTutorialShown();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater
                .inflate(R.layout.tutorial_fragment, container, false);

        ((TextView) view.findViewById(R.id.skip_button)).setOnClickListener(this);
        prevButton = view.findViewById(R.id.prev_button);
        nextButton = view.findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
        tutorialText = view.findViewById(R.id.tutorial_text);
        tutorialArrow = view.findViewById(R.id.tutorial_arrow);
        tutorialHand = view.findViewById(R.id.tutorial_hand);
        tutorialSketch = view.findViewById(R.id.tutorial_sketch);

        // The fragment always starts on the first page, even when its view is recreated.
        pageIndex = 0;
        showPage(0);
        return view;
    }
}
