/*
 * Click listener that builds a WhatsApp send link from the commerce's whatsapp number and message.
 * It opens that link with an ACTION_VIEW intent started from the clicked view's context.
 */
package me.melnedor.base.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class WhatsAppShareClickListener implements View.OnClickListener {
    public final CommerceProposalAdapter adapter;

    public WhatsAppShareClickListener(CommerceProposalAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        String whatsapp_number = this.adapter.commerce.whatsapp;
        String proposal_title = this.adapter.commerce.whatsappMessage;

        // The number fills the phone parameter and the message fills the text parameter, each
        // inserted through String.format as it stands.
        String uriString = String.format("https://api.whatsapp.com/send?phone=%s&text=%s", whatsapp_number, proposal_title);
        Uri uri = Uri.parse(uriString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        v.getContext().startActivity(intent);
    }
}
