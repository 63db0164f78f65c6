package com.zenrezo.core.domain.repository;

/**
 * Declares no methods; it is used only as a type.
 */
public interface ScpRepository {
}
