/*
 * Renders one store ticket as a list row: the constructor inflates the row layout and wires a
 * click listener, and bind fills the code, price, date, logo and a state-coloured status label
 * from a UserStoreTicketDomain. Clicks on the inner ticket layout go through
 * TicketRowClickListener, which reports the shared rowHeight.
 */
package me.melnedor.base.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrezo.core.domain.model.UserStoreTicketDomain;

import io.zenrezo.culleredo.R;
import io.nlopez.smartadapters.views.BindableLinearLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class StoreTicketView extends BindableLinearLayout {
	public TextView prizeText;
    public TextView dateText;
    public TextView codeText;
    public TextView statusText;
    public ImageView logoImage;
    public RelativeLayout ticketLayout;
    
    /**
     * Static, so every row shares it; TicketRowClickListener passes it to notifyItemAction on each
     * click.
     */
    public static int rowHeight = 56;
    /**
     * Each row has its own formatter, and dates render as a four-digit year, month and day joined
     * by dashes.
     */
    public DateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd" );

	public StoreTicketView(Context context) {
		super(context);
		
        // Inflation must come first, because each findViewById below finds only children that
        // exist once tickets_list_row is attached to this view.
        inflate( getContext(), R.layout.tickets_list_row, this );

        codeText = (TextView)findViewById( R.id.store_ticket_code );
        prizeText = (TextView)findViewById( R.id.store_ticket_prize );
        dateText = (TextView)findViewById( R.id.store_ticket_date );
        statusText = (TextView)findViewById( R.id.store_ticket_status );
        logoImage = (ImageView)findViewById( R.id.image );
        ticketLayout = (RelativeLayout)findViewById( R.id.relative_ticketList );
        
        // Only the inner ticket layout takes clicks, not the whole row.
        ticketLayout.setOnClickListener( new TicketRowClickListener(this) );
        
	}

	@Override
	public int getLayoutId() {
		return 0;
	}

	@Override
	public int getOrientation() {
		return BindableLinearLayout.VERTICAL;
	}

	@Override
	public void bind(Object item) {
		
		// An item that is not a UserStoreTicketDomain fails this cast with ClassCastException.
		final UserStoreTicketDomain storeTicket = (UserStoreTicketDomain) item; 
		
		codeText.setText( storeTicket.code );
		// The price becomes text through String.valueOf with a euro sign appended, with no locale
		// formatting.
		prizeText.setText( String.valueOf(storeTicket.price) + " €" );
		dateText.setText( dateFormat.format(storeTicket.ticketDate));
		// The commerce name is what gets passed as the image source; when it is null the logo load
		// is skipped.
		String urlImage = storeTicket.commerceName;
		if (urlImage != null){
			  me.melnedor.base.common.ViewUtils.loadImage( logoImage, urlImage );
		}
		
		
		// ticket state by ordinal: 1 pending, 2 redeemable, 3 redeemed, 4 rejected
		switch( storeTicket.state.ordinal() ){
			
			case 1:
				statusText.setText( getResources().getString(R.string.store_ticket_pending) );
				statusText.setBackgroundResource( R.drawable.store_ticket_pending );
				break;
			
			case 2:
				statusText.setText( getResources().getString(R.string.store_ticket_redeemable) );
				statusText.setBackgroundResource( R.drawable.store_ticket_redeemable );
				break;
				
			case 3:
				statusText.setText( getResources().getString(R.string.store_ticket_redeemed) );
				statusText.setBackgroundResource( R.drawable.store_ticket_redeemed );
				break;
			
			case 4:
				statusText.setText( getResources().getString(R.string.store_ticket_rejected) );
				statusText.setBackgroundResource( R.drawable.store_ticket_rejected );
				break;
		}		
		
		
		
	}

}
