/*
 * Loads social-media widget data for a XeerpaWidgetInfoActivity and fills its screen. The
 * constructor shows a loading dialog, builds a callback, and runs a XeerpaWidgetInfoInteractor
 * made from the cart module's repository, scheduler and session. On error the callback closes the
 * dialog and shows the no-content view. On success it closes the dialog, hides the no-content
 * view, and fills four sections in order: basic user data, places, likes-based recommendations
 * with statistics, and friends. A section whose data is null is hidden, except friends, which
 * falls back to a no-friends text.
 */
package me.melnedor.base.presenters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrezo.core.domain.interactor.UseCaseCallback;
import com.zenrezo.core.domain.interactor.xeerpa.XeerpaWidgetInfoInteractor;
import com.zenrezo.core.domain.model.xeerpa.XeerpaWidgetInfo;
import com.zenrezo.core.domain.module.CartModule;

import io.zenrezo.culleredo.R;

import java.util.List;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.activities.WidgetInfoClickListener;
import me.melnedor.base.activities.WidgetRecommendationClickListener;
import me.melnedor.base.activities.WidgetRecommendationPressListener;
import me.melnedor.base.activities.WidgetRecommendationSelectListener;
import me.melnedor.base.activities.WidgetRecommendationTapListener;
import me.melnedor.base.activities.XeerpaWidgetInfoActivity;
import me.melnedor.base.data.DialogUtils;
import me.melnedor.base.interfaces.Identifiable;
import me.melnedor.base.views.xeerpa.SocialMediaFeedRecommendation;

public class XeerpaWidgetInfoPresenter {

    /**
     * Cast to XeerpaWidgetInfoActivity in the constructor and in both callbacks, so it must be
     * that activity.
     */
    public final Identifiable view;

