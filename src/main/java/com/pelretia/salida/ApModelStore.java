/*
 * Keeps one fingerprint classifier per store id, plus three files in the app's private files
 * directory under ca_aps/<id>: model, model_far_in and model_far_out. The constructor builds those
 * paths and creates the directory. importData parses a model string and writes the three files.
 * loadData reads them back, but only when hasModelFiles finds all three. Each attempt sets loaded
 * to whether it succeeded, and toString reports that flag.
 */
package com.pelretia.salida;

import android.content.Context;

import java.io.File;

public class ApModelStore
{
    public long storeId;
    public boolean loaded;
    public String modelPath;
    public String farInPath, farOutPath;
    public FingerprintClassifierManager model;

    public ApModelStore(Context ctx, long storeId)
    {
        //Assign id
        this.model = new FingerprintClassifierManager();
        this.storeId = storeId;

        //Assign destination path
        String rawPath = ctx.getFilesDir().getAbsolutePath() + "/ca_aps/" + this.storeId;
        File basePath = new File(rawPath);
        // The directory is created here so that the three paths below point into a directory that
        // already exists.
        if (!basePath.exists())
        {
            basePath.mkdirs();
        }
        String basePathString = basePath.getAbsolutePath();

        this.modelPath = basePathString + "/model";
        this.farInPath = basePathString + "/model_far_in";
        this.farOutPath = basePathString + "/model_far_out";


    }

    public boolean hasModelFiles()
    {
        File tp = new File(modelPath);
        File fp = new File(farInPath);
        File fpo = new File(farOutPath);

        // All three files must exist; if any one is missing, loadData skips loading.
        if (tp.exists() && fp.exists() && fpo.exists())
        {
            return true;
        }

        return false;
    }

    /**
     * The string is parsed first and saved only if parsing works. An exception from either step
     * sets loaded to false and is logged, so the return value tells the caller whether both steps
     * succeeded.
     */
    public boolean importData(String modelData)
    {
        try
        {
            this.model.loadModelFromNetwork(modelData);
            SldLogger.debug("SLD-InOutLocumStore", "[" + storeId + "] Loading data OK from string");
            this.model.saveModel(modelPath, farInPath, farOutPath);
            loaded = true;
            SldLogger.debug("SLD-InOutLocumStore", "[" + storeId + "] Saving APs OK");
        } catch (Exception ex)
        {
            loaded = false;
            SldLogger.warn("SLD-InOutLocumStore", "[" + storeId + "] Error saving APs. " + ex.getMessage());
        }
        return loaded;
    }

    public void loadData()
    {
        // Without a complete set of files this returns without touching loaded, so any earlier
        // value stays.
        if (hasModelFiles())
        {
            try
            {
                this.model.loadModelFromCache(modelPath, farInPath, farOutPath);
                loaded = true;
                SldLogger.debug("SLD-InOutLocumStore", "[" + storeId + "] Loading data OK");
            } catch (Exception ex)
            {
                loaded = false;
                SldLogger.warn("SLD-InOutLocumStore", "[" + storeId + "] Error loading data. " + ex.getMessage());
            }
        }
    }

    @Override
    public String toString()
    {

        final StringBuilder sb = new StringBuilder("[");
        sb.append("id: ").append(storeId).append(", ");
        sb.append("isLoaded: ").append(loaded).append("]");

        return sb.toString();

    }

    public static enum ZoneType
    {
        INDOOR, OUTDOOR, OUTDOOR_FAR
    }

    /**
     * Pairs a zone with a weight; toString gives, for example, INDOOR - 0.75.
     */
    public static class ZonePrediction
    {
        public double weight;
        public ZoneType zone;

        public ZonePrediction(ZoneType zone, double weight)
        {
            this.zone = zone;
            this.weight = weight;
        }

        @Override
        public String toString()
        {
            return this.zone + " - " + this.weight;
        }
    }
}
