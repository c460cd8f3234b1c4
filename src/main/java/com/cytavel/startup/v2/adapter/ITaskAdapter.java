package com.cytavel.startup.v2.adapter;

import com.cytavel.startup.v2.task.impl.TaskNode;
import com.cytavel.startup.v2.task.impl.TaskNodeBuilder;

import java.util.List;

/**
 * 把某种任务转换成 TaskNode 图
 */
public interface ITaskAdapter<T> {

    ITaskAdapter<T> addTask(T task);

    ITaskAdapter<T> addSubTaskContainer(ISubTaskContainer container);

    /**
     * 所有已添加任务的节点，依赖关系已连好
     */
    List<TaskNode> getCollectedTaskNodes();

    TaskNodeBuilder getTaskNodeBuilder(T task);
}
