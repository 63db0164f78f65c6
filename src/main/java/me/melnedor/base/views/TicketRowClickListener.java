/*
 * Forwards a click on a ticket row to its StoreTicketView, which reports it through
 * notifyItemAction with the shared static row height.
 */
package me.melnedor.base.views;

import android.view.View;

public class TicketRowClickListener implements View.OnClickListener {

	public final StoreTicketView ticketView;
	
	public TicketRowClickListener( StoreTicketView view) {
		ticketView = view;
	}

	@Override
	public void onClick(View paramView) {

        ticketView.notifyItemAction( StoreTicketView.rowHeight );		
	}

	
}
