/*
 * Keeps the current building and the last building in a two-level cache: an in-memory field backed
 * by a Gson JSON string in SharedPreferences. Getters return the field when it is set; otherwise
 * they parse the stored JSON and cache the result. Setters skip a value equal to the cached one
 * and otherwise update both layers, and the removers clear both. The two slots use separate keys
 * and never touch each other.
 */
package com.pelretia.salida;

import android.content.SharedPreferences;

import com.google.gson.Gson;

public class BuildingStateStore {

    /**
     * Static slot for a shared store; nothing in this class assigns it.
     */
    public static BuildingStateStore instance;

    public BuildingModel lastBuilding;
    public BuildingModel currentBuilding;
    /**
     * Backing storage: current_building_id_in_saved and last_building_id_in_saved hold the JSON
     * for the two slots.
     */
    public SharedPreferences prefs;

    public BuildingStateStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public BuildingModel getCurrentBuilding() {
        SldLogger.verbose("SLD-LocationStateMachnB", "Requested current building");

        // The memory copy wins, so a value set earlier is returned without reading storage.
        if (currentBuilding != null) {
            SldLogger.verbose("SLD-LocationStateMachnB", "Returning current building from memory " + currentBuilding);
            return currentBuilding;
        }

        String currentJsonBuilding = prefs.getString("current_building_id_in_saved", null);
        // A missing key means no building; the null is not cached, so the next call reads
        // preferences again.
        if (currentJsonBuilding == null) {
            return null;
        }

        // Parses with a fresh Gson and caches the result, so later calls skip the parse.
        BuildingModel floatingBuilding = new Gson().fromJson(currentJsonBuilding, BuildingModel.class);
        currentBuilding = floatingBuilding;
        SldLogger.verbose("SLD-LocationStateMachnB", "Getting current building in: " + floatingBuilding);


        return floatingBuilding;
    }

    public void setCurrentBuilding(BuildingModel building) {
        SldLogger.verbose("SLD-LocationStateMachnB", "Requested save current building in: " + building);
        // The duplicate check compares only against the in-memory copy with BuildingModel.equals;
        // with an empty cache, the same building is written again.
        if (currentBuilding != null) {
            if (currentBuilding.equals(building)) {
                return;
            }
        }

        SldLogger.verbose("SLD-LocationStateMachnB", "Saving current building in: " + building);
        // The field changes before the asynchronous apply(), so reads in this process see the new
        // value at once.
        currentBuilding = building;

        Gson gson = new Gson();
        String json = gson.toJson(building);
        prefs.edit().putString("current_building_id_in_saved", json).apply();
    }

    public BuildingModel getLastBuilding() {
        SldLogger.verbose("SLD-LocationStateMachnB", "Requested last building");

        if (lastBuilding != null) {
            SldLogger.verbose("SLD-LocationStateMachnB", "Returning last building from memory " + lastBuilding);
            return lastBuilding;
        }

        String lastJsonBuilding = prefs.getString("last_building_id_in_saved", null);
        if (lastJsonBuilding == null) {
            return null;
        }

        BuildingModel floatingBuilding = new Gson().fromJson(lastJsonBuilding, BuildingModel.class);
        lastBuilding = floatingBuilding;
        SldLogger.verbose("SLD-LocationStateMachnB", "Getting last building in: " + floatingBuilding);

        return floatingBuilding;
    }

    /**
     * Same caching and duplicate rules as setCurrentBuilding, applied to the
     * last_building_id_in_saved key.
     */
    public void setLastBuilding(BuildingModel building) {
        SldLogger.verbose("SLD-LocationStateMachnB", "Requested save last building in: " + building);
        if (lastBuilding != null) {
            if (lastBuilding.equals(building)) {
                return;
            }
        }

        SldLogger.verbose("SLD-LocationStateMachnB", "Saving last building in: " + building);
        lastBuilding = building;
        Gson gson = new Gson();
        String json = gson.toJson(building);
        prefs.edit().putString("last_building_id_in_saved", json).apply();
    }

    /**
     * Clears the memory copy as well as the key, so the next getter returns null rather than a
     * stale cached building.
     */
    public void removeCurrentBuilding() {
        SldLogger.verbose("SLD-LocationStateMachnB", "Requested remove current building in");
        currentBuilding = null;
        prefs.edit().remove("current_building_id_in_saved").apply();
        SldLogger.verbose("SLD-LocationStateMachnB", "Removed current building in");
    }

    public void removeLastBuilding() {
        SldLogger.verbose("SLD-LocationStateMachnB", "Requested remove last building in");
        lastBuilding = null;
        prefs.edit().remove("last_building_id_in_saved").apply();
        SldLogger.verbose("SLD-LocationStateMachnB", "Removed last building in");
    }
}
