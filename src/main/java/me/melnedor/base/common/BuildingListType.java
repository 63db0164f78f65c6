package me.melnedor.base.common;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import me.melnedor.base.model.Venue;

/**
 * Gson type of the venue list cached under "main_buildings".
 */
public class BuildingListType extends TypeToken<ArrayList<Venue>> {
}
