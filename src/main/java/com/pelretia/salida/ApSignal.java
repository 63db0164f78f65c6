package com.pelretia.salida;

/**
 * One access point reading: its MAC address and signal level.
 */
public class ApSignal {
    public String key;
    public int priority;

    public ApSignal(String key, int priority) {
        this.key = key;
        this.priority = priority;
    }
}
