package com.cytavel.startup.v2.task.inter;

import java.util.List;

/**
 * 任务的标识：名称、依赖的任务名称和优先级
 */
public interface ITaskStamp {

    /**
     * 依赖的任务名称（与对方的 getName 一致）
     */
    List<String> dependsOn();

    String getName();

    Priority getPriority();

    String getSimpleName();
}
