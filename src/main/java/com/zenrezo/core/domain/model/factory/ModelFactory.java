/*
 * Declares no methods, so DefaultModelFactory implements it without owing any behavior.
 */
package com.zenrezo.core.domain.model.factory;

public interface ModelFactory {

}
