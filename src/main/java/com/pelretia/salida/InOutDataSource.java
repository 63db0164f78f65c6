/*
 * Loads InOut models for the given building ids as one observable list.
 */
package com.pelretia.salida;

import java.util.List;

import rx.Observable;

public interface InOutDataSource {

    Observable<List<ApModelStore>> loadInOuts( List<Long> buildnigs );
}
