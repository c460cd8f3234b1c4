/*
 * Runs startup tasks either through a V2 task manager, via an adapter, or through its own
 * dependency-ordered scheduler when V2 is off. In the legacy path, addTask records each task, the
 * classes it depends on and whether the main thread must wait for it. start, on the main thread,
 * sorts the tasks, sizes a latch to that wait count, submits background tasks to their executors
 * and runs main-thread tasks inline. markTaskDone and satisfyChildren record finished classes,
 * count down the latch and satisfy dependents. await blocks up to five seconds on the latch before
 * reporting the elapsed time.
 */
package com.cytavel.startup;

import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.cytavel.startup.sort.TaskSort;
import com.cytavel.startup.task.DispatchRunnable;
import com.cytavel.startup.task.Task;
import com.cytavel.startup.util.BaseDispatcher;
import com.cytavel.startup.util.StartupLog;
import com.cytavel.startup.util.StartupU;
import com.cytavel.startup.util.TaskUbtBean;
import com.cytavel.startup.util.TaskUbtList;
import com.cytavel.startup.v2.adapter.ITaskAdapter;
import com.cytavel.startup.v2.adapter.TaskNodeAdapter;
import com.cytavel.startup.v2.logger.Logger;
import com.cytavel.startup.v2.task.TaskManager;
import com.cytavel.startup.v2.task.dispatch.TaskTimeCost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务分发器
 */
public class TaskDispatcher extends BaseDispatcher {

    static final String logTag = "TaskDispatcher，";
    private static Application application;
    private static boolean mainProcess;
    // 已添加的Task
    private List<Task> tasks = new ArrayList<>();
    // 仅仅用来存在task的Class
    private List<Class<? extends Task>> taskClasses = new ArrayList<>();
    // 已完成的Task的Class
    private List<Class<? extends Task>> finishedTaskClasses = Collections.synchronizedList(new ArrayList<>());
    // 被依赖的Task类 -> 依赖它的Task列表
    private HashMap<Class<? extends Task>, ArrayList<Task>> dependedTaskMap = new HashMap<>();
    /**
     * Counts background tasks with needWait set, and start uses it as the latch size. With two
     * such tasks the latch starts at 2, and await returns once both have called markTaskDone.
     */
    private AtomicInteger needWaitCount = new AtomicInteger();//保存需要Wait的Task的数量
    private ITaskAdapter<Task> taskAdapter = new TaskNodeAdapter();
    private TaskManager taskManager = TaskManager.getInstance();
    // 在主线程执行的task
    private volatile List<Task> mainThreadTasks = new ArrayList<>();
    // 阻塞主线程的的countDownLatch
    private CountDownLatch finishLatch;

    /**
     * Only the first call stores the Application, works out whether this is the main process and
     * turns debug logging on when onRelease is false. Every call returns a new dispatcher with
     * empty task lists.
     */
    public static TaskDispatcher init(Application application, boolean onRelease) {
        if (TaskDispatcher.application == null) {
            TaskDispatcher.application = application;
            mainProcess = StartupU.isMainProcess(application);
            StartupLog.setDebug(!onRelease);
        }
        return new TaskDispatcher();
    }

    public static Application getApplication() {
        return application;
    }

    private long startTime;

