package com.cytavel.actionqueue;

import com.cytavel.actionqueue.internal.BasicActionRunner;
import com.cytavel.actionqueue.internal.IActionRunner;
import com.cytavel.actionqueue.internal.ITrigger;

import java.util.HashMap;
import java.util.Map;

/**
 * A named moment of the app's life (after the home page finished, after the main thread got idle).
 * Actions queued under a trigger's name wait in that name's runner until the trigger fires; an
 * action queued after the firing starts at once once its runner's workers have ended.
 */
public class ActionTrigger implements ITrigger {

    private static final Map<String, IActionRunner> RUNNERS = new HashMap<>();

    private final String name;

    public ActionTrigger(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The runner of the trigger named {@code name}; each name has one runner for the process.
     */
    public static IActionRunner runner(String name) {
        synchronized (RUNNERS) {
            IActionRunner runner = RUNNERS.get(name);
            if (runner == null) {
                runner = new BasicActionRunner(name);
                RUNNERS.put(name, runner);
            }
            return runner;
        }
    }

    public ActionTrigger configure(ActionRunnerConfig config) {
        runner(name).configure(config);
        return this;
    }

    public ActionTrigger enqueue(Action action) {
        runner(name).enqueue(action);
        return this;
    }

    public ActionTrigger post(Runnable runnable) {
        runner(name).post(runnable);
        return this;
    }

    /**
     * Starts the runner's workers on the queued actions; before the runner is configured this does
     * nothing.
     */
    @Override
    public void fire() {
        runner(name).startWorkers();
    }
}
