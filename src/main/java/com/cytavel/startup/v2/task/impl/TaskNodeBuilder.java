package com.cytavel.startup.v2.task.impl;

import com.cytavel.startup.v2.task.ThreadMode;
import com.cytavel.startup.v2.task.inter.ITaskInternal;
import com.cytavel.startup.v2.task.inter.ITaskStamp;

/**
 * 构建 TaskNode。builder() 每次返回同一个节点，节点建好后仍可连接前继和后继。
 */
public class TaskNodeBuilder {

    private ThreadMode threadMode = ThreadMode.ASYNC;
    private boolean blockMainThread;
    private ITaskStamp taskStamp;
    private ITaskInternal taskInternal;
    private TaskNode taskNode;

    public TaskNodeBuilder threadMode(ThreadMode threadMode) {
        this.threadMode = threadMode;
        return this;
    }

    public TaskNodeBuilder isBlockMainThread(boolean blockMainThread) {
        this.blockMainThread = blockMainThread;
        return this;
    }

    public TaskNodeBuilder taskStamp(ITaskStamp taskStamp) {
        this.taskStamp = taskStamp;
        return this;
    }

    public TaskNodeBuilder taskInternal(ITaskInternal taskInternal) {
        this.taskInternal = taskInternal;
        return this;
    }

    public ITaskStamp getTaskStamp() {
        return taskStamp;
    }

    public TaskNodeBuilder addSuccessor(TaskNode node) {
        builder().addSuccessor(node);
        return this;
    }

    public TaskNodeBuilder addAncestor(TaskNode node) {
        builder().addAncestor(node);
        return this;
    }

    public TaskNode builder() {
        if (taskNode == null) {
            taskNode = new TaskNode(taskStamp, taskInternal, threadMode, blockMainThread);
        }
        return taskNode;
    }
}
