package com.cytavel.startup.launcher.taskload;

import android.util.Log;

import app.cytavel.executor.DispatcherExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * 一个波次的任务：start() 把本波次任务并行提交到线程池，全部结束后返回。
 */
public class HBTaskNode {

    private static final String TAG = "HBTaskNode";
    private final int wave;
    private final List<HBTask> tasks = new ArrayList<>();

    public HBTaskNode(int wave) {
        this.wave = wave;
    }

    public void addTask(HBTask task) {
        tasks.add(task);
    }

    public void start() {
        List<Future<?>> futures = new ArrayList<>(tasks.size());
        for (HBTask task : tasks) {
            futures.add(DispatcherExecutor.getIOExecutor().submit(task));
        }
        for (int i = 0; i < futures.size(); i++) {
            try {
                futures.get(i).get();
            } catch (ExecutionException e) {
                Log.e(TAG, "wave " + wave + " task " + tasks.get(i).getName() + " failed", e.getCause());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
