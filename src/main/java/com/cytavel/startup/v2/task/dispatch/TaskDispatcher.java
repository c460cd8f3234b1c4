/*
 * Runs a list of startup task nodes: main-thread tasks run on the calling thread and all others
 * run on an executor. Other threads can wait until every task marked as blocking the main thread
 * has finished. run() records the start time, submits a scheduling loop to the executor, then
 * turns the calling thread into a loop that runs queued main-thread tasks. The scheduling loop
 * wakes on each entry in dispatchMsgQueue, hands out every remaining node whose shouldExecute() is
 * true, and drops it from its list. Each finished task records its timing, posts a wake-up and, if
 * it is blocking, counts down mBlockLatch.
 */
package com.cytavel.startup.v2.task.dispatch;

import com.cytavel.startup.v2.graph.DirectedGraphWalker;
import com.cytavel.startup.v2.logger.Logger;
import com.cytavel.startup.v2.task.ThreadMode;
import com.cytavel.startup.v2.task.impl.TaskNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 描述：主要负责任务的分发执行
 */
public class TaskDispatcher implements IDispatcher {
    //任务队列
    List<TaskNode> mCollectedTaskNodes;
    //主线程任务队列
    private final BlockingQueue<MainThreadTask> mainTaskQueue = new LinkedBlockingQueue<>();
    //分发队列
    private final BlockingQueue dispatchMsgQueue = new LinkedBlockingQueue<>();
    //维护任务时间消耗
    private Map<TaskNode, TaskTimeCost> taskTimeCost = new ConcurrentHashMap<>();
    /**
     * Runs the scheduling loop as well as every non-main task, so async tasks need at least one
     * thread beyond the one the loop holds while blocked in take().
     */
    Executor executor;
    /**
     * Set by run(); every recorded dispatchTime is a millisecond offset from it.
     */
    private long startTime;
    /**
     * Starts at the number of nodes whose isBlockMainThread() is true and drops by one as each
     * finishes; with zero such nodes, await() returns true at once.
     */
    private CountDownLatch mBlockLatch;

    /**
     * The list reference is kept as given, and the latch count is fixed here from its current
     * contents.
     */
    public TaskDispatcher(Executor executor, List<TaskNode> mTaskNodes) {
        this.executor = executor;
        this.mCollectedTaskNodes = mTaskNodes;
        int blockTaskCount = getBlockTaskCount(mTaskNodes);
        mBlockLatch = new CountDownLatch(blockTaskCount);
    }

