/*
 * Collects legacy Task objects and builds one TaskNodeBuilder per task, then links the builders
 * into a dependency graph of TaskNode objects for the v2 dispatcher. addTask registers each task
 * under its stamp name and recursively adds the sub-tasks of containers. getCollectedTaskNodes
 * runs convert lazily, which resolves each task's dependency names to registered builders and
 * wires successor and ancestor links. Adding a new task clears the converted flag, so the next
 * read rebuilds the node list.
 */
package com.cytavel.startup.v2.adapter;

import com.cytavel.startup.task.Task;
import com.cytavel.startup.task.TaskFinishCallBack;
import com.cytavel.startup.v2.task.ThreadMode;
import com.cytavel.startup.v2.task.impl.TaskNode;
import com.cytavel.startup.v2.task.impl.TaskNodeBuilder;
import com.cytavel.startup.v2.task.inter.ITaskInternal;
import com.cytavel.startup.v2.task.inter.ITaskStamp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskNodeAdapter implements ITaskAdapter<Task> {

    /**
     * True only while the node list reflects every added task; addTask resets it.
     */
    private boolean convertFlag = false;

    private final List<Task> mOriginTasks = new ArrayList<>(64);
    private final Map<String, Task> mOriginTaskMap = new HashMap<>(64);

    private final Map<Task, TaskNodeBuilder> mTaskNodeBuilderMap = new HashMap<>(64);
    private final List<TaskNode> mCollectedTaskNodes = new ArrayList<>(64);


    /**
     * Walks every dependency name from the task's stamp. Each name is resolved against the tasks
     * added so far.
     */
    private void collectTaskDependencies(TaskNodeBuilder taskNodeBuilder, Task parent) {
        if (parent == null || taskNodeBuilder == null) {
            return;
        }
        ITaskStamp iTaskStamp = taskNodeBuilder.getTaskStamp();
        List<String> dependsOn = iTaskStamp.dependsOn();
        for (String name : dependsOn) {
            collectTaskDependencies(taskNodeBuilder, name);

        }
    }

    private void collectTaskDependencies(TaskNodeBuilder taskNodeBuilder, String name){

        Task apm = mOriginTaskMap.get(name);
        TaskNodeBuilder parentTaskNodeBuilder=mTaskNodeBuilderMap.get(apm);
        // A name that matches no added task is ignored and leaves no edge in the graph.
        if (apm == null||parentTaskNodeBuilder==null) {
            return;
        }
        parentTaskNodeBuilder.addSuccessor(taskNodeBuilder.builder());
        taskNodeBuilder.addAncestor(parentTaskNodeBuilder.builder());
    }



    private TaskNodeAdapter convert() {
        mCollectedTaskNodes.clear();
        for (Task task : mOriginTasks) {
            TaskNodeBuilder taskNodeBuilder = mTaskNodeBuilderMap.get(task);
            collectTaskDependencies(taskNodeBuilder, task);
            TaskNode mCurrentNode = taskNodeBuilder.builder();
            mCollectedTaskNodes.add(mCurrentNode);
        }
        convertFlag = true;
        return this;
    }

    @Override
    public TaskNodeAdapter addSubTaskContainer(ISubTaskContainer iSubTaskContainer) {
        List<SubTask> subTaskList = iSubTaskContainer.getSubTaskList();
        if (subTaskList != null) {
            for (SubTask subTask : subTaskList) {
                addTask(subTask);
            }
        }
        return this;
    }

    @Override
    public TaskNodeAdapter addTask(Task task) {
        // A task already in the list, compared with equals, is ignored. This registers a sub-task
        // only once even if two containers list it.
        if (mOriginTasks.contains(task)) {
            return this;
        }
        mOriginTasks.add(task);
        TaskNodeBuilder taskNodeBuilder = getTaskNodeBuilder(task);
        mTaskNodeBuilderMap.put(task, taskNodeBuilder);
        // If two tasks share a stamp name, the later one replaces the earlier in the name map, so
        // dependencies on that name resolve to the later task.
        mOriginTaskMap.put(taskNodeBuilder.getTaskStamp().getName(), task);
        convertFlag = false;
        // The container is registered before its sub-tasks, so the node list keeps parent-first
        // order.
        if (task instanceof ISubTaskContainer) {
            addSubTaskContainer((ISubTaskContainer) task);
        }
        return this;
    }

    @Override
    public List<TaskNode> getCollectedTaskNodes() {
        if (!convertFlag) {
            convert();
        }
        return mCollectedTaskNodes;
    }



    @Override
    public TaskNodeBuilder getTaskNodeBuilder(final Task task) {
        TaskNodeBuilder taskNodeBuilder = new TaskNodeBuilder();
        
        // Thread mode and the blocking flag are read once, when the builder is created.
        taskNodeBuilder.threadMode(task.runOnMainThread() ? ThreadMode.MAIN : ThreadMode.ASYNC);
        taskNodeBuilder.isBlockMainThread(task.needWait());
        taskNodeBuilder.taskStamp(new OriginTaskStampImpl(task));
        taskNodeBuilder.taskInternal(new ITaskInternal() {
                    @Override
                    public void run() {

                        // The task body runs first, then the tail runnable, then the finish
                        // callback, one after another in this method. If run throws, neither the
                        // tail nor the callback runs.
                        if (task != null) {
                            task.run();

                            Runnable tailTask = task.getTailRunnable();
                            if (tailTask != null) {
                                tailTask.run();
                            }

                            TaskFinishCallBack callBack = task.getTaskFinishCallBack();
                            if (callBack != null) {
                                callBack.call();
                            }
                        }
                    }
                });
        return taskNodeBuilder;
    }
}
