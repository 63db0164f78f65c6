/*
 * Builds an observable that loads the requested InOut models, splitting the ids into ones to fetch
 * over the network and ones to read from the on-disk cache. For each id it reads a last-download
 * timestamp from shared preferences and compares its age with a maximum taken from remote config.
 * If the entry is still fresh, it also checks that three model files exist in a per-model
 * directory. The network load of the stale ids is flat-mapped through MergeInOutsFunc, which
 * receives both id lists and the disk store. On any error it falls back to reading every requested
 * id from disk.
 */
package com.pelretia.salida;

import android.content.Context;

import com.pelretia.weka.classifiers.meta.FilteredClassifier;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class DiskInOutDataSource extends ObservableTask {

  public final VisitMarker dataSourceProvider;
  public final List<Long> modelIds;

  public DiskInOutDataSource(VisitMarker dataSourceProvider,
                             List<Long> modelIds) {
    this.dataSourceProvider = dataSourceProvider;
    this.modelIds = modelIds;
  }

  @Override
  public Observable createObservable() {

    // The casts here and below need the provider to be a DefaultVisitMarker and its store to be an
    // InOutDiskDataSource, or they throw ClassCastException.
    final DefaultVisitMarker provider = (DefaultVisitMarker) this.dataSourceProvider;
    final InOutDataSource diskDataSource = provider.storeFactory.createStore();
    final InOutStoreFactory storeFactory = provider.storeFactory;
    final Context context = storeFactory.context;
    final InOutNetDataSource netDataSource =
        new InOutNetDataSource(context, NetworkRestClient.getInstance(context));

    // Each id lands in exactly one of these two lists, so together they always hold every
    // requested id.
    List<Long> modelsToDownload = new ArrayList<>(modelIds.size());
    List<Long> modelsToLoadFromDisk = new ArrayList<>(modelIds.size());

    for (Long id : modelIds) {

      long modelId = id;
      InOutDiskDataSource diskStore = (InOutDiskDataSource) diskDataSource;
      // An id that was never downloaded defaults to Long.MAX_VALUE, so the age below is negative
      // and never exceeds the limit; such ids fall through to the file-existence check instead.
      long lastDownload = diskStore.context.getSharedPreferences("salida_prefs", Context.MODE_PRIVATE)
          .getLong("last_inout_model_donwload" + modelId, Long.MAX_VALUE);
      long currentTimeMillis = System.currentTimeMillis();
      SalidaConfig config = SalidaConfig.getInstance(diskStore.context);

      // Example: a download 13 hours ago gives an age of 46,800,000 ms, which is more than the
      // 43,200,000 ms default, so the cache is treated as invalid.
      final boolean cacheValid;
      // Default max age of the disk cache is 12 hours
      if (currentTimeMillis - lastDownload > (config.getRemoteConfig().synchronization.downloadInoutModelInterval != null
          ? config.getRemoteConfig().synchronization.downloadInoutModelInterval.intValue() : 43200000)) {
        SldLogger.debug("SLD-InOutDiskDataSrc", "Max age disk cache reached. Invalidate cach\u00e9");
        cacheValid = false;
      } else {
        Context diskContext = diskStore.context;
        new HashMap<>();
        new HashMap<>();
        new HashMap<>();
        new HashMap<>();
        new FilteredClassifier();
        // The per-model directory is created when it is absent, so for a new id the file checks
        // below simply find nothing and the id is downloaded.
        String modelDir = diskContext.getFilesDir().getAbsolutePath() + "/ca_aps/" + modelId;
        File file = new File(modelDir);
        if (!file.exists()) {
          file.mkdirs();
        }
        String absolutePath = file.getAbsolutePath();
        String modelPath = absolutePath + "/model";
        String modelFarInPath = absolutePath + "/model_far_in";
        String modelFarOutPath = absolutePath + "/model_far_out";
        // The cache is only usable when all three model files are stored
        cacheValid = new File(modelPath).exists() && new File(modelFarInPath).exists()
            && new File(modelFarOutPath).exists();
        SldLogger.debug("SLD-InOutDiskDataSrc",
            "Disk cach\u00e9 is valid and has InOut model stored " + modelId + "? " + cacheValid);
      }

      // Ids that are expired or missing any file go to the network, and all others are read from
      // disk.
      if (!cacheValid) {
        modelsToDownload.add(id);
      } else {
        modelsToLoadFromDisk.add(id);
      }
    }

    SldLogger.debug("SLD-InOutRepo", "Requested this InOut models " + modelIds);
    SldLogger.debug("SLD-InOutRepo", "This this InOut models will be dowloaded " + modelsToDownload);
    SldLogger.debug(
        "SLD-InOutRepo",
        "This this InOut models will be loaded from disk " + modelsToLoadFromDisk
    );

    // The fallback passes the full modelIds list rather than only the disk ids, so a network or
    // merge failure retries every model from the cache.
    return netDataSource.loadInOuts(modelsToDownload)
        .flatMap(new MergeInOutsFunc(modelsToDownload, modelsToLoadFromDisk, diskDataSource))
        .doOnError(new ModelLoadErrorHandler(modelIds))
        .onErrorResumeNext(
            Observable.create(
                new LoadInOutsOnSubscribe(
                    (InOutDiskDataSource) diskDataSource, modelIds))
        );
  }
}
