/*
 * Lists commerce summaries by name. The shops list is assigned from outside after construction,
 * and until it is set, or while it is empty, the list shows no rows.
 */
package me.melnedor.base.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrezo.core.data.rest.entity.CommerceSummary;

import io.zenrezo.culleredo.R;

import java.util.List;

public class ShopAdapter extends BaseAdapter {

    public Context context;
    public List<CommerceSummary> shops = null;
    /**
     * Updated as a side effect of getCount with the last non-empty size. It is not reset when the
     * list becomes null or empty.
     */
    public int count = 0;

    public ShopAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if(shops != null && !shops.isEmpty()) {
            count = shops.size();
            return count;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if(shops != null && !shops.isEmpty()) {
            // Positions are not range-checked here. When there are no shops, this returns null
            // instead.
            return shops.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ShopViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.simple_cell_shop, parent, false);
        }

        // Checking the tag rather than convertView means any view without a holder, whether new or
        // recycled, gets one on its first bind.
        holder = (ShopViewHolder) view.getTag();
        if (holder == null) {
            holder = new ShopViewHolder(view);
            view.setTag(holder);
        }

        CommerceSummary shop = (CommerceSummary) getItem(position);

        // Binds only the shop's name. A row reused for another position is overwritten here.
        holder.nameView.setText(shop.name);

        return view;
    }

    public class ShopViewHolder {

        public TextView nameView;

        public ShopViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.shopName);
        }
    }
}
