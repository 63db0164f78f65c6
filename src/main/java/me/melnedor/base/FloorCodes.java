package me.melnedor.base;

import io.zenrezo.culleredo.R;

/**
 * The indoor map drawables, looked up by name: floor_N (the plan of floor N), floor_N_areas (its tap areas)
 * and zone_X (the highlight of zone X). The map counts floors until floor_N is missing.
 */
public class FloorCodes {

    public static int floor_0 = R.drawable.floor_0;
    public static int floor_0_areas = R.drawable.floor_0_areas;
    public static int floor_1 = R.drawable.floor_1;
    public static int floor_1_areas = R.drawable.floor_1_areas;
    public static int zone_f = R.drawable.zone_f;
    public static int zone_m = R.drawable.zone_m;
    public static int zone_r = R.drawable.zone_r;
    public static int zone_w = R.drawable.zone_w;
}
