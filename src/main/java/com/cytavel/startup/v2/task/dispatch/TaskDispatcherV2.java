/*
 * Runs startup task nodes in two phases and caps how many run at once. The constructor raises
 * main-thread and blocking nodes out of Low, along with every node reachable through getAncestor()
 * from a raised node. run() then splits the nodes into a High/Default list and a Low list, starts
 * a scheduling loop on the executor, and runs main-thread tasks on the calling thread. The loop
 * serves only the first list until proceed() is called, then the second. Each finished task
 * records its timing, posts a wake-up and, if it is blocking, counts down mBlockLatch, which
 * await() waits on.
 */
package com.cytavel.startup.v2.task.dispatch;

import com.cytavel.startup.v2.graph.DirectedGraphWalker;
import com.cytavel.startup.v2.logger.Logger;
import com.cytavel.startup.v2.task.ThreadMode;
import com.cytavel.startup.v2.task.impl.TaskNode;
import com.cytavel.startup.v2.task.inter.Priority;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 描述：主要负责任务的分发执行
 */
public class TaskDispatcherV2 implements IDispatcher {
    //任务队列
    private final List<TaskNode> mCollectedTaskNodes;
    /**
     * Shares TaskDispatcher's MainThreadTask type; an entry with a null runnable stops the main
     * looper.
     */
    private final BlockingQueue<TaskDispatcher.MainThreadTask> mainTaskQueue = new LinkedBlockingQueue<>();
    //分发队列
    private final BlockingQueue<Object> dispatchMsgQueue = new LinkedBlockingQueue<>();
    //维护任务时间消耗
    private final Map<TaskNode, TaskTimeCost> taskTimeCost = new ConcurrentHashMap<>();

    /**
     * Number of task bodies executing right now, raised just before execute() and lowered after
     * it; tasks still sitting in a queue are not counted.
     */
    private final AtomicInteger mCurrentThreshold = new AtomicInteger();
    /**
     * Set by proceed() to switch getRemainingTasks() from the high list to the Low list.
     */
    private final AtomicBoolean mPriorityTaskFinished = new AtomicBoolean(false);
    /**
     * Sorts by descending Priority ordinal, so constants declared later in the enum come first.
     */
    Comparator<TaskNode> taskComparator = new Comparator<TaskNode>() {
        @Override
        public int compare(TaskNode o1, TaskNode o2) {
            Priority priority = o1.getPriority();
            return o2.getPriority().ordinal() - priority.ordinal();
        }
    };


    private final Executor executor;
    /**
     * Cap on tasks running at once: twice the core count minus two, but at least 6. For example, 8
     * cores gives 14 and 2 cores gives 6. proceed() replaces this value, and the main looper adds
     * one when it stops.
     */
    private volatile int mMaxThreshold = Math.max(Runtime.getRuntime().availableProcessors() * 2 - 2, 6);
    private long startTime;
    /**
     * Built by confirmTaskPriority(); the scheduling loop removes nodes from these lists as it
     * dispatches them.
     */
    private List<TaskNode> mHighPriorityTaskNodes;
    private List<TaskNode> mLatencyTaskNodes;
    private final CountDownLatch mBlockLatch;
    /**
     * Set to true once the main looper has taken its stop signal.
     */
    private volatile boolean isMainThreadLooperDone = false;

    /**
     * Priorities are settled here, before run(), so the lists built later see the painted values.
     */
    public TaskDispatcherV2(Executor executor, List<TaskNode> mCollectedTaskNodes) {
        this.executor = executor;
        this.mCollectedTaskNodes = mCollectedTaskNodes;
        //给节点着色
        nodePainting(mCollectedTaskNodes);
        int blockTaskCount = getBlockTaskCount(mCollectedTaskNodes);
        mBlockLatch = new CountDownLatch(blockTaskCount);
    }

