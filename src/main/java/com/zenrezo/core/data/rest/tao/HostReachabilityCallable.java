/*
 * Callable that returns true when the client's host name resolves and can be probed with a
 * three-second timeout, and false when either step throws; it reads the host from the
 * TaoConnectionClient given at construction.
 */
package com.zenrezo.core.data.rest.tao;

import java.net.InetAddress;
import java.util.concurrent.Callable;

public class HostReachabilityCallable implements Callable<Boolean> {

  public final TaoConnectionClient connection;

  public HostReachabilityCallable(TaoConnectionClient connection) {
    this.connection = connection;
  }

  @Override
  public Boolean call() throws Exception {
    final String host = connection.host;
    try {
      // Only a failure to resolve or probe the host counts; the probe's result itself is not used.
      InetAddress.getByName(host).isReachable(3000);
      return true;
    } catch (Exception e) {
      e.getLocalizedMessage();
      return false;
    }
  }
}
