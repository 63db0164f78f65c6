/*
 * Rx mapping function that saves each emitted session through the given TrackingDataStore and
 * emits whatever saveSession returns.
 */
package com.pelretia.salida;

import rx.functions.Func1;

public class SessionMapFunc implements Func1<TrackingSession, Object> {

  public final TrackingDataStore sessionSampler;

  public SessionMapFunc(TrackingDataStore trackingRepository) {
    this.sessionSampler = trackingRepository;
  }

  @Override
  public Object call(TrackingSession session) {
    return sessionSampler.saveSession(session);
  }
}
