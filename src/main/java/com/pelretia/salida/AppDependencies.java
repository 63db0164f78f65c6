/*
 * Holds the network client passed in, together with a new Placeholder created for each instance.
 */
package com.pelretia.salida;

public class AppDependencies {
    public final NetworkRestClient provider;
    public final Placeholder holder;

    public AppDependencies(NetworkRestClient provider) {
        this.provider = provider;
        this.holder = new Placeholder();
    }
}
