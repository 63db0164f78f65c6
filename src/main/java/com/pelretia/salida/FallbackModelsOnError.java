/*
 * Turns any error into the list of already-downloaded models after logging it, so a failed disk
 * load still emits those models instead of an error.
 */
package com.pelretia.salida;

import java.util.List;

import rx.functions.Func1;

public class FallbackModelsOnError implements Func1<Throwable, List> {

  public final List downloadedModels;

  public FallbackModelsOnError(List downloadedModels) {
    this.downloadedModels = downloadedModels;
  }

  @Override
  public List call(Throwable t) {

    SldLogger.debugWithThrowable(
        "SLD-InOutRepo",
        "Fatal error loading InOut models from disk, return downloaded models "
            + downloadedModels,
        t
    );

    return downloadedModels;
  }
}
