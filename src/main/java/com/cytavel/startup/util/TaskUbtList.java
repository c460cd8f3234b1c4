/*
 * Process-wide collector of task timing records. It is a lazily created singleton that holds a
 * synchronized list, which DispatchRunnable appends to from whatever thread a task runs on.
 */
package com.cytavel.startup.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TaskUbtList {

    private List<TaskUbtBean> taskUbtList = Collections.synchronizedList(new ArrayList<TaskUbtBean>());

    private static volatile TaskUbtList instance;

    public static TaskUbtList getInstance() {
        // Double-checked locking on a volatile field creates exactly one instance, and only a
        // fully built instance is ever published.
        if (instance == null) {
            synchronized (TaskUbtList.class) {
                if (instance == null) {
                    instance = new TaskUbtList();
                }
            }
        }
        return instance;
    }

    private TaskUbtList() {

    }


    /**
     * Builds one record per call; the duration arrives already formatted as a string.
     */
    public synchronized void addTaskUbt(String taskName, String taskDuration, String taskPhase, String taskType) {

        try {
            TaskUbtBean taskBean = new TaskUbtBean();
            taskBean.taskName = taskName;
            taskBean.taskDuration = taskDuration;
            taskBean.taskPhase = taskPhase;
            taskBean.taskType = taskType;
            taskUbtList.add(taskBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void addTaskUbtList(List<TaskUbtBean> list) {

        // Null or empty input is ignored.
        if (list == null || list.isEmpty()) {
            return;
        }

        getTaskUbt().addAll(list);

    }


    public List<TaskUbtBean> getTaskUbt() {
        // Returns the live list, not a copy, so callers that iterate over it should synchronize on
        // it.
        return taskUbtList;
    }

}
