package com.cytavel.startup.v2.logger;

/**
 * 启动任务日志输出
 */
public interface ILog {
    void d(String log);
}
