/*
 * Entry point for the v2 startup flow, a lazily created singleton. It takes the nodes collected by
 * a task adapter, hands them to a TaskDispatcherV2 on the default executor and runs it. await
 * blocks on the tasks the dispatcher waits for, logs the time elapsed since start, then lets
 * dispatch proceed. start must come before await or getTaskTimeCost, because both use the
 * dispatcher it creates. The v2 switch is static and set by either initialize overload.
 */
package com.cytavel.startup.v2.task;

import android.content.Context;
import android.content.SharedPreferences;

import app.cytavel.executor.DispatcherExecutor;

import com.cytavel.startup.v2.adapter.ITaskAdapter;
import com.cytavel.startup.v2.logger.Logger;
import com.cytavel.startup.v2.task.dispatch.IDispatcher;
import com.cytavel.startup.v2.task.dispatch.TaskDispatcherV2;
import com.cytavel.startup.v2.task.dispatch.TaskTimeCost;
import com.cytavel.startup.v2.task.impl.TaskNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * 启动任务 Manager
 */
public class TaskManager {

    private static TaskManager instance;
    /**
     * Stays true until an initialize call overrides it. The preference-based overload yields false
     * when the key is absent.
     */
    private static boolean v2Enable = true;
    private List<TaskNode> mCollectedTaskNodes;

    private IDispatcher mDispatcher;

    private long startTime;

    private static final String PREFERENCE_NAME = "CytaVel";
    private static final String KEY_STARTUP_OPTIMIZE_ON = "app_startup_optimize_v2_on";

    private TaskManager() {}


    public static TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }

        return instance;
    }


    /**
     * 初始化，通过配置来生效
     */
    public static void initialize(Context context){
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        v2Enable = preferences.getBoolean(KEY_STARTUP_OPTIMIZE_ON, false);
    }

    /**
     * 初始化，直接控制
     */
    public static void initialize(Context context, boolean on){
        // The context is not read here; the flag is taken directly.
        v2Enable = on;
    }

    /***
     * 等待阻塞任务完成，然后继续分发
     */
    public boolean await() {

        Logger.log("****start wait:"  + (System.currentTimeMillis() - startTime));
        boolean flag = mDispatcher.await();
        Logger.log("****end time:" + (System.currentTimeMillis() - startTime));

        if(!flag){
            Logger.log("***************TaskManager await failure");
        }

        // proceed runs even when await reports failure, so dispatch continues either way.
        mDispatcher.proceed();
        return flag;
    }

    /***
     * 获取任务耗时，该方法需要等待滿足條件后再调，否則會有偏差
     */
    public List<TaskTimeCost> getTaskTimeCost(){
        // Copies the map's values into a new list, in the map's iteration order.
        List<TaskTimeCost> timeCostList = new ArrayList<>();
        Map<TaskNode, TaskTimeCost> list = mDispatcher.getTaskTimeCost();
        for (TaskTimeCost taskTimeCost : list.values()) {
            timeCostList.add(taskTimeCost);
        }
        return timeCostList;
    }

    /**
     * 是否已生效
     */
    public boolean isV2Enable(){
        return v2Enable;
    }


    public void start(ITaskAdapter<?> taskAdapter) {
        mCollectedTaskNodes = taskAdapter.getCollectedTaskNodes();
        mDispatcher = new TaskDispatcherV2(DispatcherExecutor.getDefaultExecutor(), mCollectedTaskNodes);
        // The start time is taken just before run, so the times that await logs are measured from
        // the start of dispatch.
        startTime = System.currentTimeMillis();
        mDispatcher.run();
    }
}
