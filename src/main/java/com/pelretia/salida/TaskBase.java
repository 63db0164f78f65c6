/*
 * Background task base that keeps the LocationStateMachine it works on in store.
 */
package com.pelretia.salida;

abstract public class TaskBase extends BackgroundTask {
    public LocationStateMachine store;

    public TaskBase(LocationStateMachine store) {
        this.store = store;
    }
}
