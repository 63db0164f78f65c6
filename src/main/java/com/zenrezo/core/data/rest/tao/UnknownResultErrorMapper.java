/*
 * Maps any received ConnectionUrls to an UnknownWiFiHotspotConnectionResultException built from
 * the error captured at construction. As a result, a successful URL lookup after malformed JSON
 * still ends the chain as an unknown-result failure.
 */
package com.zenrezo.core.data.rest.tao;

import com.zenrezo.core.domain.model.exception.UnknownWiFiHotspotConnectionResultException;

import io.reactivex.Completable;
import io.reactivex.functions.Function;

public class UnknownResultErrorMapper implements Function<TaoConnectionClient.ConnectionUrls, Completable> {

  public final Throwable error;

  public UnknownResultErrorMapper(MalformedJsonRetryFunction connection, Throwable error) {
    this.error = error;
  }

  @Override
  public Completable apply(TaoConnectionClient.ConnectionUrls connectionUrls) throws Exception {
    return Completable.error(new UnknownWiFiHotspotConnectionResultException(error.getLocalizedMessage()));
  }
}
