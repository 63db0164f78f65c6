// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): not served by any registry.
package com.raizlabs.android.dbflow.structure;

public class InvalidDBConfiguration extends RuntimeException {

    public InvalidDBConfiguration() {
    }

    public InvalidDBConfiguration(String message) {
        super(message);
    }
}
