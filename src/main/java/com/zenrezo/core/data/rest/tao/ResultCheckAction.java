/*
 * Action that checks a stored connection-result JSON object when run. It does nothing for "OK" and
 * throws for "KO" or any other value. Run inside Completable.fromAction, the throw becomes the
 * Completable's error.
 */
package com.zenrezo.core.data.rest.tao;

import com.google.gson.JsonObject;
import com.zenrezo.core.domain.model.exception.UnknownWiFiHotspotConnectionResultException;
import com.zenrezo.core.domain.model.exception.UnsuccessfulConnectionToWiFiHotspotException;

import io.reactivex.functions.Action;

public class ResultCheckAction implements Action {

  public final JsonObject response;

  public ResultCheckAction(ResultCompletableMapper completableMapper, JsonObject response) {
    this.response = response;
  }

  @Override
  public void run() {
    final String result = response.get("result").getAsString();
    switch (result) {
      case "OK":
        break;
      case "KO": throw new UnsuccessfulConnectionToWiFiHotspotException(response.get("message").getAsString());
      default: throw new UnknownWiFiHotspotConnectionResultException(response.toString());
    }
  }
}
