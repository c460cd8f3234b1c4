package com.cytavel.startup.v2.adapter;

import java.util.List;

/**
 * 含子任务的任务，添加时子任务一并加入
 */
public interface ISubTaskContainer {
    List<SubTask> getSubTaskList();
}
