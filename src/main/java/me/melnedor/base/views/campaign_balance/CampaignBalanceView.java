/*
 * Shows a campaign name and a balance formatted as currency in the user's locale. initViews
 * inflates the widget layout and finds both text views. setBalance builds a currency formatter on
 * first use from the stored locale preference and caches it.
 */
package me.melnedor.base.views.campaign_balance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.zenrezo.culleredo.R;

import java.text.NumberFormat;
import java.util.Locale;

import me.melnedor.base.ActivaPlayer;

public class CampaignBalanceView extends LinearLayout {

    public NumberFormat currencyFormat;
    public TextView typeText;
    public TextView balanceText;

    public CampaignBalanceView(Context context) {
        super(context);
        initViews();
    }

    /**
     * The formatter is built once and cached, so a later change to the locale preference does not
     * affect this view.
     */
    private NumberFormat getLocaleFormatter() {
        if (currencyFormat == null) {
            // The stored value must join language and country with an underscore, so "es_ES" gives
            // language "es" and country "ES". Without an underscore, index 1 throws
            // ArrayIndexOutOfBoundsException. A null or empty value falls back to
            // ActivaPlayer.defaultLocale.
            String localeUser = ActivaPlayer.instance.dataStore
                    .preferences.getString("locale", null);
            Locale locale;
            if (localeUser != null && !localeUser.isEmpty()) {
                String lang = localeUser.split("_")[0];
                String country = localeUser.split("_")[1];
                locale = new Locale(lang, country);
            } else {
                locale = ActivaPlayer.defaultLocale;
            }
            currencyFormat = NumberFormat.getCurrencyInstance(locale);
        }
        return currencyFormat;
    }

    public final void initViews() {
        // Inflates into this view, so both lookups below must run afterwards.
        View.inflate(getContext(), R.layout.widget_campaign_import, this);
        typeText = (TextView) findViewById(R.id.type_text);
        balanceText = (TextView) findViewById(R.id.balance);
    }

    public void setBalance(float balance) {
        this.balanceText.setText(getLocaleFormatter().format(balance));
    }

    public void setName(String name) {
        this.typeText.setText(name);
    }

    public CampaignBalanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
}
