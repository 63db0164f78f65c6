/*
 * Checked IOException subclass that carries only a message string.
 */
package com.pelretia.salida;

import java.io.IOException;

public class ApiException2 extends IOException {
    public ApiException2(String str) {
        super(str);
    }
}