    /**
     * 上报主线程阻塞时间
     */
    private void reportBlockMainThreadTime(boolean isBlock) {
        try {
            String taskName = taskManager.isV2Enable() ? "AllBlockMainThreadTime_V2" : "AllBlockMainThreadTime";
            long endTime = System.currentTimeMillis();
            // Milliseconds from start() to the end of await. For example, a start at 1000 and an
            // end at 1350 gives 350, which is reported as a string.
            long taskCost = endTime - startTime;
            TaskUbtList.getInstance().addTaskUbt(taskName, String.valueOf(taskCost), TaskUbtBean.TASK_PHASE_APP_INIT, "task");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dispatchTask(Task task) {
        // Main-thread tasks are only queued here; they run after every background task has been
        // submitted.
        if (task.runOnMainThread()) {
            mainThreadTasks.add(task);
        } else {
            if (TextUtils.equals("LogTask", task.getClass().getSimpleName())) {
                StartupLog.i(logTag + "LogTask即将被线程池调用...");
            }
            // Each background task runs on the executor it names, wrapped in a DispatchRunnable
            // that also receives this dispatcher.
            task.runOn().submit(new DispatchRunnable(task, this));
        }
    }

    /**
     * 当前是否是主进程
     */
    public static boolean isMainProcess() {
        return mainProcess;
    }

    /**
     * 需要等待其它线程的Task
     */
    private boolean needWait(Task task) {
        // Main-thread tasks never count toward the latch, even with needWait set, because they run
        // inline inside start.
        return !task.runOnMainThread() && task.needWait();
    }

    /**
     * 保存所有依赖map
     */
    private void collectDepends(Task task) {
        // Registers the task as a dependent of each class in dependsOn, so satisfyChildren can
        // find it by the finished task's class; a null or empty list adds nothing.
        List<Class<? extends Task>> depends = task.dependsOn();
        if (null != depends && depends.size() > 0) {
            for (Class<? extends Task> cls : depends) {
                // 获取Task类对应的Task（当前Task的前置依赖）
                ArrayList<Task> tasks = dependedTaskMap.get(cls);
                // 如果没有，则新建Task列表
                if (null == tasks) {
                    tasks = new ArrayList<>();
                    // 保存依赖关系
                    dependedTaskMap.put(cls, tasks);
                }
                tasks.add(task);
                // 如果前置依赖任务已经执行，则直接减Task任务的前置依赖--
                if (finishedTaskClasses.contains(cls)) {
                    // A dependency already recorded as finished is satisfied on the spot, since
                    // its completion has already passed.
                    Log.e(logTag, "collectDepends,mFinishedTasks == 不应该发生的 " + task.getClass().getSimpleName());
                    task.satisfy();
                }
            }
        }
    }

    /**
     * 把所有运行在主线程的Task放到主线程中
     * 等待Task分发完成之后，
     */
    private void dispatchMainThreadTasks() {
        long start = System.currentTimeMillis();
        // Runs on the calling thread, which start requires to be the main thread, in the sorted
        // order in which dispatchAllTasks queued them.
        for (Task task : mainThreadTasks) {
            long taskStart = System.currentTimeMillis();
            new DispatchRunnable(task, this).run();
            StartupLog.i(logTag + "real main " + task.getClass().getSimpleName() + " cost==" + (System.currentTimeMillis() - taskStart));
        }
        StartupLog.i(logTag + "mainTask cost ==" + (System.currentTimeMillis() - start));
    }

    /**
     * 分发所有任务
     */
    private void dispatchAllTasks() {
        for (Task task : tasks) {
            // 非主进程，onlyInMainProcess == true，直接标记完成，不执行任务
            if (task.onlyInMainProcess() && !mainProcess) {
                // Outside the main process a main-process-only task is recorded as done without
                // running, which also counts the latch down if it is a waiting task.
                markTaskDone(task);
            } else {
                // 分发任务：根据runOn执行对应线程池，或者放到主线程中
                dispatchTask(task);
            }
            task.setSend(true);
        }
    }

    /**
     * 打印调试信息
     */
    private void printDebugInfo() {
        //task分发的log信息
        StartupLog.i(logTag + "needWait size : " + needWaitCount.get());
        if (StartupLog.isDebug()) {
            for (Class<? extends Task> cls : dependedTaskMap.keySet()) {
                ArrayList<Task> arrayList = dependedTaskMap.get(cls);
                StartupLog.i(logTag + "cls " + cls.getSimpleName() + "   " + arrayList.size());
                for (Task task : arrayList) {
                    StartupLog.i("cls       " + task.getClass().getSimpleName());
                }
            }
        }
    }

    /**
     * 上报Task执行耗时
     */
    private void reportTaskCost() {
        List<TaskTimeCost> reportList = taskManager.getTaskTimeCost();
        List<TaskUbtBean> taskUbtBeans = new ArrayList<>();
        for (TaskTimeCost taskTimeCost : reportList) {
            TaskUbtBean bean = new TaskUbtBean();
            bean.taskName = taskTimeCost.taskName + "_V2";
            bean.taskDuration = taskTimeCost.costTime + "";
            bean.taskPhase = TaskUbtBean.TASK_PHASE_APP_INIT;
            bean.taskType = "task";
            taskUbtBeans.add(bean);
        }
        TaskUbtList.getInstance().addTaskUbtList(taskUbtBeans);
    }

    public TaskDispatcher addTask(Task task) {
        // With V2 on, the task goes only to the adapter and none of the legacy bookkeeping runs.
        // On the legacy path a null task is skipped.
        if (taskManager.isV2Enable()) {
            taskAdapter.addTask(task);
        } else {
            if (task != null) {
                collectDepends(task);  //保存前置执行任务
                tasks.add(task);
                taskClasses.add(task.getClass());
                // 非主线程且需要wait的Task
                if (needWait(task)) {// 需要阻塞主线程的Task
                    // 需要wait的Task数量+1
                    needWaitCount.getAndIncrement();
                }
            }
        }
        return this;
    }

    public void start() {
        startTime = System.currentTimeMillis();

        if (taskManager.isV2Enable()) {
            taskManager.start(taskAdapter);
        } else {
            // The legacy path runs main-thread tasks inline, so it refuses any other thread.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                throw new RuntimeException("must be called from UiThread");
            }

            if (tasks.size() > 0) {
                printDebugInfo();//打印信息
                tasks = TaskSort.getSortResult(tasks, taskClasses);// 根据依赖关系给Task排序
                // Created after all addTask calls and before dispatch, so a markTaskDone from any
                // waiting task finds the latch in place.
                finishLatch = new CountDownLatch(needWaitCount.get());//初始化CountDownLatch,
                dispatchAllTasks();
                //所有任务处理完成后，执行主线程中的任务
                dispatchMainThreadTasks();
            }
        }
    }

    /**
     * 等待，根据CountDownLatch去判断
     */
    public void await() {
        boolean isBlock = false;

        if (taskManager.isV2Enable()) {
            // A false result from the task manager's await is taken as blocked.
            isBlock = !taskManager.await();
            reportTaskCost();
        } else {
            try {
                if (StartupLog.isDebug()) {
                    StartupLog.i(logTag + "await,mNeedWaitCount.get()" + needWaitCount.get());
                    StartupLog.i(logTag + "await,mCountDownLatch.getCount()==" + (finishLatch == null ? 0 : finishLatch.getCount()));
                }
                // With no waiting tasks finishLatch may be null, so the wait is skipped. Otherwise
                // the main thread waits at most 5000 ms, and a timeout sets isBlock.
                if (needWaitCount.get() > 0) {
                    // 等待需要wait的Task，执行完毕
                    isBlock = !finishLatch.await(5000, TimeUnit.MILLISECONDS);
                }
                Logger.log("---^^^^^await end：" + (System.currentTimeMillis() - startTime));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        reportBlockMainThreadTime(isBlock);
    }

    /**
     * 标记任务的完成
     */
    @Override
    public void markTaskDone(Task task) {
        // 加入已完成的队列
        finishedTaskClasses.add(task.getClass());
        StartupLog.i(logTag + task.getClass().getSimpleName() + " is markTaskDone,mFinishedTasks.size() == " + finishedTaskClasses.size());
        // Only waiting background tasks were counted into the latch, so only they count it down.
        // The latch exists by then because start creates it before dispatching.
        if (needWait(task)) {
            // 如果是需要阻塞主线程的任务，在完成后，减去需要等待的Task数量
            finishLatch.countDown();
            StartupLog.i(logTag + "markTaskDone,needWait task is" + task.getClass().getSimpleName());
        }
    }


    @Override
    public void satisfyChildren(Task launchTask) {
        // Finds the tasks that listed this task's class in dependsOn and satisfies each one. A
        // class nobody depends on has no entry, so nothing happens.
        ArrayList<Task> arrayList = dependedTaskMap.get(launchTask.getClass());
        if (arrayList != null && arrayList.size() > 0) {
            for (Task task : arrayList) {
                StartupLog.i(logTag + "satisfyChildren，launchTask == " + launchTask + "，mDependedHashMap，task == " + task);
                task.satisfy();
            }
        }
    }
}
