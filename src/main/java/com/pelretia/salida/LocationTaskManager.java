/*
 * Task queue for the location state machine: startTasks enqueues an ExitTrackingTask and
 * startStateTask a LeavingGoogleState, each built around the current machine.
 */
package com.pelretia.salida;

public class LocationTaskManager extends TaskQueue {

    public static LocationTaskManager instance;

    public LocationStateMachine stateMachine;

    @Override
    public boolean startTasks() {
        ExitTrackingTask exitTrackingTask = new ExitTrackingTask(this.stateMachine);
        addTask( exitTrackingTask, true );
        return true;
    }

    public void startStateTask() {
        LeavingGoogleState leavingTask = new LeavingGoogleState(this.stateMachine);
        addTask( leavingTask, true );
    }

    @Override
    public void onRelease() {
        // Clears the machine and the static instance; any task created after this receives a null
        // machine.
        this.stateMachine = null;
        instance = null;
    }

    public LocationTaskManager(LocationStateMachine stateMachine) {
        super("SLD-LocationMchnTskMgr");
        SldLogger.debug( "SLD-LocationMchnTskMgr", "Initialized Location State Machine Task Manager" );
        this.stateMachine = stateMachine;
    }
}
