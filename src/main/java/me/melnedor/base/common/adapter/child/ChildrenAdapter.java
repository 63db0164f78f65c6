package me.melnedor.base.common.adapter.child;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenrezo.core.domain.model.Contact;

import java.util.List;

/**
 * One row per registered child, showing the child's full name.
 */
public class ChildrenAdapter extends ArrayAdapter<Contact> {

    public ChildrenAdapter(Context context, List<Contact> children) {
        super(context, android.R.layout.simple_list_item_1, children);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        Contact child = getItem(position);
        String name = child.firstName == null ? "" : child.firstName;
        if (child.lastName != null && !child.lastName.isEmpty()) {
            name += " " + child.lastName;
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(name);
        return view;
    }
}
