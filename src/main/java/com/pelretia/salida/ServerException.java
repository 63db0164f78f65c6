package com.pelretia.salida;

import java.io.IOException;

/**
 * An IOException subtype, so catch blocks for IOException also catch it.
 */
public class ServerException extends IOException {
	public ServerException(String msg) {
		super(msg);
	}
}
