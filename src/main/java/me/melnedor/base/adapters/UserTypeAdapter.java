/*
 * Adapter for a list of user-type rows, each showing the type's name in a row_user_type view built
 * through a view holder.
 */
package me.melnedor.base.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrezo.core.domain.model.User;

import io.zenrezo.culleredo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user types flagged as default.
 */
public class UserTypeAdapter extends BaseAdapter {

    public final Context context;
    public List<User.UserType> userTypes;

    /**
     * Copies the given list, keeping only isDefault types: for types A (default), B (not) and C
     * (default), the rows are A then C. A null argument throws NullPointerException in the loop.
     */
    public UserTypeAdapter(Context context, List<User.UserType> userTypes) {
        this.context = context;

        this.userTypes = new ArrayList<>();
        for (User.UserType type : userTypes) {
            if (type.isDefault) {
                this.userTypes.add(type);
            }
        }
    }

    @Override
    public int getCount() {
        // The constructor always builds a new list, so this is null only if the field is
        // reassigned.
        return this.userTypes == null ? 0 : this.userTypes.size();
    }


    @Override
    public Object getItem(int position) {
        return this.userTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View v = view;
        UserTypeViewHolder holder;

        if (view == null) {
            v = View.inflate(this.context, R.layout.row_user_type, null);
        }

        // The holder is created from the tag when it is absent, which covers both freshly inflated
        // and recycled views.
        holder = (UserTypeViewHolder) v.getTag();
        if (holder == null) {
            holder = new UserTypeViewHolder(v);
            v.setTag(holder);
        }

        User.UserType type = this.userTypes.get(position);

        holder.label.setText(type.name);

        return v;
    }

    public static class UserTypeViewHolder {
        public TextView label;

        public UserTypeViewHolder(final View view) {
            this.label = (TextView) view.findViewById(R.id.user_type_button);
        }
    }
}
