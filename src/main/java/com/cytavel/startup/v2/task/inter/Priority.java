package com.cytavel.startup.v2.task.inter;

/**
 * 任务优先级。分发时按 ordinal 倒序排，声明越靠后越先执行。
 */
public enum Priority {
    Low,
    Default,
    High
}
