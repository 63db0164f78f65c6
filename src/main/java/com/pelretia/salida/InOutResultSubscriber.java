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
            InOutStoreCallbackImpl googleCallback = (InOutStoreCallbackImpl) callback;
            googleCallback.detector.detectWithGoogle(googleCallback.request, buildings, googleCallback.listener);
        }
        else{
            // Keeps the building whose store predicts INDOOR with the highest probability
            double bestProbability = 0.0;
            long bestBuildingId = -1L;
            for (ApModelStore store : apModelStores) {
                // Models load lazily; a store that cannot load stays unloaded and yields
                // OUTDOOR_FAR below.
                if (!store.loaded && store.canLoad()) {
                    store.load();
                }
                ArrayList<ApSignal> signals = new ArrayList<>();
                String scansLog = "[" + store.buildingId + "] AP's used to get INOUT (" + wifiScans.size()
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
                ApModelStore.Result result;
                if (store.loaded) {
                    String label = null;
                    double probability = 0.0;
                    Exception error = null;
                    try {
                        InOutClassifier classifier = store.classifier;
                        Prediction prediction;
                        try {
                            // A certain classifier skips feature building and returns its fixed
                            // label at probability 1.0.
                            if (!classifier.isCertain(signals)) {
                                prediction = classifier.predict(classifier.buildFeatures(signals));
                                prediction.label = prediction.label;
                            } else {
                                prediction = new Prediction(classifier.certainLabel, 1.0);
                            }
                        } catch (Exception classifyError) {
                            classifyError.printStackTrace();
                            // Rethrown so the outer catch turns any classification failure into an
                            // OUTDOOR_FAR result.
                            throw new Exception("Error al clasificar observacion.");
                        }
                        label = prediction.label;
                        probability = prediction.probability;
                        SldLogger.debug("SLD-InOutLocumStore", "[" + store.buildingId + "] Result of prediction: "
                                + label + " with a probability of " + probability);
                    } catch (Exception ex) {
                        error = ex;
                    }
                    if (error == null) {
                        ApModelStore.Position position;
                        if (label != null) {
                            // Labels match exactly and case-sensitively; any other label gives no
                            // position.
                            if (label.equals("Indoor")) {
                                position = ApModelStore.Position.INDOOR;
                            } else if (label.equals("Outdoor")) {
                                position = ApModelStore.Position.OUTDOOR;
                            } else if (label.equals("OutdoorFar")) {
                                position = ApModelStore.Position.OUTDOOR_FAR;
                            } else {
                                position = null;
                            }
                        } else {
                            position = null;
                        }
                        SldLogger.debug("SLD-InOutLocumStore",
                                "Returning [" + store.buildingId + "]: " + position.toString());
                        result = new ApModelStore.Result(position, probability);
                    } else {
                        SldLogger.warn("SLD-InOutLocumStore",
                                "[" + store.buildingId + "] Error getting IN/OUT. " + error.getMessage());
                        error.printStackTrace();
                        // Errors and unloaded models count as OUTDOOR_FAR at 100.0, so they can
                        // never be chosen as inside.
                        result = new ApModelStore.Result(ApModelStore.Position.OUTDOOR_FAR, 100.0);
                    }
                } else {
                    SldLogger.warn("SLD-InOutLocumStore", "[" + store.buildingId + "] No data loaded");
                    result = new ApModelStore.Result(ApModelStore.Position.OUTDOOR_FAR, 100.0);
                }
                // Every store's result is saved with the current time, whatever its position; the
                // save runs detached.
                new InOutResultSaveTask(new InOutResultRepository(storeManager.context), store.buildingId,
                        result.toString(), System.currentTimeMillis()).execute(new EmptySubscriber());
                // Only INDOOR results compete: the first sets the best, later ones need a strictly
                // higher probability, so with 0.7 and 0.7 the earlier store wins.
                if (result.position == ApModelStore.Position.INDOOR
                        && (bestBuildingId == -1L || result.probability > bestProbability)) {
                    bestBuildingId = store.buildingId;
                    bestProbability = result.probability;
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
                ((InOutStoreCallbackImpl) callback).listener.onInside(bestResult);
            }
            else{
                SldLogger.debug("SLD-InOutLocum", "No detected inside any building");
                // When every building had a store nothing is left to check, so outside is
                // reported; otherwise only uncalibrated buildings go to Google.
                if(apModelStores.size() == buildings.size()) {
                    ((InOutStoreCallbackImpl) callback).listener.onOutside(null);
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
                    InOutStoreCallbackImpl googleCallback = (InOutStoreCallbackImpl) callback;
                    googleCallback.detector.detectWithGoogle(googleCallback.request, uncalibrated,
                            googleCallback.listener);
                }
            }
        }
    }
}
