package com.cytavel.startup.v2.task.inter;

/**
 * 由任务自己声明优先级；未实现的任务为 Default
 */
public interface ITaskPriority {
    Priority getPriority();
}
