/*
 * List adapter that shows each Venue as a single row holding its venue name. getView reuses a
 * recycled row when one is offered and keeps the name view in a holder stored as the row's tag, so
 * findViewById runs only when a row is first inflated.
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

import me.melnedor.base.model.Venue;

public class BuildingAdapter extends ArrayAdapter<Venue> {
    public List<Venue> buildings;

    public class BuildingViewHolder {
        public TextView nameText;
    }

    public BuildingAdapter(Context context, List<Venue> buildings) {
        super(context, 0, buildings);
        this.buildings = buildings;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Venue building = this.buildings.get(position);

        BuildingViewHolder holder;
        View result;

        // A new row is inflated with attachToRoot false, because the list adds the returned row
        // itself.
        if (convertView == null) {
            holder = new BuildingViewHolder();
            result = LayoutInflater.from(this.getContext()).inflate(R.layout.row_building, parent, false);
            holder.nameText = result.findViewById(R.id.building_name);
            // The text colour is set once, when the row is inflated, and recycled rows keep it.
            holder.nameText.setTextColor(getContext().getResources().getColor(R.color.corporative_secondary));
            result.setTag(holder);
        } else {
            holder = (BuildingViewHolder)convertView.getTag();
            result = convertView;
        }

        // The name is set on every call, because a recycled row still shows the previous venue's
        // name.
        holder.nameText.setText(building.venueName);

        return result;

    }
}
