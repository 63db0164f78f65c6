/*
 * Click listener bound to one friend entry of the widget info. A click opens that friend's profile
 * url through ViewUtils.openUrl, using the application context of the held activity.
 */
package me.melnedor.base.activities;

import android.view.View;

import com.zenrezo.core.domain.model.xeerpa.XeerpaWidgetInfo;

public class WidgetInfoClickListener implements View.OnClickListener {
    public final XeerpaWidgetInfoActivity activity;
    public final XeerpaWidgetInfo.Friend widgetInfo;

    public WidgetInfoClickListener(XeerpaWidgetInfoActivity activity, XeerpaWidgetInfo.Friend widgetInfo) {
        this.activity = activity;
        this.widgetInfo = widgetInfo;
    }

    @Override
    public void onClick(View v) {
        me.melnedor.base.common.ViewUtils.openUrl(this.activity.getApplicationContext(), this.widgetInfo.profileUrl);
    }
}
