package me.melnedor.base.adapters;

import android.app.Activity;
import android.view.View;

import me.melnedor.base.common.ViewUtils;

/**
 * Opens a mail to the address of the commerce shown in the adapter's header.
 */
public class MailClickListener implements View.OnClickListener {

    public final CommerceProposalAdapter host;

    public MailClickListener(CommerceProposalAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (host.commerce != null && !ViewUtils.isEmpty(host.commerce.email)) {
            ViewUtils.sendEmail((Activity) host.context, host.commerce.email);
        }
    }
}
