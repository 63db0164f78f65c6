/*
 * Click listener for one widget recommendation that passes the recommendation's profile url and
 * the activity's application context to ViewUtils.openUrl on every click.
 */
package me.melnedor.base.activities;

import android.view.View;

import com.zenrezo.core.domain.model.xeerpa.XeerpaWidgetInfo;

public class WidgetRecommendationSelectListener implements View.OnClickListener {
    public final XeerpaWidgetInfoActivity activity;
    public final XeerpaWidgetInfo.Recommendation recommendation;

    public WidgetRecommendationSelectListener(XeerpaWidgetInfoActivity activity, XeerpaWidgetInfo.Recommendation recommendation) {
        this.activity = activity;
        this.recommendation = recommendation;
    }

    @Override
    public void onClick(View v) {
        me.melnedor.base.common.ViewUtils.openUrl(this.activity.getApplicationContext(), this.recommendation.profileUrl);
    }
}
