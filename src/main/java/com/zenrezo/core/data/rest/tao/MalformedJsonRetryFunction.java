/*
 * Error handler that, on a MalformedJsonException, asks the server for connection URLs for the
 * client MAC address and passes any other error on unchanged. In that follow-up, HotspotInfoMapper
 * signals an existing connection, UnknownResultErrorMapper turns received URLs into an
 * unknown-result error, and ConnectionErrorMapper converts only the existing-connection error into
 * completion.
 */
package com.zenrezo.core.data.rest.tao;

import com.google.gson.stream.MalformedJsonException;

import io.reactivex.Completable;
import io.reactivex.functions.Function;

public class MalformedJsonRetryFunction implements Function<Throwable, Completable> {

  public final TaoConnectionClient connection;

  public MalformedJsonRetryFunction(TaoConnectionClient connection) {
    this.connection = connection;
  }

  // On malformed JSON the connection URLs are requested: an existing internet connection
  // completes, otherwise the original error is reported as an unknown result.
  @Override
  public Completable apply(Throwable throwable) {
    return throwable instanceof MalformedJsonException
        ? connection.api.askForConnectionUrls(connection.clientMacAddress)
        .flatMap(new HotspotInfoMapper(connection))
        .flatMapCompletable(new UnknownResultErrorMapper(this, throwable))
        .onErrorResumeNext(new ConnectionErrorMapper(this))
        : Completable.error(throwable);
  }
}
