/*
 * Contract for stores of InOutRecord lists, where each operation returns an Observable of Void.
 */
package com.pelretia.salida;

import java.util.List;

import rx.Observable;

public interface ExternalLocationStore {
    Observable<Void> deleteLocations(List<InOutRecord> locations);

    Observable<Void> insertLocations(List<InOutRecord> locations);
}