    /**
     * 任务分发核心逻辑
     */
    private void dispatch(Executor asyncExecutor) {
        // Allocated once and cleared each round; only the scheduling loop thread touches it.
        List<TaskNode> doNextRoundList = new ArrayList<>();
        asyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Counts only rounds that dispatched something, since empty rounds continue before
                // the increment.
                int thisRoundIndex = 1;
                DirectedGraphWalker walker = new DirectedGraphWalker(mCollectedTaskNodes);
                List<TaskNode> allTaskNodeList = walker.findValues();
                Logger.log("总任务数：" + allTaskNodeList.size());
                //首次启动执行任务
                dispatchMsgQueue.offer(new Object());
                while (true) {
                    Logger.log("剩余阻塞主线程的任务数：" + mBlockLatch.getCount());
                    //1.重置cache变量
                    doNextRoundList.clear();
                    //保证始终有主线程消息执行
                    if (!containMainThreadTask(allTaskNodeList)) {
                        // Once no main-thread node is left undispatched, the stop signal is queued
                        // behind the main tasks already sent, so the main loop runs those first
                        // and then exits.
                        mainTaskQueue.offer(MainThreadTask.emptyTask());
                    }
                    //任务全部执行完成
                    if (allTaskNodeList != null && allTaskNodeList.isEmpty()) {
                        // Exits once every node has been dispatched, whether or not all of them
                        // have finished.
                        break;
                    }
                    //2.任务分发通知
                    try {
                        // Blocks until the seed or a finished task posts a wake-up; on interrupt
                        // the trace is printed and the scan runs anyway.
                        dispatchMsgQueue.take();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    //3.校验当前任务所依赖任务是否执行完成，所有任务都不需要等待
                    for (TaskNode taskNode : allTaskNodeList) {
                        if (taskNode.shouldExecute()) {
                            doNextRoundList.add(taskNode);
                        }
                    }
                    if (doNextRoundList.isEmpty()) {
                        // Nothing was ready, so the loop goes back to waiting for the next
                        // completion.
                        continue;
                    }
                    //4.任务分发(主线程任务放入主线程队列;否则放到线程池中进行)
                    for (TaskNode next : doNextRoundList) {
                        if (next.getThreadMode() == ThreadMode.MAIN) {
                            mainDispatch(next, thisRoundIndex);
                        } else {
                            asyncDispatch(next, asyncExecutor, thisRoundIndex);
                        }
                    }
                    thisRoundIndex++;
                    //本轮循环过后，将已分发任务从列表中移除
                    allTaskNodeList.removeAll(doNextRoundList);
                }
            }
        });
    }

    /**
     * 执行分发逻辑
     */
    private void executeTaskNode() {
        //首次启动执行任务
        dispatch(executor);
        // 创建task消息循环
        MainThreadTask mainThreadTask = null;
        while (true) {
            try {
                // Runs on the thread that called run(), so main-thread tasks execute there one at
                // a time in queue order.
                mainThreadTask = mainTaskQueue.take();
                // A null runnable is the stop signal from the scheduling loop.
                if (mainThreadTask.runnable == null) {
                    break;
                }
                mainThreadTask.runnable.run();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Alternative runner that submits every node at once to a new pool, where each worker blocks
     * in awaitDependency() before executing. With a SynchronousQueue and no thread cap, a
     * submission that finds no idle thread gets a new one, so each waiting node holds its own
     * thread.
     */
    private void executeTaskTest1() {
        DirectedGraphWalker walker = new DirectedGraphWalker(mCollectedTaskNodes);
        List<TaskNode> allTaskNodeList = walker.findValues();
        Executor saveExecutor = new ThreadPoolExecutor(5, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<>());
        for (final TaskNode it : allTaskNodeList) {
            saveExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    it.awaitDependency();
                    Logger.log("----------execute:" + it.getName() + ",time:" + System.currentTimeMillis());
                    it.execute();
                    mBlockLatch.countDown();
                }
            });
        }
    }

    /**
     * Same as executeTaskTest1, but with an unbounded LinkedBlockingDeque, so the pool never grows
     * past its 7 core threads and further nodes wait in the queue.
     */
    private void executeTaskTest2() {
        DirectedGraphWalker walker = new DirectedGraphWalker(mCollectedTaskNodes);
        List<TaskNode> allTaskNodeList = walker.findValues();
        Executor saveExecutor = new ThreadPoolExecutor(7, 20, 60L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
        for (final TaskNode it : allTaskNodeList) {
            saveExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    it.awaitDependency();
                    it.execute();
                    mBlockLatch.countDown();
                }
            });
        }
    }

    /**
     * Gives the latch its starting count.
     */
    private int getBlockTaskCount(List<TaskNode> taskNodes) {
        int blockTaskCount = 0;
        for (TaskNode taskNode : taskNodes) {
            if (taskNode.isBlockMainThread()) {
                blockTaskCount++;
            }
        }
        return blockTaskCount;
    }

    /**
     * 判断任务中是否含有主线程任务
     */
    private boolean containMainThreadTask(List<TaskNode> taskNodes) {
        // A null or empty list counts as having no main-thread task, which lets the scheduling
        // loop queue the stop signal.
        if (taskNodes != null && !taskNodes.isEmpty()) {
            for (TaskNode next : taskNodes) {
                if (next.getThreadMode() == ThreadMode.MAIN) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 主线程调度
     */
    private void mainDispatch(final TaskNode taskNode, final int dispatchIndex) {
        // Timing and completion handling run on the main loop thread after execute() returns, and
        // only once the main loop takes this entry.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                taskNode.execute();
                // For example, a task starting at startTime+120 and ending at startTime+150 gives
                // dispatchTime 120 and duration 30.
                long dispatchTime = start - startTime;
                long duration = System.currentTimeMillis() - start;
                taskDoneMsgDispatch(taskNode, dispatchTime, duration, dispatchIndex);
            }
        };
        mainTaskQueue.offer(new MainThreadTask(runnable));
    }

    /**
     * 异步线程调度
     */
    private void asyncDispatch(final TaskNode taskNode, Executor executor, final int dispatchIndex) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Timing mirrors mainDispatch but is measured on the executor thread that runs the
                // task.
                long start = System.currentTimeMillis();
                taskNode.execute();
                long dispatchTime = start - startTime;
                long duration = System.currentTimeMillis() - start;
                taskDoneMsgDispatch(taskNode, dispatchTime, duration, dispatchIndex);
            }
        });
    }

    /***
     * 任务完成消息分发
     */
    private void taskDoneMsgDispatch(final TaskNode taskNode, long dispatchTime, long duration, final int dispatchIndex) {
        String taskNodeName = taskNode.getSimpleName();
        String threadName = Thread.currentThread().getName();
        // Keyed by node, so there is one entry per task; getTaskTimeCost() hands out this same
        // map.
        taskTimeCost.put(taskNode, new TaskTimeCost(taskNodeName, threadName, duration, dispatchTime));
        // Adds a wake-up only if none is pending, so several tasks finishing before the loop's
        // next take() cause a single rescan of all remaining nodes.
        if (dispatchMsgQueue.isEmpty()) {
            dispatchMsgQueue.offer(new Object());
        }
        //任务执行完成，减少主线程阻塞CountDown
        if (taskNode.isBlockMainThread()) {
            mBlockLatch.countDown();
        }
        Logger.log("第" + dispatchIndex + "轮：结束时间" + (dispatchTime + duration) + "," +
                "消耗时间：" + duration + ",开始时间:" + dispatchTime + ",剩余阻塞主线程的任务数" + mBlockLatch.getCount() + ",任务:" + taskNode.getSimpleName()+",threadName:"+threadName);
    }


    @Override
    public void run() {
        // Must be set before any task starts, because every dispatchTime is measured from it.
        startTime = System.currentTimeMillis();
        // Does not return until the main loop takes its stop signal.
        executeTaskNode();
    }

    /**
     * Does nothing here; this dispatcher has no separate low-priority phase to release.
     */
    @Override
    public void proceed() {

    }

    @Override
    public boolean await() {
        try {
            // Waits at most 5000 ms; returns false on timeout or interrupt, and true once every
            // blocking task has finished.
            return mBlockLatch.await(5000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public CountDownLatch getMainLatch() {
        return mBlockLatch;
    }

    @Override
    public Map<TaskNode, TaskTimeCost> getTaskTimeCost() {
        return taskTimeCost;
    }

    /**
     * Entry in the main-thread queue; one with a null runnable, as built by emptyTask(), ends the
     * main loop.
     */
    public static class MainThreadTask {
        Runnable runnable = null;

        MainThreadTask(Runnable runnable) {
            this.runnable = runnable;
        }

        MainThreadTask() {
        }

        static MainThreadTask emptyTask() {
            return new MainThreadTask();
        }
    }
}
