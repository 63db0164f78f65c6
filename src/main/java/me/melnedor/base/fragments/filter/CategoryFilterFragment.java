package me.melnedor.base.fragments.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenrezo.core.domain.interactor.category.GetCategories;
import com.zenrezo.core.domain.model.Proposal;
import com.zenrezo.core.domain.module.ClientModule;

import io.nlopez.smartadapters.SmartAdapter;
import io.nlopez.smartadapters.adapters.MultiAdapter;
import io.zenrezo.culleredo.R;

import java.util.ArrayList;

import me.melnedor.base.ActivaPlayer;
import me.melnedor.base.fragments.BaseFragment;
import me.melnedor.base.fragments.shops.ShopsSearchFragment;
import me.melnedor.base.interfaces.Lifecycle;
import me.melnedor.base.interfaces.Navigator;
import me.melnedor.base.model.CouponWrapper;
import me.melnedor.base.subscribers.SingleSubscriber;
import me.melnedor.base.views.CategoryView;

/**
 * Lets the user pick shop categories; the shop list then shows the shops of the chosen ones. The
 * categories chosen before come in the argument "selected_categories".
 */
public class CategoryFilterFragment extends BaseFragment implements Lifecycle {

    public ArrayList<Long> selectedCategories = new ArrayList<>();
    public ArrayList<CouponWrapper> categories = new ArrayList<>();
    public ListView listView;
    public MultiAdapter adapter;

    public static CategoryFilterFragment newInstance(ArrayList<Long> selectedCategories) {
        Bundle args = new Bundle();
        args.putSerializable("selected_categories", selectedCategories);
        CategoryFilterFragment fragment = new CategoryFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null && getArguments().getSerializable("selected_categories") != null) {
            selectedCategories = (ArrayList<Long>) getArguments().getSerializable("selected_categories");
        }
        LinearLayout root = new LinearLayout(getHostActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(getHostActivity());
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button applyButton = new Button(getHostActivity());
        applyButton.setText(R.string.buttons_ok);
        applyButton.setOnClickListener(this);
        root.addView(applyButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter = SmartAdapter.items(categories).map(CouponWrapper.class, CategoryView.class).into(listView);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.title_commerces);
        categories.clear();
        ClientModule module = ActivaPlayer.instance.clientModule;
        new GetCategories(module.clientRepository, module.scheduler, module.session).execute(new SingleSubscriber<Proposal>(this) {
            @Override
            public void onNext(Proposal category) {
                categories.add(new CouponWrapper(category, selectedCategories.contains(category.id)));
            }

            @Override
            public void onComplete() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows the shops of the chosen categories (all shops when none is chosen).
     */
    @Override
    public void onClick(View v) {
        ArrayList<Long> chosen = new ArrayList<>();
        for (CouponWrapper category : categories) {
            if (category.selected) {
                chosen.add(category.domainItem.id);
            }
        }
        ((Navigator) getHostActivity()).replaceFragment(ShopsSearchFragment.createWithCategories(chosen), true, false, 0);
    }
}
