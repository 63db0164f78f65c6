/*
 * Adapts a list of DrawerEntry objects to grid cells, each an icon and a title inflated from
 * drawer_list_item. Cells are recycled through a ViewHolder kept in the view's tag. The cell at
 * selectedPosition gets the selected icon tint and every other cell the unselected tint. entries
 * and selectedPosition are public and are written directly by the drawer layout and the click
 * listener.
 */
package me.melnedor.base.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.zenrezo.culleredo.R;

import java.util.List;

/**
 * Represents the Drawer adapter.
 */
public class DrawerAdapter extends BaseAdapter {

	/**
	 * -1 matches no position, so until a selection is set every icon gets the unselected tint.
	 */
	public int selectedPosition = -1;

	public Context context;
	public LayoutInflater inflater;

	public List<DrawerEntry> entries;

	public DrawerAdapter(Context context, List<DrawerEntry> entries) {
		this.context = context;
		this.entries = entries;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, which matches hasStableIds returning false: after the list is
		// swapped, the same id can point to a different entry.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.drawer_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DrawerEntry entry = entries.get(position);
		holder.title.setText(entry.title);
		// An iconResId of -1 means no resource was given, so the entry's Drawable, such as a
		// dynamic-menu icon, is shown instead.
		if (entry.iconResId != -1) {
			holder.icon.setImageResource(entry.iconResId);
		} else {
			holder.icon.setImageDrawable(entry.icon);
		}

		// The tint is set on every bind because a recycled view still carries the tint of the cell
		// it showed before.
		if (position == selectedPosition) {
			me.melnedor.base.common.ViewUtils.tintImageView(holder.icon, R.color.drawer_icon_item_selected);
		} else {
			me.melnedor.base.common.ViewUtils.tintImageView(holder.icon, R.color.drawer_icon_item_unselected);
		}

		return convertView;
	}

	public class ViewHolder {
		public ImageView icon;
		public TextView title;

		public ViewHolder(View view) {
			this.icon = (ImageView) view.findViewById(R.id.icon);
			this.title = (TextView) view.findViewById(R.id.name);
		}
	}
}
