/*
 * Shows a list of either stores or buildings and returns the chosen item to the caller. A boolean
 * resource picks the mode in onCreate, which also reads the matching list from the launch extras
 * under "stores" or "buildings". onResume binds that list to the ListView through BuildingAdapter2
 * or BuildingAdapter. A tap finishes with RESULT_OK and the tapped item under "store" or
 * "building", so the caller must pass the list under the key the resource selects.
 */
package me.melnedor.base.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import io.zenrezo.culleredo.R;

import me.melnedor.base.adapters.BuildingAdapter;
import me.melnedor.base.adapters.BuildingAdapter2;
import me.melnedor.base.interfaces.Marker;
import me.melnedor.base.model.Store;
import me.melnedor.base.model.Venue;
import me.melnedor.base.presenters.ViewHolderPresenter;

import java.util.List;

public class BuildingsActivity extends AppCompatActivity
        implements Marker, AdapterView.OnItemClickListener {

    /**
     * Set from the launch extras only in building mode, and stays null when commerces are shown.
     */
    @Nullable public List<Venue>               buildings;
    @Nullable public ViewHolderPresenter presenter;
    @Nullable public ListView                  listView;
    /**
     * Set from the "stores" extra only in commerce mode. The adapter and onItemClick index it by
     * the same position.
     */
    @Nullable public List<Store> stores;

    // True when commerces for loyalty points are listed instead of buildings
    public boolean showCommerces = false;

    @Override public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_buildings);

        showCommerces = getResources().getBoolean(R.bool.show_commerces_instead_of_buildings);

        if (showCommerces) {
            stores = getIntent().getExtras().getParcelableArrayList("stores");
            setTitle(R.string.loyalty_shop);
        } else {
            buildings = getIntent().getExtras().getParcelableArrayList("buildings");
            setTitle(R.string.register_building);
        }

        listView = findViewById(R.id.building_list);
        listView.setOnItemClickListener(this);
    }

    @Override public void onDestroy()
    {
        super.onDestroy();
        listView = null;
    }

    /**
     * Position i indexes the same list the adapter was built from, so the returned item matches
     * the tapped row. The mode is read from the resource again here, which gives the same value as
     * showCommerces.
     */
    @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if(getResources().getBoolean(R.bool.show_commerces_instead_of_buildings)) {
            Store store = stores.get(i);
            Intent intent = new Intent();
            intent.putExtra("store", store);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Venue venue = buildings.get(i);
            Intent intent = new Intent();
            intent.putExtra("building", venue);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override public void onPause()
    {
        super.onPause();
    }

    @Override public void onResume()
    {
        super.onResume();
        // A new presenter is built on every resume. Its view is read back and cast to this
        // activity to reach the list.
        presenter = new ViewHolderPresenter(this);
        if (showCommerces) {
            // An empty list leaves the ListView without an adapter. The first non-empty resume
            // creates the adapter, and later resumes only call notifyDataSetChanged on it.
            if (stores.size() != 0) {
                BuildingsActivity activity = (BuildingsActivity) presenter.view;
                ListView list = activity.listView;
                // onDestroy nulls listView, so this check skips binding once the view is gone.
                if (list != null) {
                    if (list.getAdapter() == null) {
                        BuildingAdapter2 adapter = new BuildingAdapter2(activity, stores);
                        activity.listView.setAdapter(adapter);
                    } else {
                        ((BuildingAdapter2) activity.listView.getAdapter()).notifyDataSetChanged();
                    }
                }
            }
        } else {
            if (buildings.size() != 0) {
                BuildingsActivity activity = (BuildingsActivity) presenter.view;
                ListView list = activity.listView;
                if (list != null) {
                    if (list.getAdapter() == null) {
                        BuildingAdapter adapter = new BuildingAdapter(activity, buildings);
                        activity.listView.setAdapter(adapter);
                    } else {
                        ((BuildingAdapter) activity.listView.getAdapter()).notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
