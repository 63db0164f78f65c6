/*
 * List adapter for Store rows in two modes. The shop list mode shows name, image, a proposal count
 * badge and sorted category names, while ticket mode hides the badge, categories and image frame
 * when each holder is built. getView recycles rows through a holder in the view tag and maps a
 * store id of -1 to the center's own name and logo. hideBadges hides the badge and categories in
 * either mode.
 */
package me.melnedor.base.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.zenrezo.culleredo.R;

import java.util.Collections;
import java.util.List;

import me.melnedor.base.model.CouponRecord;
import me.melnedor.base.model.NameComparator;
import me.melnedor.base.model.Store;

public class ShopsListAdapter extends BaseAdapter {
    public Context context;
    /**
     * Starts as null, and getCount and getItem treat null the same as an empty list, so the
     * adapter then shows no rows.
     */
    public List<Store> items = null;
    public int count = 0;
    public AdapterMode mode;

    /**
     * When true, getView hides the count badge and the category line regardless of mode.
     */
    public boolean hideBadges;

    public ShopsListAdapter(Context context, AdapterMode mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return (this.items == null || this.items.isEmpty()) ? 0 : (this.count = this.items.size());
    }

    @Override
    public Store getItem(int position) {
        return this.items == null || this.items.isEmpty() ? null : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("UseCompatLoadingForColorStateLists")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the list offers none to recycle. attachToRoot is false
        // because the list adds the row itself.
        if(convertView == null)
            convertView = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.commerce_row, parent, false);

        // A freshly inflated row has no tag yet, so a null holder means its views must be looked
        // up once here.
        CommerceViewHolder holder = (CommerceViewHolder)convertView.getTag();

        if(holder == null) {
            holder = new CommerceViewHolder(convertView);
            convertView.setTag(holder);
        }

        String workingName;
        String workingImageUrl;
        boolean isCenter = false;

        // getItem returns null only for an empty list, which getCount reports as zero rows.
        Store commerce = this.getItem(position);

        // An id of -1 stands for the shopping center itself
        if(commerce.storeId == -1L) {
            isCenter = true;
            workingName = context.getString(R.string.center_name);
            workingImageUrl = null;
        } else {
            workingName = commerce.storeName;
            workingImageUrl = commerce.thumbnail;
        }

        // The proposal count drives both the badge text and the badge tint.
        long proposal_count = commerce.proposalCount;

        holder.nameText.setText(workingName);

        if(!hideBadges) {
            String numberString = String.valueOf(proposal_count);
            // Counts above 99 show as 99+, so 120 shows 99+ and 7 shows 7.
            numberString = proposal_count > 99 ? "99+" : numberString;
            holder.countText.setText(numberString);

            // Only a count of exactly zero gets the disabled tint. Each branch sets its tint so a
            // recycled row drops the previous store's colour.
            if(proposal_count == 0) {
                holder.countText.setBackgroundResource(R.drawable.bg_shop_number);
                holder.countText.setBackgroundTintList(this.context.getResources().getColorStateList(R.color.background_badge_proposal_disabled));
            } else {
                holder.countText.setBackgroundResource(R.drawable.bg_shop_number);
                holder.countText.setBackgroundTintList(this.context.getResources().getColorStateList(R.color.corporative_secondary));
            }

            List<CouponRecord> categoryRecords = commerce.categories;
            String categories = "";

            // Categories are shown only in shop list mode and only when the store has a category
            // list; otherwise the line is hidden.
            if(categoryRecords != null && this.mode == AdapterMode.ShopListScreen) {
                if (categoryRecords.size() > 0) {
                    // The sort runs in place on the store's own category list, so the stored order
                    // stays sorted after the first display.
                    Collections.sort(commerce.categories, new NameComparator(commerce));
                    StringBuilder builder = new StringBuilder();
                    for (CouponRecord category : commerce.categories) {
                        builder.append(category.name).append(", ");
                    }
                    // Cuts the trailing comma and space: names A and B build "A, B, " and become
                    // "A, B". The size check above keeps this from running on an empty builder.
                    categories = builder.substring(0, builder.length() - 2);
                }

                if (categories.isEmpty()) {
                    holder.categoriesText.setVisibility(View.GONE);
                } else {
                    holder.categoriesText.setText(categories);
                    holder.categoriesText.setVisibility(View.VISIBLE);
                }
            } else {
                holder.categoriesText.setVisibility(View.GONE);
            }
        } else {
            // With badges hidden, neither the count nor the category text is filled for this row.
            holder.countText.setVisibility(View.GONE);
            holder.categoriesText.setVisibility(View.GONE);
        }

        // The center always shows the local logo with its colour filter cleared; other stores load
        // their image only when a url is present and show no image otherwise.
        if(isCenter) {
            holder.imageView.setImageResource(R.drawable.logo_centro);
            holder.imageView.setColorFilter(null);
        } else if(workingImageUrl != null) {
            me.melnedor.base.common.ViewUtils.loadImage(holder.imageView, workingImageUrl);
        } else {
            holder.imageView.setImageDrawable(null);
        }

        return convertView;
    }

    /**
     * Selects the row layout: ShopListScreen shows badge, categories and image, while
     * TicketPacvScreen hides all three.
     */
    public enum AdapterMode {
        ShopListScreen,
        TicketPacvScreen
    }

    /**
     * Inner class, so it reads the adapter's current mode and context at the moment a row is first
     * created.
     */
    public class CommerceViewHolder {
        public TextView nameText;
        public ImageView imageView;
        public TextView countText;
        public FrameLayout imageFrame;
        public TextView categoriesText;

        public CommerceViewHolder(View view) {
            this.nameText = view.findViewById(R.id.commerce_name);
            this.categoriesText = view.findViewById(R.id.categories_text);
            this.imageView = view.findViewById(io.zenrezo.culleredo.R.id.image);
            this.countText = view.findViewById(R.id.proposals_count);
            this.imageFrame = view.findViewById(R.id.commerce_image);

            // Ticket mode is applied once, at construction, so a holder keeps the layout of the
            // mode that was set when its row was created.
            if(mode == AdapterMode.TicketPacvScreen) {
                this.nameText.setTextColor(context.getResources().getColor(R.color.tutorial_text));
                this.countText.setVisibility(View.GONE);
                this.categoriesText.setVisibility(View.GONE);
                this.imageFrame.setVisibility(View.GONE);
            }

            // Tints the badge's initial background drawable with the proposals badge colour.
            me.melnedor.base.common.ViewUtils.tintDrawable(context, this.countText.getBackground(), R.color.bg_commerce_proposals_badge);
        }
    }
}
