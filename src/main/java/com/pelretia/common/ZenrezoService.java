/*
 * Base class for pluggable services that Zenrezo.initService registers and enables. Equality and
 * hash use only getIdentifier, so two instances of the same subclass with one identifier count as
 * equal whatever their versions.
 */
package com.pelretia.common;

public abstract class ZenrezoService {
    public abstract String getIdentifier();

    public abstract String getVersion();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ZenrezoService service = (ZenrezoService) o;
        return getIdentifier().equals(service.getIdentifier());
    }

    @Override
    public int hashCode() {
        int hash = 1;
        hash = 31 * hash + (getIdentifier() == null ? 0 : getIdentifier().hashCode());
        return hash;
    }

    /**
     * canForce receives the forceInit flag given to Zenrezo.initService.
     */
    public abstract void onServiceEnabled(String token, String config, boolean canForce);

    /**
     * Called by initService when the identifier is not in the available set.
     */
    public abstract void onServiceNotAvailable(String message);

    public abstract void onUserSessionClosed();
}
