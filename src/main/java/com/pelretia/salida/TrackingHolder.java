package com.pelretia.salida;

/**
 * Converter handed to LocationObservableTask together with the record it saves.
 */
public class TrackingHolder {
}
