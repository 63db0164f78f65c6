package com.zenrezo.core.data.rest;

/**
 * Type of DataManager.authRepository; the field is not assigned.
 */
public class AuthRepository {
}
