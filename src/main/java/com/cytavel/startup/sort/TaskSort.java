package com.cytavel.startup.sort;

import com.cytavel.startup.task.Task;
import com.cytavel.startup.util.StartupLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 按依赖关系给 Task 排序：被依赖的任务排在最前，其次是需要尽快执行的任务，最后是其余任务；
 * 每组内部保持拓扑顺序。
 */
public class TaskSort {

    /**
     * tasks 与 taskClasses 下标一一对应。依赖了未添加的 Task 类时抛出异常，否则该任务会一直等待。
     */
    public static synchronized List<Task> getSortResult(List<Task> tasks, List<Class<? extends Task>> taskClasses) {
        long start = System.currentTimeMillis();
        Set<Integer> dependedSet = new HashSet<>();
        Graph graph = new Graph(tasks.size());
        for (int i = 0; i < tasks.size(); i++) {
            Task task = tasks.get(i);
            List<Class<? extends Task>> depends = task.dependsOn();
            if (task.isSend() || depends == null || depends.isEmpty()) {
                continue;
            }
            for (Class<? extends Task> cls : depends) {
                int indexOfDepend = taskClasses.indexOf(cls);
                if (indexOfDepend < 0) {
                    throw new IllegalStateException(task.getClass().getSimpleName()
                            + " depends on " + cls.getSimpleName() + " that is not added");
                }
                dependedSet.add(indexOfDepend);
                graph.addEdge(indexOfDepend, i);
            }
        }
        List<Integer> indexList = graph.topologicalSort();

        List<Task> depended = new ArrayList<>();
        List<Task> runAsSoon = new ArrayList<>();
        List<Task> others = new ArrayList<>();
        for (int index : indexList) {
            Task task = tasks.get(index);
            if (dependedSet.contains(index)) {
                depended.add(task);
            } else if (task.needRunAsSoon()) {
                runAsSoon.add(task);
            } else {
                others.add(task);
            }
        }
        List<Task> result = new ArrayList<>(tasks.size());
        result.addAll(depended);
        result.addAll(runAsSoon);
        result.addAll(others);
        StartupLog.i("TaskSort cost " + (System.currentTimeMillis() - start) + "ms, order:" + names(result));
        return result;
    }

    private static String names(List<Task> tasks) {
        StringBuilder builder = new StringBuilder();
        for (Task task : tasks) {
            builder.append(' ').append(task.getClass().getSimpleName());
        }
        return builder.toString();
    }
}
