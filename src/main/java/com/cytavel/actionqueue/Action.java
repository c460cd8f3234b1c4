package com.cytavel.actionqueue;

/**
 * One delayed job of the action queue: the task to run and its queue priority (a larger value runs
 * earlier).
 */
public class Action {

    private final Runnable task;
    private final int priority;

    public Action(Runnable task) {
        this(task, 0);
    }

    public Action(Runnable task, int priority) {
        this.task = task;
        this.priority = priority;
    }

    public Runnable getTask() {
        return task;
    }

    public int getPriority() {
        return priority;
    }
}
