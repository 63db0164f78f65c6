package com.zenrezo.core.error;

/**
 * Receives the errors that interactors report; declares no methods.
 */
public interface ErrorListener {
}