    /**
     * 将任务分为高优和最低优
     */
    private void confirmTaskPriority() {
        DirectedGraphWalker walker = new DirectedGraphWalker(mCollectedTaskNodes);
        walker.findCycle();
        List<TaskNode> highPriorityTaskNodes = new ArrayList<>();
        List<TaskNode> latencyTaskNodes = new ArrayList<>();
        //阻塞主线程、主线程任务、自身或依赖任务中存在阻塞主线程、主线程的任务为高优
        for (TaskNode taskNode : mCollectedTaskNodes) {
            // High and Default nodes go to the first phase; everything else waits for proceed().
            if (hasHigherPriority(taskNode)) {
                highPriorityTaskNodes.add(taskNode);
                //去除任务后继中的低优任务
                removeLowPrioritySuccessor(taskNode);
            } else latencyTaskNodes.add(taskNode);
        }
        // The loop scans in this order and stops adding at the threshold, so when a round is cut
        // short, ready nodes with a higher ordinal win.
        Collections.sort(highPriorityTaskNodes, taskComparator);
        mHighPriorityTaskNodes = highPriorityTaskNodes;
        for (TaskNode taskNode : highPriorityTaskNodes) {
            Logger.log(taskNode.getSimpleName() + ",block:" + taskNode.isBlockMainThread() + ",priority:" + taskNode.getPriority());
        }
        Logger.log("===================================");
        Collections.sort(latencyTaskNodes, taskComparator);
        mLatencyTaskNodes = latencyTaskNodes;
        for (TaskNode taskNode : latencyTaskNodes) {
            Logger.log(taskNode.getSimpleName() + ",block:" + taskNode.isBlockMainThread() + ",priority:" + taskNode.getPriority());
        }
    }

