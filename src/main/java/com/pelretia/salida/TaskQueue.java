/*
 * Runs BackgroundTask objects one at a time in insertion order: addTask appends a task and may
 * start processing, the head task runs, and onTaskFinished removes it and starts the next. The
 * processing flag marks a task in progress, and lock guards the tasks list. start2 lets a subclass
 * queue its final tasks through startTasks and sets finishPending, so that once the queue drains,
 * finish releases the subclass, drops the list and notifies the listener. After finish the list is
 * null, and a later addTask creates a fresh one.
 */
package com.pelretia.salida;

import java.util.List;
import java.util.Vector;

/**
 * Queue of BackgroundTask objects, executed one at a time.
 */
public abstract class TaskQueue implements BackgroundTask.TaskCallback {
    public List<BackgroundTask> tasks;
    public Callback2 listener;
    public Object lock = new Object();
    public boolean finishPending;
    public final String tag;
    public boolean processing;

    public abstract boolean startTasks();

    public abstract void onRelease();

    public TaskQueue(String tag) {
        this.tag = tag;
        tasks = new Vector<>();
    }

    public void addTask(BackgroundTask task, boolean execute) {
        boolean addSuccess;
        synchronized (lock) {
            if (tasks == null) {
                tasks = new Vector<>();
            }
            // Vector.add returns true, so logging and optional processing follow every add.
            addSuccess = tasks.add(task);
        }
        if (addSuccess) {
            SldLogger.verbose(tag, ConcatUtil.newBuilder("New task added [").append(task.getClass().getSimpleName())
                .append("]. Task pool size: ").append(getTaskCount()).toString());
            if (execute) {
                processQueue();
            }
        }
    }

    public void start2(Callback2 listener) {
        this.listener = listener;
        finishPending = true;
        // A subclass that returns false has nothing to wait for, so finish runs at once.
        if (!startTasks()) finish();
    }

    public final void finish() {
        onRelease();
        tasks = null;
        finishPending = false;
        // onRelease runs before the listener is told, and the listener is cleared so each start2
        // gets one notification.
        if (listener != null) {listener.onFinished();}
        listener = null;
    }

    public final int getTaskCount() {
        synchronized (lock) {
            // -1 tells a released queue with a null list apart from an empty one, which gives 0.
            return tasks != null ? tasks.size() : -1;
        }
    }

    public boolean executeFirstTask() {
        BackgroundTask task = null;
        synchronized (lock) {
            if (tasks != null && tasks.size() > 0) {
                // The head task stays in the list while it runs; onTaskFinished removes it.
                task = tasks.get(0);
            }
        }
        if (task != null) {
            processing = true;
            SldLogger.verbose(tag, ConcatUtil.newBuilder("Executing task [").append(task.getClass().getSimpleName())
                .append("]. Task pool size: ").append(getTaskCount()).toString());
            // The queue is passed as the task's TaskCallback, and the task reports back through
            // onTaskFinished.
            task.runInBackground(this);
            return true;
        } else if (isTaskListNull()) {
            SldLogger.warn(tag, "The tasks list is null. This should never happen!!");
            return false;
        }
        SldLogger.verbose(tag, ConcatUtil.newBuilder("No tasks to execute. Task pool size: ").append(getTaskCount()).toString());
        return false;
    }

    public void processQueue() {
        if (isTaskListNull()) {SldLogger.warn(tag, "The tasks list is null. This should never happen!!");
        } else {
            // While a task runs, further calls return, unless more than 20 tasks are queued; then
            // the head task is dropped and the next one starts. Example: with 21 tasks queued, the
            // head is removed and the new head executes.
            if (processing) {
                int taskCount = getTaskCount();
                if (taskCount > 20) {
                    SldLogger.warn(tag, ConcatUtil.newBuilder("Too much tasks queued [").append(taskCount)
                        .append("]. Maybe last task has crashed, so remove it and continue executing tasks.").toString());
                    synchronized (lock) {if (tasks != null) {tasks.remove(0);}}
                    processing = false;
                } else {return;}
            }
            executeFirstTask();
        }}


    public void onTaskFinished(BackgroundTask task) {
        SldLogger.verbose(tag, ConcatUtil.newBuilder("Task finished [").append(task.getClass().getSimpleName())
            .append("]. Task pool size: ").append(isTaskListNull() ? "[null list]" : getTaskCount()).toString());
        boolean removeSuccess = false;
        synchronized (lock) {
            if (tasks != null) {
                // Removal uses equals rather than the index, so a task finishing out of turn
                // removes itself, not the head.
                tasks.remove(task);
                removeSuccess = true;
            }
        }
        if (removeSuccess) {SldLogger.verbose(tag, ConcatUtil.newBuilder("Task removed [").append(task.getClass().getSimpleName())
            .append("]. Task pool size: ").append(isTaskListNull() ? "[null list]" : getTaskCount()).toString());}
        boolean runNext;
        synchronized (lock) {
            // An empty queue clears processing; otherwise processing keeps its value and decides
            // whether the next task runs.
            if (getTaskCount() <= 0) {
                processing = false;
            }
            runNext = processing;
        }
        if (!runNext || !executeFirstTask()) {
            // Finish happens only after start2 has set finishPending and the list is empty.
            if (finishPending && getTaskCount() <= 0) finish();
        }
    }

    public final boolean isTaskListNull() {
        synchronized (lock) {
            return tasks == null;}}

    public interface Callback2 {
        void onFinished();
    }

}
