package com.pelretia.salida;

import android.net.wifi.ScanResult;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the building the user is inside from per-building Wi-Fi models, falling back to Google
 * detection where no model applies.
 */
public class InOutResultSubscriber extends ApiSubscriber<List<ApModelStore>>{

    public final InOutStoreManager storeManager;
    public final List<BuildingModel> buildings;
    public final List<ScanResult> wifiScans;
    public final InOutStoreManager.InOutStoreCallback callback;

    public InOutResultSubscriber(InOutStoreManager storeManager, InOutStoreManager.InOutStoreCallback callback,
                                  List<BuildingModel> buildings, List<ScanResult> wifiScans) {
        this.storeManager = storeManager;
        this.callback = callback;
        this.buildings = buildings;
        this.wifiScans = wifiScans;
    }

    @Override
    public void onNext(List<ApModelStore> apModelStores) {
        SldLogger.debug("SLD-InOutLocum", "Got InOut Stores: "+apModelStores);
        // With no stores at all, every building goes to Google detection.
        if(apModelStores.size() == 0){
            SldLogger.debug("SLD-InOutLocum", "There is no InOut Stores, so try using " +
                    "InOut Google");
            LocationUpdate googleCallback = (LocationUpdate) callback;
            googleCallback.manager.detectWithGoogle(googleCallback.location, buildings, googleCallback.request);
        }
        else{
            // Keeps the building whose store predicts INDOOR with the highest probability
            double bestProbability = 0.0;
            long bestBuildingId = -1L;
            for (ApModelStore store : apModelStores) {
                // Models load lazily; a store that cannot load stays unloaded and yields
                // OUTDOOR_FAR below.
                if (!store.loaded && store.hasModelFiles()) {
                    store.loadData();
                }
                ArrayList<ApSignal> signals = new ArrayList<>();
                String scansLog = "[" + store.storeId + "] AP's used to get INOUT (" + wifiScans.size()
                        + " APs)\n";
                for (ScanResult scan : wifiScans) {
                    signals.add(new ApSignal(scan.BSSID, scan.level));
                    // Wall-clock time of boot, used to turn scan timestamps into dates
                    long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
                    // ScanResult.timestamp is microseconds since boot, so dividing by 1000 gives
                    // milliseconds; e.g. 5,000,000 becomes 5000 ms after boot, plus bootTime.
                    scansLog = scansLog + (scan.timestamp / 1000L + bootTime) + "," + scan.BSSID + ","
                            + scan.level + "\n";
                }
                SldLogger.info("SLD-InOutLocumStore", scansLog);
                ApModelStore.ZonePrediction result;
                if (store.loaded) {
                    String label = null;
                    double probability = 0.0;
                    Exception error = null;
                    try {
                        FingerprintClassifierManager classifier = store.model;
                        NamedValue prediction;
                        try {
                            // A certain classifier skips feature building and returns its fixed
                            // label at probability 1.0.
                            if (!classifier.isBelowKnownApThreshold(signals)) {
                                prediction = classifier.classify(classifier.buildInstanceFeatures(signals));
                                prediction.name = prediction.name;
                            } else {
                                prediction = new NamedValue(classifier.outdoorFarLabel, 1.0);
                            }
                        } catch (Exception classifyError) {
                            classifyError.printStackTrace();
                            // Rethrown so the outer catch turns any classification failure into an
                            // OUTDOOR_FAR result.
                            throw new Exception("Error al clasificar observacion.");
                        }
                        label = prediction.name;
                        probability = prediction.value;
                        SldLogger.debug("SLD-InOutLocumStore", "[" + store.storeId + "] Result of prediction: "
                                + label + " with a probability of " + probability);
                    } catch (Exception ex) {
                        error = ex;
                    }
                    if (error == null) {
                        ApModelStore.ZoneType position;
                        if (label != null) {
                            // Labels match exactly and case-sensitively; any other label gives no
                            // position.
                            if (label.equals("Indoor")) {
                                position = ApModelStore.ZoneType.INDOOR;
                            } else if (label.equals("Outdoor")) {
                                position = ApModelStore.ZoneType.OUTDOOR;
                            } else if (label.equals("OutdoorFar")) {
                                position = ApModelStore.ZoneType.OUTDOOR_FAR;
                            } else {
                                position = null;
                            }
                        } else {
                            position = null;
                        }
                        SldLogger.debug("SLD-InOutLocumStore",
                                "Returning [" + store.storeId + "]: " + String.valueOf(position));
                        result = new ApModelStore.ZonePrediction(position, probability);
                    } else {
                        SldLogger.warn("SLD-InOutLocumStore",
                                "[" + store.storeId + "] Error getting IN/OUT. " + error.getMessage());
                        error.printStackTrace();
                        // Errors and unloaded models count as OUTDOOR_FAR at 100.0, so they can
                        // never be chosen as inside.
                        result = new ApModelStore.ZonePrediction(ApModelStore.ZoneType.OUTDOOR_FAR, 100.0);
                    }
                } else {
                    SldLogger.warn("SLD-InOutLocumStore", "[" + store.storeId + "] No data loaded");
                    result = new ApModelStore.ZonePrediction(ApModelStore.ZoneType.OUTDOOR_FAR, 100.0);
                }
                // Every store's result is saved with the current time, whatever its position; the
                // save runs detached.
                new InOutResultSaveTask(new InOutDiskDataSource(storeManager.context), store.storeId,
                        result.toString(), System.currentTimeMillis()).execute(new VoidSubscriber());
                // Only INDOOR results compete: the first sets the best, later ones need a strictly
                // higher probability, so with 0.7 and 0.7 the earlier store wins.
                if (result.zone == ApModelStore.ZoneType.INDOOR
                        && (bestBuildingId == -1L || result.weight > bestProbability)) {
                    bestBuildingId = store.storeId;
                    bestProbability = result.weight;
                }
            }
            BuildingModel bestResult = null;
            if (buildings != null) {
                for (BuildingModel building : buildings) {
                    // A winning id missing from the building list leaves no result and falls
                    // through to the outside path.
                    if (building.id == bestBuildingId) {
                        bestResult = building;
                        break;
                    }
                }
            }
            if(bestResult != null) {
                SldLogger.debug("SLD-InOutLocum", "Detected inside: " + bestResult);
                ((LocationUpdate) callback).request.onBuildingDetected(bestResult);
            }
            else{
                SldLogger.debug("SLD-InOutLocum", "No detected inside any building");
                // When every building had a store nothing is left to check, so outside is
                // reported; otherwise only uncalibrated buildings go to Google.
                if(buildings != null && apModelStores.size() == buildings.size()) {
                    ((LocationUpdate) callback).request.onNoBuildingDetected(null);
                }
                else{
                    List<BuildingModel> uncalibrated;
                    if (buildings == null) {
                        uncalibrated = null;
                    } else {
                        uncalibrated = new ArrayList<>(buildings.size());
                        for (BuildingModel building : buildings) {
                            if (!building.calibrated) {
                                uncalibrated.add(building);
                            }
                        }
                    }
                    LocationUpdate googleCallback = (LocationUpdate) callback;
                    googleCallback.manager.detectWithGoogle(googleCallback.location, uncalibrated,
                            googleCallback.request);
                }
            }
        }
    }
}