    /**
     * 任务分发核心逻辑
     */
    private void dispatch(Executor asyncExecutor) {
        List<TaskNode> doNextRoundList = new ArrayList<>();
        asyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int thisRoundIndex = 1;
                //首次启动执行任务
                sendMessage();
                while (true) {
                    doNextRoundList.clear();
                    //保证始终有主线程消息执行
                    if (!highPriorityContainMainThreadTask()) {
                        // Checks the high list only, since painting raises a Low main-thread node
                        // to Default. Once every main-thread node there has been dispatched, the
                        // stop signal is queued behind them.
                        mainTaskQueue.offer(TaskDispatcher.MainThreadTask.emptyTask());
                    }
                    //任务全部执行完成
                    if (isTaskEmpty()) {
                        // Exits once both lists are empty, meaning all nodes have been dispatched,
                        // not necessarily finished.
                        break;
                    }
                    try {
                        // Blocks until the seed, a finished task or proceed() posts a wake-up;
                        // while the high list is empty and proceed() has not been called, the loop
                        // waits here.
                        dispatchMsgQueue.take();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Free slots for this round. For example, a cap of 14 with 10 bodies running
                    // leaves 4; zero or less dispatches nothing, and the loop waits for the next
                    // wake-up.
                    int threshold = mMaxThreshold - mCurrentThreshold.get();
                    // Returns the field list itself, so removing dispatched nodes below also
                    // shrinks mHighPriorityTaskNodes or mLatencyTaskNodes.
                    List<TaskNode> remainingTasks = getRemainingTasks();
                    //任务分发
                    for (TaskNode taskNode : remainingTasks) {
                        // Ready nodes beyond the threshold stay in the list for a later round.
                        if (taskNode.shouldExecute() && doNextRoundList.size() < threshold) {
                            doNextRoundList.add(taskNode);
                        }
                    }
                    if (doNextRoundList.isEmpty()) {
                        continue;
                    }
                    for (TaskNode next : doNextRoundList) {
                        if (next.getThreadMode() == ThreadMode.MAIN) {
                            mainDispatch(next, thisRoundIndex);
                        } else {
                            asyncDispatch(asyncExecutor, next, thisRoundIndex);
                        }
                    }
                    thisRoundIndex++;
                    //本轮循环过后，将已分发任务从列表中移除
                    remainingTasks.removeAll(doNextRoundList);
                }
            }
        });
    }

    private boolean hasHigherPriority(TaskNode taskNode) {
        // Default counts as high too; any other priority is handled as Low.
        return taskNode.getPriority() == Priority.High || taskNode.getPriority() == Priority.Default;
    }

    /**
     * 主线程任务调度
     */
    private void mainDispatch(final TaskNode taskNode, final int dispatchIndex) {
        // The runnable executes on the thread that called run(), inside
        // startMainThreadTaskLooper().
        mainTaskQueue.offer(new TaskDispatcher.MainThreadTask(getDispatchRunnable(taskNode, dispatchIndex)));
    }

    /**
     * 异步任务调度
     */
    private void asyncDispatch(Executor executor, final TaskNode taskNode, final int dispatchIndex) {
        executor.execute(getDispatchRunnable(taskNode, dispatchIndex));
    }

    /**
     * Used by both dispatch paths, so the running count, timing and completion handling are
     * identical on the main thread and on the executor.
     */
    private Runnable getDispatchRunnable(final TaskNode taskNode, final int dispatchIndex) {
        return new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                // Counted here rather than at dispatch, so the count covers only bodies executing
                // now.
                mCurrentThreshold.incrementAndGet();
                taskNode.execute();
                mCurrentThreshold.decrementAndGet();
                // dispatchTime is the start offset from run(); for example, starting 120 ms after
                // run() and ending at 150 ms gives dispatchTime 120 and duration 30.
                long dispatchTime = start - startTime;
                long duration = System.currentTimeMillis() - start;
                taskDoneMsgDispatch(taskNode, dispatchTime, duration, dispatchIndex);
            }
        };
    }

    /***
     * 任务完成消息分发
     */
    private void taskDoneMsgDispatch(final TaskNode taskNode, long dispatchTime, long duration, final int dispatchIndex) {
        String taskNodeName = taskNode.getSimpleName();
        String threadName = Thread.currentThread().getName();
        taskTimeCost.put(taskNode, new TaskTimeCost(taskNodeName, threadName, duration, dispatchTime));
        // Wakes the scheduling loop so nodes waiting on this one, or on a free slot, can be handed
        // out.
        sendMessage();
        //任务执行完成，减少主线程阻塞CountDown
        if (taskNode.isBlockMainThread()) {
            mBlockLatch.countDown();
        }
        Logger.log("第" + dispatchIndex + "轮：结束时间" + (dispatchTime + duration) + "," + "消耗时间：" + duration + ",开始时间:" + dispatchTime + ",剩余阻塞主线程的任务数" + mBlockLatch.getCount() + ",任务:" + taskNode.getSimpleName() + ",thread:" + threadName);
    }

    /**
     * Posts a wake-up only if none is pending, so several completions before the next take() lead
     * to one rescan.
     */
    private void sendMessage() {
        if (dispatchMsgQueue.isEmpty()) {
            dispatchMsgQueue.offer(new Object());
        }
    }

    /**
     * Runs on the thread that called run() until it takes the stop signal, executing main-thread
     * tasks one at a time in queue order. An interrupt is printed and the loop keeps waiting.
     */
    private void startMainThreadTaskLooper() {
        while (true) {
            try {
                TaskDispatcher.MainThreadTask mainThreadTask = mainTaskQueue.take();
                if (mainThreadTask.runnable == null) {
                    break;
                }
                mainThreadTask.runnable.run();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // With the main thread no longer running tasks, the cap grows by one so another task can
        // run at once.
        isMainThreadLooperDone = true;
        //多占用一个线程
        mMaxThreshold += 1;
    }

    /**
     * The first pass raises Low main-thread or blocking nodes to Default and sets other nodes to
     * Low unless isHighPriority() is true. The second pass walks a queue seeded with every node:
     * for each High/Default node, each getAncestor() node that is not High/Default is raised to
     * Default and queued, so the raise spreads back along chains. For example, with main-thread C
     * whose ancestor B has ancestor A, both Low, C raises B, and B then raises A. A node is raised
     * at most once, which ends the walk.
     */
    private void nodePainting(List<TaskNode> mCollectedTaskNodes) {
        if (mCollectedTaskNodes == null || mCollectedTaskNodes.isEmpty()) {
            return;
        }
        for (TaskNode taskNode : mCollectedTaskNodes) {
            //非主线程且不阻塞主线程的任务为低优；跳过已经被标记为高优的节点
            if (taskNode.isBlockMainThread() || taskNode.getThreadMode() == ThreadMode.MAIN) {
                if (taskNode.getPriority() == Priority.Low) {
                    //主线程任务、阻塞主线程任务自身为高优
                    taskNode.setPriorityDefault();
                }
            } else {
                //高优任务直接跳过
                if (taskNode.isHighPriority()) continue;
                //非阻塞主线程且非主线程任务、也非高优，则优先级为最低
                taskNode.setPriority(Priority.Low);
            }
        }

        Queue<TaskNode> taskQueue = new LinkedList<>();
        //从该集合中取出任务依次向上检查，将相关任务标记为高优
        taskQueue.addAll(mCollectedTaskNodes);
        while (!taskQueue.isEmpty()) {
            TaskNode taskNode = taskQueue.poll();
            if (hasHigherPriority(taskNode)) {
                List<TaskNode> ancestors = taskNode.getAncestor();
                if (ancestors == null || ancestors.isEmpty()) {
                    continue;
                }
                //将前继任务中为低优的任务标记位高优，将标记位高优得任务再添加到队列中
                for (TaskNode node : ancestors) {
                    //只要不是高优任务，就一定是低优任务
                    if (!hasHigherPriority(node)) {
                        node.setPriorityDefault();
                        //避免重复节点
                        if (!taskQueue.contains(node)){
                            taskQueue.offer(node);
                        }
                    }
                }
            }
        }
    }

    /**
     * Gives the latch its starting count; with no blocking nodes, await() returns true at once.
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
     * 从集合中移除低优任务
     */
    private void removeLowPrioritySuccessor(TaskNode taskNode) {
        // Moves each successor that is not High/Default out of the node's own getSuccessor() list,
        // in place, and into setVirtualSuccessor(). Only High/Default successors remain; a node
        // without a successor list is left as is.
        List<TaskNode> diff = new ArrayList<>();
        if (taskNode.getSuccessor() == null) return;
        if (hasHigherPriority(taskNode)) {
            for (TaskNode node : taskNode.getSuccessor()) {
                if (!hasHigherPriority(node)) {
                    diff.add(node);
                }
            }
            taskNode.getSuccessor().removeAll(diff);
            taskNode.setVirtualSuccessor(diff);
        }
    }

    /**
     * 判断高优任务中是否含有主线程任务
     */
    private boolean highPriorityContainMainThreadTask() {
        // The high list shrinks as nodes are dispatched, so this turns false once its last
        // main-thread node has been handed out.
        if (mHighPriorityTaskNodes != null && !mHighPriorityTaskNodes.isEmpty()) {
            for (TaskNode next : mHighPriorityTaskNodes) {
                if (next.getThreadMode() == ThreadMode.MAIN) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isTaskEmpty() {
        // Needs confirmTaskPriority() to have run first, because both lists are null until then.
        return mHighPriorityTaskNodes.isEmpty() && mLatencyTaskNodes.isEmpty();
    }

    private List<TaskNode> getRemainingTasks() {
        // Until proceed() is called, only the high list is served, even after it is empty.
        return !mPriorityTaskFinished.get() ? mHighPriorityTaskNodes : mLatencyTaskNodes;
    }


    @Override
    public void run() {
        // The lists must exist before dispatch() submits the loop that reads them; this call then
        // blocks in the main looper.
        startTime = System.currentTimeMillis();
        confirmTaskPriority();
        dispatch(executor);
        startMainThreadTaskLooper();
    }

    @Override
    public void proceed() {
        // Opens the Low phase and lowers the cap to half the core count, at least 3 (8 cores gives
        // 4). It posts a wake-up unconditionally so a loop waiting on an empty high list rescans.
        mPriorityTaskFinished.set(true);
        mMaxThreshold = Math.max(Runtime.getRuntime().availableProcessors() / 2, 3);
        dispatchMsgQueue.offer(new Object());
    }

    @Override
    public boolean await() {
        try {
            // Waits at most 5000 ms; false means a timeout or an interrupt came before every
            // blocking task finished.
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
        // Returns the map itself, which keeps filling while tasks run.
        return taskTimeCost;
    }
}
