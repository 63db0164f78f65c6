/*
 * Recycler adapter for a stamp card with stampCount cells numbered from 1. The first redeemedCount
 * cells show the redeemed stamp, and the rest show the unredeemed stamp with a colour filter. The
 * last cell also carries the award text.
 */
package me.melnedor.base.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.zenrezo.culleredo.R;

public class StampsAdapter extends RecyclerView.Adapter<StampsAdapter.StampViewHolder> {

    public LayoutInflater inflater;
    public int stampCount;
    public int redeemedCount;

    public class StampViewHolder extends RecyclerView.ViewHolder {
        public ImageView stampImage;
        public TextView stampNumber;
        public TextView stampAward;

        public StampViewHolder(View v) {
            super(v);
            this.stampImage = v.findViewById(R.id.grid_item_iv);
            this.stampNumber = v.findViewById(R.id.stamp_number);
            this.stampAward = v.findViewById(R.id.stamp_award);
        }
    }

    public StampsAdapter(Context context, int stampCount, int redeemedCount) {
        this.inflater = LayoutInflater.from(context);
        this.stampCount = stampCount;
        this.redeemedCount = redeemedCount;
    }

    @Override
    public StampViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.recyclerview_item, parent, false);
        StampViewHolder holder = new StampViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(StampViewHolder holder, int position) {
        // Numbers are 1-based, so position 0 shows 1 and position 9 shows 10.
        holder.stampNumber.setText(String.valueOf(position + 1));

        // Only the last position gets the award text: with 10 stamps, that is position 9.
        if(position == this.stampCount-1) {
            holder.stampAward.setText(R.string.boletas_award);
        }



        // With 10 stamps and 3 redeemed, positions 0 to 2 are redeemed and 3 to 9 are not. The
        // redeemed branch clears the colour filter so a recycled holder loses the tint set by the
        // other branch.
        if(position < this.redeemedCount) {
            holder.stampImage.setImageResource(R.drawable.sello_redeem);
            holder.stampImage.clearColorFilter();
        } else {
            holder.stampImage.setImageResource(R.drawable.sello_not_redeem);
            holder.stampImage.setColorFilter(holder.stampImage.getResources().getColor(R.color.colorMainSoftTransparency80));
        }
    }

    @Override
    public int getItemCount() {
        // One cell per stamp. A redeemedCount at or above stampCount marks every cell redeemed.
        return this.stampCount;
    }
}
