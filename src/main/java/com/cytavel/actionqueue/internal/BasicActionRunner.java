/*
 * Runs queued actions on a configured executor, highest priority first, using a batch of worker
 * runnables that drain one shared priority queue and then exit. A shared counter tracks live
 * workers: -1 before any batch, positive while workers run, 0 once a batch has finished. configure
 * must run before workers can start. enqueue restarts workers only when the counter is 0, so the
 * first batch needs an explicit startWorkers call. The last worker to exit starts a new batch if
 * actions arrived while it was leaving.
 */
package com.cytavel.actionqueue.internal;

import com.cytavel.actionqueue.Action;
import com.cytavel.actionqueue.ActionRunnerConfig;

import java.util.Comparator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class BasicActionRunner implements IActionRunner {

    private final String name;
    private Executor executor;
    /**
     * Number of worker runnables submitted per batch; zero submits none.
     */
    private int concurrency;
    /**
     * Stays false until configure runs, so earlier enqueues only fill the queue.
     */
    private boolean configured = false;
    private AtomicInteger activeWorkers = new AtomicInteger(-1);

    private final BlockingQueue<Action> pendingActions = new PriorityBlockingQueue<>(32, new Comparator<Action>() {
        @Override
        public int compare(Action lhs, Action rhs) {
            // Reversed subtraction puts higher priority first: priorities 5 and 2 give 2-5 = -3,
            // so the priority 5 action is polled first.
            return (rhs.getPriority() - lhs.getPriority());//降序
        }
    });

    public BasicActionRunner(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public synchronized void enqueue(Action action) {
        // A null action is not queued but still reaches the restart check below.
        if (action != null) {
            pendingActions.offer(action);
        }
        // compareAndSet(0, 0) acts only as an equality test and leaves the counter unchanged.
        if (activeWorkers.compareAndSet(0, 0)) {//如果worker已全部结束（计数为0），则重新开启线程池的工作
            startWorkers();
        }
    }

    @Override
    public void configure(ActionRunnerConfig config) {
        this.executor = config.getExecutor();//线程池
        this.concurrency = config.getThreadCount();//线程数量
        this.configured = true;
    }

    @Override
    public void post(Runnable runnable) {
        enqueue(new Action(runnable));
    }

    @Override
    public synchronized void startWorkers() {
        // A positive counter means a batch is still running, so no second batch is submitted.
        if (configured && activeWorkers.get() <= 0) {
            if (!pendingActions.isEmpty()) {
                for (int i = 0; i < concurrency; i++) {
                    Runnable worker = new Runnable() {
                        @Override
                        public void run() {
                            // Workers count themselves only when they begin running, not when they
                            // are submitted.
                            if (!activeWorkers.compareAndSet(-1, 1)) {// 首先启动默认状态为-1的worker
                                activeWorkers.incrementAndGet(); // 后续worker到达此处自加1
                            }
                            for (; ; ) {
                                try {
                                    // The worker exits as soon as the queue looks empty and does
                                    // not wait for later actions.
                                    if (pendingActions.isEmpty()) {
                                        break;
                                    }

                                    // Waits up to 3 seconds if another worker took the last action
                                    // after the isEmpty check.
                                    Action action = pendingActions.poll(3, TimeUnit.SECONDS);
                                    Runnable task = action.getTask();
                                    task.run();

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    // Failures are printed and the loop continues, so one failing
                                    // task does not end the worker.
                                    e.printStackTrace();
                                }
                            }
                            // At 0, the next enqueue starts a fresh set of workers; actions queued
                            // while the last worker was exiting start them here.
                            if (activeWorkers.decrementAndGet() == 0 && !pendingActions.isEmpty()) {
                                startWorkers();
                            }
                        }
                    };
                    executor.execute(worker);
                }
            }
        }
    }
}
