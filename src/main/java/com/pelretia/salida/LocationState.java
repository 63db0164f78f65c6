/*
 * The states of the location state machine. Their names are saved in preferences and parsed back
 * with valueOf, so renaming a constant breaks restoring a saved state.
 */
package com.pelretia.salida;

public enum LocationState {

    OUTSIDE,

    AROUND,

    NEAR,

    BREAK,

    TRACKING,

    TRACKING_FOREGROUND;

    LocationState() {
    }
}
