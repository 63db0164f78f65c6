/*
 * Row view for a selectable category in a smartadapters list: each row shows a CouponWrapper's
 * name and a selected or unselected look. bind draws that state from the model's selected flag,
 * and the click listener flips the same flag, reports item action 55 to the adapter and redraws
 * the row. Because the choice lives on the shared model rather than in the view, it survives the
 * row being recycled and bound again.
 */
package me.melnedor.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrezo.core.data.utils.image.ImageUtils;

import io.zenrezo.culleredo.R;
import io.nlopez.smartadapters.views.BindableLinearLayout;

import me.melnedor.base.model.CouponWrapper;

public class CategoryView extends BindableLinearLayout {
    public TextView titleView;
    public ImageView selectedIcon;
    public RelativeLayout completeRow;

    public CategoryView(Context context) {
        super(context);
        initViews();
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CategoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Called from every constructor, so the three child views exist before bind; the layout is
     * inflated here directly rather than through getLayoutId, which returns 0.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.shop_category_selection_view, this);
        titleView = findViewById(R.id.campaing_view_title);
        selectedIcon = findViewById(R.id.campaign_view_selected_iccon);
        completeRow = findViewById(R.id.complete_row);
    }

    @Override
    public int getOrientation() {
        return LinearLayout.VERTICAL;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void bind(Object model) {

        // The model must be a CouponWrapper; any other type throws ClassCastException.
        CouponWrapper couponWrapper = (CouponWrapper)       model;


        titleView.setText(couponWrapper.domainItem.name);
        // A new listener is attached on every bind, so a recycled row acts on the model it
        // currently shows rather than on an earlier one.
        completeRow.setOnClickListener(new CategoryClickListener(couponWrapper));

        if (couponWrapper.selected) {
            completeRow.setBackground(getResources().getDrawable(R.drawable.selected_categories));
            ImageUtils.setImageWithTint(
                    selectedIcon,
                    R.drawable.btn_selected,
                    R.color.colorMainAccent);
        } else {
            completeRow.setBackground(getResources().getDrawable(R.drawable.unselected_categories));
            ImageUtils.setImageWithTint(
                    selectedIcon,
                    0,
                    R.color.white);
        }
    }

    public class CategoryClickListener implements OnClickListener {
        public CouponWrapper category;
        public CategoryClickListener(CouponWrapper category) {
            this.category = category;
        }
        @Override
        public void onClick(View view) {
            // The flag is changed before notifyItemAction, so whatever handles action 55 can read
            // the new selection state from the model.
            if (category.selected){
                category.selected = false;
                notifyItemAction(55);

                completeRow.setBackground(getResources().getDrawable(R.drawable.unselected_categories));
                ImageUtils.setImageWithTint(
                        selectedIcon,
                        0,
                        R.color.colorMainAccent);
            } else {
                category.selected = true;
                notifyItemAction(55);

                completeRow.setBackground(getResources().getDrawable(R.drawable.selected_categories));
                ImageUtils.setImageWithTint(
                        selectedIcon,
                        R.drawable.btn_selected,
                        R.color.colorMainAccent);
            }

            String test = category.domainItem.name;

        }
    }
}
