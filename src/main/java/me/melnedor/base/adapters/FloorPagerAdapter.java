/*
 * Pager adapter with one ZoneTapFragment page per floor. The floor count is found once by
 * reflection on FloorCodes, and page titles come from a string-array resource. Each fragment is
 * created once per position and cached. It is given the pager and its position, and the zone id
 * only on the zoneFloor page.
 */
package me.melnedor.base.adapters;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import io.zenrezo.culleredo.R;

import java.util.HashMap;

import me.melnedor.base.FloorCodes;
import me.melnedor.base.fragments.ZoneTapFragment;
import me.melnedor.base.views.LockableViewPager;

public class FloorPagerAdapter extends FragmentStatePagerAdapter {
    public LockableViewPager viewPager;
    public int floorCount;
    public String[] floorNames;
    public int zoneFloor;
    public int zoneId;
    public HashMap<Integer, ZoneTapFragment> fragments;

    public FloorPagerAdapter(FragmentManager fragmentManager, Resources resources, LockableViewPager viewPager) {
        super(fragmentManager);
        this.viewPager = viewPager;
        this.floorCount = 0;

        // Count the floors by looking up "floor_N" fields until one is missing
        try {
            // With fields floor_0, floor_1 and floor_2 present, the lookup of floor_3 throws and
            // floorCount stays at 3. A field that is not a static int also throws and stops the
            // count at that index.
            while (true) {
                FloorCodes.class.getField("floor_" + this.floorCount).getInt(null);
                this.floorCount++;
            }
        } catch (Exception ignored) { }

        this.floorNames = resources.getStringArray(R.array.mapview_floor_names);
        this.zoneId = 0;
        this.zoneFloor = 0;
        this.fragments = new HashMap<>();
    }

    @Override
    public int getCount() {
        return this.floorCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by position, so the string array needs at least floorCount entries.
        return this.floorNames[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so on notifyDataSetChanged the pager treats every page
        // as gone and asks getItem again.
        return -2;
    }

    @Override
    public ZoneTapFragment getItem(int position) {
        Bundle args = new Bundle();
        ZoneTapFragment f;
        // Because fragments are cached per position, a zone set after a page's first creation
        // never reaches that page's arguments.
        if(!this.fragments.containsKey(position)) {
            f = new ZoneTapFragment();
            f.viewPager = this.viewPager;
            args.putInt("position", position);

            // The zone id goes only to the page at zoneFloor, and only when the id is not 0. Both
            // start at 0, so no page gets a zone until they are set.
            if (this.zoneFloor == position && this.zoneId != 0) {
                args.putInt("zone", this.zoneId);
            }

            f.setArguments(args);

            this.fragments.put(position, f);
        } else {
            f = this.fragments.get(position);
        }
        return f;
    }
}