    public XeerpaWidgetInfoPresenter(Identifiable view) {
        this.view = view;
        // Shown before the interactor runs; both callback paths close it.
        DialogUtils.showLoadingDialog((XeerpaWidgetInfoActivity) view);
        CartModule module = ActivaPlayer.instance.cartModule;
        UseCaseCallback<XeerpaWidgetInfo> callback = new UseCaseCallback<XeerpaWidgetInfo>() {
            @Override
            public void onError(Throwable e) {
                // Only the no-content view changes here, and the sections keep whatever visibility
                // the layout gave them.
                XeerpaWidgetInfoActivity view = (XeerpaWidgetInfoActivity) XeerpaWidgetInfoPresenter.this.view;
                DialogUtils.dismissProgressDialog();
                view.noContentView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(XeerpaWidgetInfo widgetInfo) {
                XeerpaWidgetInfoActivity view = (XeerpaWidgetInfoActivity) XeerpaWidgetInfoPresenter.this.view;
                DialogUtils.dismissProgressDialog();
                view.noContentView.setVisibility(View.GONE);
                // Labels and values come straight from basicInfo, and the birthday line is hidden
                // when birthdayCeleb is null.
                if (widgetInfo.basicInfo != null) {
                    view.userDataContainer.setVisibility(View.VISIBLE);
                    view.yourDataTitle.setText(widgetInfo.basicInfo.sectionTitle);
                    view.nameField.setText(widgetInfo.basicInfo.nameLabel);
                    view.nameText.setText(widgetInfo.basicInfo.name);
                    view.surnameField.setText(widgetInfo.basicInfo.surnameLabel);
                    view.surnameText.setText(widgetInfo.basicInfo.surname);
                    view.emailField.setText(widgetInfo.basicInfo.emailLabel);
                    view.emailText.setText(widgetInfo.basicInfo.email);
                    view.locationField.setText(widgetInfo.basicInfo.locationLabel);
                    view.locationText.setText(widgetInfo.basicInfo.location);
                    view.celebText.setText(widgetInfo.basicInfo.birthdayCeleb);
                    view.celebText.setVisibility(widgetInfo.basicInfo.birthdayCeleb != null ? View.VISIBLE : View.GONE);
                } else {
                    view.userDataContainer.setVisibility(View.GONE);
                }
                if (widgetInfo.places != null) {
                    view.yourPlacesContainer.setVisibility(View.VISIBLE);
                    view.yourPlacesTitle.setText(widgetInfo.placesTitle);
                    view.yourPlacesText.setText(widgetInfo.placesSubtitle);
                    for (XeerpaWidgetInfo.Place tag : widgetInfo.places) {
                        // Each place gets its own inflated row, with no parent passed, showing the
                        // name and a tinted icon. Rows are appended to yourPlacesList without
                        // clearing it first.
                        View child = View.inflate(view, R.layout.social_media_feed_place_row, null);
                        TextView name = (TextView) child.findViewById(R.id.feed_place_name);
                        name.setText(tag.name);
                        ImageView icon = (ImageView) child.findViewById(R.id.feed_place_icon);
                        me.melnedor.base.common.ViewUtils.tintImageView(icon, R.color.font_social_media);
                        view.yourPlacesList.addView(child);
                    }
                } else {
                    view.yourPlacesContainer.setVisibility(View.GONE);
                }
                // When likes is present, its recommendations map is read without a null check, so
                // it must be non-null.
                if (widgetInfo.likes != null) {
                    view.recommendationsContainer.setVisibility(View.VISIBLE);
                    view.recommendationsTitle.setText(widgetInfo.likes.title);
                    view.recommendationsText.setText(widgetInfo.likes.recommendationsLabel);
                    // The four recommendation types share one pattern. A present entry shows its
                    // label and a row with name, picture and a click listener of its own class; an
                    // absent entry hides both.
                    final XeerpaWidgetInfo.Recommendation gender = widgetInfo.likes.recommendations.get(XeerpaWidgetInfo.Recommendation.Type.GENDER);
                    if (gender != null) {
                        view.recommendationsByGender.setVisibility(View.VISIBLE);
                        view.recommendationsByGender.setText(widgetInfo.likes.genderLabel);
                        view.genderRecommendationRow.setVisibility(View.VISIBLE);
                        view.genderRecommendationRow.setName(gender.name);
                        view.genderRecommendationRow.setImage(gender.pictureUrl);
                        view.genderRecommendationRow.setOnClickListener(new WidgetRecommendationClickListener(view, gender));
                    } else {
                        view.recommendationsByGender.setVisibility(View.GONE);
                        view.genderRecommendationRow.setVisibility(View.GONE);
                    }
                    final XeerpaWidgetInfo.Recommendation age = widgetInfo.likes.recommendations.get(XeerpaWidgetInfo.Recommendation.Type.AGE);
                    if (age != null) {
                        view.recommendationsByAge.setVisibility(View.VISIBLE);
                        view.recommendationsByAge.setText(widgetInfo.likes.ageLabel);
                        view.ageRecommendationRow.setVisibility(View.VISIBLE);
                        view.ageRecommendationRow.setName(age.name);
                        view.ageRecommendationRow.setImage(age.pictureUrl);
                        view.ageRecommendationRow.setOnClickListener(new WidgetRecommendationTapListener(view, age));
                    } else {
                        view.recommendationsByAge.setVisibility(View.GONE);
                        view.ageRecommendationRow.setVisibility(View.GONE);
                    }
                    final XeerpaWidgetInfo.Recommendation location = widgetInfo.likes.recommendations.get(XeerpaWidgetInfo.Recommendation.Type.LOCATION);
                    if (location != null) {
                        view.recommendationsByLocation.setVisibility(View.VISIBLE);
                        view.recommendationsByLocation.setText(widgetInfo.likes.locationLabel);
                        view.locationRecommendationRow.setVisibility(View.VISIBLE);
                        view.locationRecommendationRow.setName(location.name);
                        view.locationRecommendationRow.setImage(location.pictureUrl);
                        view.locationRecommendationRow.setOnClickListener(new WidgetRecommendationPressListener(view, location));
                    } else {
                        view.recommendationsByLocation.setVisibility(View.GONE);
                        view.locationRecommendationRow.setVisibility(View.GONE);
                    }
                    final XeerpaWidgetInfo.Recommendation recomm = widgetInfo.likes.recommendations.get(XeerpaWidgetInfo.Recommendation.Type.RECOMM);
                    if (recomm != null) {
                        view.recommendationsByRecomm.setVisibility(View.VISIBLE);
                        view.recommendationsByRecomm.setText(widgetInfo.likes.clientLabel);
                        view.recommRecommendationRow.setVisibility(View.VISIBLE);
                        view.recommRecommendationRow.setName(recomm.name);
                        view.recommRecommendationRow.setImage(recomm.pictureUrl);
                        view.recommRecommendationRow.setOnClickListener(new WidgetRecommendationSelectListener(view, recomm));
                    } else {
                        view.recommendationsByRecomm.setVisibility(View.GONE);
                        view.recommRecommendationRow.setVisibility(View.GONE);
                    }
                    // statsText is shown only when it is non-null.
                    view.statisticsText.setText(widgetInfo.likes.statsText);
                    view.statisticsText.setVisibility(widgetInfo.likes.statsText != null ? View.VISIBLE : View.GONE);
                    List<String> keywords = widgetInfo.likes.cloud;
                    // Every keyword is followed by three spaces, and the last two characters are
                    // then cut off, leaving one trailing space. For ["a", "b"] the builder holds
                    // "a   b   " (8 characters), and the text set is its first 6, "a   b ".
                    if (keywords != null && keywords.size() > 0) {
                        StringBuilder builder = new StringBuilder();
                        for (String keyword : keywords) {
                            builder.append(keyword);
                            builder.append("   ");
                        }
                        view.statisticsKeywords.setVisibility(View.VISIBLE);
                        view.statisticsKeywords.setText(builder.substring(0, builder.length() - 2));
                    } else {
                        view.statisticsKeywords.setVisibility(View.GONE);
                    }
                } else {
                    view.recommendationsContainer.setVisibility(View.GONE);
                }
                // The title is always set, and the text starts as noFriendsText. A non-null
                // friends list, even an empty one, replaces it with friendsLabel.
                view.friendsTitle.setText(widgetInfo.friendsTitle);
                view.friendsText.setText(widgetInfo.noFriendsText);
                if (widgetInfo.friends != null) {
                    view.friendsText.setText(widgetInfo.friendsLabel);
                    for (final XeerpaWidgetInfo.Friend action : widgetInfo.friends) {
                        // One recommendation view per friend is appended to friendsList and given
                        // a click listener for that friend.
                        SocialMediaFeedRecommendation rec = new SocialMediaFeedRecommendation(view);
                        rec.setName(action.name);
                        rec.setImage(action.pictureUrl);
                        view.friendsList.addView(rec);
                        rec.setOnClickListener(new WidgetInfoClickListener(view, action));
                    }
                }
            }
        };
        // The interactor is created per presenter, and execute hands it the callback, so loading
        // starts as soon as the presenter is constructed.
        XeerpaWidgetInfoInteractor interactor = new XeerpaWidgetInfoInteractor(module.cartRepository, module.scheduler, module.session);
        interactor.execute(callback);
    }

}
