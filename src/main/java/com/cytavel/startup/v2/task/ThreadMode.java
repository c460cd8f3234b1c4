package com.cytavel.startup.v2.task;

/**
 * 任务执行的线程：主线程或线程池
 */
public enum ThreadMode {
    MAIN,
    ASYNC
}
