/*
 * Downloads buildings for a key through the network client and converts them into BuildingModel
 * objects with their zones. It then replaces the stored buildings and zones and records when the
 * refresh happened. With keyScoped set, only the rows whose cp equals the key are replaced, and
 * the time goes into a ZipCodeRecord. Otherwise every building and zone is replaced, and the time
 * goes into shared preferences. The saved list is emitted once, followed by completion. A client
 * exception or a null download ends the subscription with onError before anything is deleted.
 */
package com.pelretia.salida;

import android.content.SharedPreferences;
import android.util.Log;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class DownloadBuildingsOnSubscribe implements Observable.OnSubscribe<List<BuildingModel>> {
    public final NetworkContext repository;
    public final String key;
    /**
     * Selects between the per-key branch and the global branch, both in the deletion step and in
     * the step that records the refresh time.
     */
    public final boolean keyScoped;

    public DownloadBuildingsOnSubscribe(NetworkContext repository, String key, boolean keyScoped) {
        this.repository = repository;
        this.key = key;
        this.keyScoped = keyScoped;
    }

    @Override
    public void call(Subscriber<? super List<BuildingModel>> subscriber) {

        SldLogger.debug("SLD-GglLocNet", "Getting network buildings");
        SldLogger.error("SLD", "Getting network buildings");
        List<BuildingNetEntity> networkBuildings;
        // If the client throws a SalidaException, the error is logged and passed to onError. The
        // method returns before any database change.
        try {
            networkBuildings = repository.networkClient.getBuildings(key);
        } catch (SalidaException e) {
            Log.e("SLD", SldLogger.formatMessage("Error getting buildings: "), e);
            SldLogger.log(SldLogger.LogEntry.LogLevel.E, "SLD", "Error getting buildings: ", e);
            SldLogger.debugWithThrowable("SLD-GglLocNet", "Error getting buildings: ", e);
            subscriber.onError(e);
            return;
        }

        // Null comes back only when the client returned a null list. That case is reported as a
        // NullPointerException further down, with the stored buildings left untouched.
        List<BuildingModel> result = localBuildings(networkBuildings);
        if (result != null) {
            SldLogger.error("SLD", "Deleting old buildings...");
            SldLogger.debug("SLD-GglLocNet", "Deleting old buildings...");
            if (keyScoped) {

                List<BuildingModel> oldBuildings = SQLite.select().from(BuildingModel.class)
                        .where(BuildingModelAdapter.CP.eq(key)).queryList();

                // For each old building with this cp, its zones are removed first, matched by
                // building_id, and then the building row is removed by id.
                for (BuildingModel oldBuilding : oldBuildings) {
                    long buildingId = oldBuilding.id;

                    // Delete zones of building.
                    SQLite.delete().from(BuildingZoneModel.class)
                            .where(BuildingZoneModelAdapter.BUILDING_ID.eq(buildingId))
                            .execute();

                    // Delete old building.
                    SQLite.delete().from(BuildingModel.class)
                            .where(BuildingModelAdapter.ID.eq(buildingId))
                            .execute();
                }

            } else {

                // Delete all old zones and buildings.
                SQLite.delete().from(BuildingZoneModel.class).execute();
                // Zones are cleared before buildings in this branch as well, so no zone is left
                // pointing at a deleted building row.
                SQLite.delete().from(BuildingModel.class).execute();
            }

            SldLogger.error("SLD", "Saving new buildings...");
            SldLogger.debug("SLD-GglLocNet", "Saving new buildings...");

            // Save all the buildings.
            FlowManager.getDatabase(DatabaseMigrations.class)
                    .executeTransaction(new SaveBuildingsTransaction(result));

            // The refresh time is written only after the save transaction call has returned.
            if (keyScoped) {
                final ZipCodeRecord record = new ZipCodeRecord();
                record.zipCode = key;
                record.lastUpdate = System.currentTimeMillis();

                final ZipCodeRecord oldRecord = SQLite.select().from(ZipCodeRecord.class)
                        .where(CpTimestampEntityAdapter.cpProperty.eq(record.zipCode))
                        .querySingle();

                // When a row for this code already exists, delete is called on the freshly built
                // record, not on oldRecord. Save then writes the new timestamp.
                if (oldRecord != null) {
                    record.delete();
                }

                record.save();
            } else {

                // Store last update time for old buildings.
                final SharedPreferences prefs = LocationProviders.getPrefs(repository.context);
                // The global refresh time is stored under last_buildings_download. commit writes
                // it synchronously before the list is emitted.
                final SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("last_buildings_download", System.currentTimeMillis());
                editor.commit();
            }

            SldLogger.error("SLD", "New buildings saved");
            SldLogger.debug("SLD-GglLocNet", "New buildings saved");

            // The emitted list has one entry per network building, in the same order. A null
            // network entry stays null at its position.
            subscriber.onNext(result);
            subscriber.onCompleted();
            
        } else {
            SldLogger.error("SLD", "Network buildings are null");
            SldLogger.debug("SLD-GglLocNet", "Network buildings are null");

            subscriber.onError(new NullPointerException("Net result is null"));
        }
    }

    /**
     * Copies each network building field by field and builds its zone list. The result keeps both
     * the order and the size of the input. A null input list gives null, and a null entry gives
     * null at the same index. For example, the input [A, null, B] gives [modelA, null, modelB].
     */
    private List<BuildingModel> localBuildings(List<BuildingNetEntity> networkBuildings) {
        List<BuildingModel> result;

        if (networkBuildings != null) {
            result = new ArrayList<>(networkBuildings.size());
            for (BuildingNetEntity netEntity : networkBuildings) {
                // Create building.
                BuildingModel localEntity;

                if (netEntity != null) {
                    localEntity = new BuildingModel();
                    localEntity.id = netEntity.id;
                    localEntity.centerId = netEntity.centerId;
                    localEntity.mainBuildingId = netEntity.mainBuildingId;
                    localEntity.type = netEntity.type;
                    localEntity.name = netEntity.name;
                    localEntity.calibrated = netEntity.calibrated;
                    localEntity.latitude = netEntity.latitude;
                    localEntity.longitude = netEntity.longitude;
                    localEntity.radius = netEntity.radius;
                    localEntity.cp = netEntity.cp;

                    // Create and add zones.
                    List<BuildingZoneModel> zones = new ArrayList<>(netEntity.zones.size());
                    for (BuildingZoneNetEntity zoneEntity : netEntity.zones) {
                        BuildingZoneModel zoneModel = new BuildingZoneModel();
                        zoneModel.id = zoneEntity.id;
                        zoneModel.code = zoneEntity.code;
                        zoneModel.name = zoneEntity.name;
                        zoneModel.type = zoneEntity.type;
                        zoneModel.floor = zoneEntity.floor;
                        // Each zone is linked to its building through buildingId. The building_id
                        // deletions above rely on this link.
                        zoneModel.buildingId = localEntity.id;

                        zones.add(zoneModel);
                    }
                    localEntity.zones = zones;
                } else {
                    localEntity = null;
                }

                // Add building to result.
                result.add(localEntity);
            }
        } else {
            result = null;
        }

        return result;
    }
}
