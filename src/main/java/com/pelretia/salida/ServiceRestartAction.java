/*
 * Background task that calls onRelease on the state store reached through the inherited store
 * field.
 */
package com.pelretia.salida;

public class ServiceRestartAction extends TaskBase {
    public ServiceRestartAction(LocationStateMachine service) {
        super(service);
    }

    @Override
    public void doInBackground() {
        store.stateStore.onRelease();
    }
}
