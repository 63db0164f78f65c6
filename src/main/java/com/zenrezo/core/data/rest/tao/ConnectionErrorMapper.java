/*
 * Error handler for a Completable chain that turns an AlreadyHaveInternetConnectionException into
 * normal completion and re-emits every other error unchanged, so only an existing connection stops
 * counting as a failure.
 */
package com.zenrezo.core.data.rest.tao;

import com.zenrezo.core.domain.model.exception.AlreadyHaveInternetConnectionException;

import io.reactivex.Completable;
import io.reactivex.functions.Function;

public class ConnectionErrorMapper implements Function<Throwable, Completable> {

  public ConnectionErrorMapper(MalformedJsonRetryFunction connection) {
  }

  @Override
  public Completable apply(Throwable error) throws Exception {
    return error instanceof AlreadyHaveInternetConnectionException
        ? Completable.complete() : Completable.error(error);
  }
}
