package com.cytavel.startup.v2.task.impl;

import android.util.Log;

import com.cytavel.startup.v2.task.ThreadMode;
import com.cytavel.startup.v2.task.inter.ITaskInternal;
import com.cytavel.startup.v2.task.inter.ITaskStamp;
import com.cytavel.startup.v2.task.inter.Priority;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 任务图中的一个节点：前继（ancestor）全部完成后才可执行，执行完成后后继才可能满足条件。
 */
public class TaskNode {

    private static final String TAG = "TaskNode";

    private final ITaskStamp taskStamp;
    private final ITaskInternal taskInternal;
    private final ThreadMode threadMode;
    private final boolean blockMainThread;
    private volatile Priority priority;

    private final List<TaskNode> ancestor = new ArrayList<>();
    private final List<TaskNode> successor = new ArrayList<>();
    /** 被移出 successor 的低优后继，依赖关系仍以 ancestor 为准 */
    private List<TaskNode> virtualSuccessor = new ArrayList<>();

    private volatile boolean started;
    private final CountDownLatch finishLatch = new CountDownLatch(1);

    TaskNode(ITaskStamp taskStamp, ITaskInternal taskInternal, ThreadMode threadMode, boolean blockMainThread) {
        this.taskStamp = taskStamp;
        this.taskInternal = taskInternal;
        this.threadMode = threadMode;
        this.blockMainThread = blockMainThread;
        Priority stampPriority = taskStamp.getPriority();
        this.priority = stampPriority == null ? Priority.Default : stampPriority;
    }

    /**
     * 执行任务。任务抛出的异常只记录，节点仍算完成，后继任务照常分发。
     */
    public void execute() {
        started = true;
        try {
            if (taskInternal != null) {
                taskInternal.run();
            }
        } catch (Throwable t) {
            Log.e(TAG, getName() + " failed", t);
        } finally {
            finishLatch.countDown();
        }
    }

    /**
     * 未执行且前继全部完成
     */
    public boolean shouldExecute() {
        if (started) {
            return false;
        }
        for (TaskNode node : ancestor) {
            if (!node.isFinished()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 阻塞当前线程，直到前继全部完成
     */
    public void awaitDependency() {
        for (TaskNode node : ancestor) {
            try {
                node.finishLatch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public boolean isFinished() {
        return finishLatch.getCount() == 0;
    }

    void addAncestor(TaskNode node) {
        ancestor.add(node);
    }

    void addSuccessor(TaskNode node) {
        successor.add(node);
    }

    public List<TaskNode> getAncestor() {
        return ancestor;
    }

    public List<TaskNode> getSuccessor() {
        return successor;
    }

    public List<TaskNode> getVirtualSuccessor() {
        return virtualSuccessor;
    }

    public void setVirtualSuccessor(List<TaskNode> virtualSuccessor) {
        this.virtualSuccessor = virtualSuccessor;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public void setPriorityDefault() {
        this.priority = Priority.Default;
    }

    public boolean isHighPriority() {
        return priority == Priority.High;
    }

    public ThreadMode getThreadMode() {
        return threadMode;
    }

    public boolean isBlockMainThread() {
        return blockMainThread;
    }

    public ITaskStamp getTaskStamp() {
        return taskStamp;
    }

    public String getName() {
        return taskStamp.getName();
    }

    public String getSimpleName() {
        return taskStamp.getSimpleName();
    }

    @Override
    public String toString() {
        return getSimpleName();
    }
}
