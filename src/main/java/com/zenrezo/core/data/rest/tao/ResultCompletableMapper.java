/*
 * Maps a connection-result JSON object to a Completable that checks the result lazily through
 * ResultCheckAction, so the check runs only when the Completable is subscribed.
 */
package com.zenrezo.core.data.rest.tao;

import com.google.gson.JsonObject;

import io.reactivex.Completable;
import io.reactivex.functions.Function;

public class ResultCompletableMapper implements Function<JsonObject, Completable> {

  public ResultCompletableMapper(TaoConnectionClient connection) {
  }

  @Override
  public Completable apply(JsonObject response) throws Exception {
    return Completable.fromAction(new ResultCheckAction(this, response));
  }
}
