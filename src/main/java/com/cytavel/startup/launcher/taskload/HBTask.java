package com.cytavel.startup.launcher.taskload;

/**
 * HBAppLauncher 中按波次执行的任务；同一波次的任务并行执行。
 */
public abstract class HBTask implements Runnable {

    /**
     * 任务名，HBAppLauncher 以它记录任务所在波次
     */
    public String getName() {
        return getClass().getName();
    }
}
