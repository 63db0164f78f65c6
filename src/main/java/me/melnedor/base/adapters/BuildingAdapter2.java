/*
 * Shows a list of Store objects as rows that hold only the store name, and reuses recycled rows
 * through a view holder kept in each row's tag.
 */
package me.melnedor.base.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import io.zenrezo.culleredo.R;

import java.util.List;

import me.melnedor.base.model.Store;

public class BuildingAdapter2 extends ArrayAdapter<Store> {

    public List<Store> buildings;

    public BuildingAdapter2(Context context, List<Store> buildings) {
        // Resource id 0 is passed because getView inflates row_building itself instead of relying
        // on ArrayAdapter's own view creation.
        super(context, 0, buildings);

        this.buildings = buildings;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Store building = this.buildings.get(position);
        View rowView;
        BuildingViewHolder holder;

        if (convertView == null) {
            holder = new BuildingViewHolder();

            rowView = LayoutInflater.from(getContext()).inflate(R.layout.row_building, parent, false);

            holder.nameView = rowView.findViewById(R.id.building_name);
            // The text color is applied only when a row is first inflated. Recycled rows keep it,
            // so only setText runs on each bind.
            holder.nameView.setTextColor(getContext().getResources().getColor(R.color.corporative_secondary));

            // Stores the view holder
            rowView.setTag(holder);
        } else {
            holder = (BuildingViewHolder) convertView.getTag();
            rowView = convertView;
        }

        holder.nameView.setText(building.storeName);

        return rowView;
    }

    public class BuildingViewHolder {
        public TextView nameView;
    }
}
