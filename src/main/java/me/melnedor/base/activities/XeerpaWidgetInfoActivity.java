package me.melnedor.base.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.zenrezo.culleredo.R;

import me.melnedor.base.interfaces.Identifiable;
import me.melnedor.base.presenters.XeerpaWidgetInfoPresenter;
import me.melnedor.base.views.NoContentView;
import me.melnedor.base.views.xeerpa.SocialMediaFeedRecommendation;

/**
 * What the social-media profile service knows about the user: the data it read, the places the user
 * likes, recommendations by gender, age, location and taste, statistics and the actions it offers.
 * XeerpaWidgetInfoPresenter fills the sections; each stays hidden until it has content.
 */
public class XeerpaWidgetInfoActivity extends AppCompatActivity implements Identifiable {

    public XeerpaWidgetInfoPresenter presenter;

    public View noContentView;

    public LinearLayout userDataContainer;
    public TextView yourDataTitle;
    public TextView nameField, nameText;
    public TextView surnameField, surnameText;
    public TextView emailField, emailText;
    public TextView locationField, locationText;
    public TextView celebText;

    public LinearLayout yourPlacesContainer;
    public TextView yourPlacesTitle, yourPlacesText;
    public LinearLayout yourPlacesList;

    public LinearLayout recommendationsContainer;
    public TextView recommendationsTitle, recommendationsText;
    public TextView recommendationsByGender, recommendationsByAge, recommendationsByLocation, recommendationsByRecomm;
    public SocialMediaFeedRecommendation genderRecommendationRow, ageRecommendationRow, locationRecommendationRow,
            recommRecommendationRow;
    public TextView statisticsText, statisticsKeywords;

    public TextView friendsTitle, friendsText;
    public LinearLayout friendsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setContentView(buildView());
        presenter = new XeerpaWidgetInfoPresenter(this);
    }

    public View buildView() {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.edittext_padding);
        content.setPadding(padding, padding, padding, padding);

        userDataContainer = addSection(content);
        yourDataTitle = addTitle(userDataContainer);
        nameField = addText(userDataContainer);
        nameText = addText(userDataContainer);
        surnameField = addText(userDataContainer);
        surnameText = addText(userDataContainer);
        emailField = addText(userDataContainer);
        emailText = addText(userDataContainer);
        locationField = addText(userDataContainer);
        locationText = addText(userDataContainer);
        celebText = addText(userDataContainer);

        yourPlacesContainer = addSection(content);
        yourPlacesTitle = addTitle(yourPlacesContainer);
        yourPlacesText = addText(yourPlacesContainer);
        yourPlacesList = addSection(yourPlacesContainer);
        yourPlacesList.setVisibility(View.VISIBLE);

        recommendationsContainer = addSection(content);
        recommendationsTitle = addTitle(recommendationsContainer);
        recommendationsText = addText(recommendationsContainer);
        recommendationsByGender = addText(recommendationsContainer);
        genderRecommendationRow = addRecommendation(recommendationsContainer);
        recommendationsByAge = addText(recommendationsContainer);
        ageRecommendationRow = addRecommendation(recommendationsContainer);
        recommendationsByLocation = addText(recommendationsContainer);
        locationRecommendationRow = addRecommendation(recommendationsContainer);
        recommendationsByRecomm = addText(recommendationsContainer);
        recommRecommendationRow = addRecommendation(recommendationsContainer);
        statisticsText = addText(recommendationsContainer);
        statisticsKeywords = addText(recommendationsContainer);

        friendsTitle = addTitle(content);
        friendsText = addText(content);
        friendsList = addSection(content);
        friendsList.setVisibility(View.VISIBLE);

        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);

        FrameLayout root = new FrameLayout(this);
        root.addView(scroll);
        noContentView = new NoContentView(this);
        noContentView.setVisibility(View.GONE);
        root.addView(noContentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    public LinearLayout addSection(LinearLayout parent) {
        LinearLayout section = new LinearLayout(this);
        section.setOrientation(LinearLayout.VERTICAL);
        section.setVisibility(View.GONE);
        parent.addView(section);
        return section;
    }

    public TextView addTitle(LinearLayout parent) {
        TextView title = addText(parent);
        title.setTextSize(20);
        return title;
    }

    public TextView addText(LinearLayout parent) {
        TextView text = new TextView(this);
        parent.addView(text);
        return text;
    }

    public SocialMediaFeedRecommendation addRecommendation(LinearLayout parent) {
        SocialMediaFeedRecommendation row = new SocialMediaFeedRecommendation(this);
        parent.addView(row);
        return row;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
