/*
 * Collects startup work and runs it through start(): main tasks run directly on the calling
 * thread, then view preloading is kicked off, then wave tasks run on the default dispatcher
 * executor in ascending wave order. The caller blocks until the wave job finishes or the timeout
 * passes, and a launcher can be started only once.
 */
package com.cytavel.startup.launcher.taskload;

import android.content.Context;
import android.util.SparseArray;

import app.cytavel.executor.DispatcherExecutor;

import com.cytavel.startup.launcher.HBAsyncViewItem;
import com.cytavel.startup.launcher.HBViewPreload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class HBAppLauncher {

    /**
     * Milliseconds the caller of start() waits for the wave job.
     */
    private static final long DEFAULT_TASK_TIMEOUT = 5000;
    private String mName = "HBTasks";
    /**
     * 1 means not started; start() sets it to 0 so a second call throws.
     */
    private int mFlowStatus;
    private long mTimeout = DEFAULT_TASK_TIMEOUT;
    private boolean mCancel = false;
    private Context mContext;
    /**
     * SparseArray keeps keys sorted, so valueAt(i) visits waves in ascending order: adding waves 3
     * then 1 runs wave 1 first.
     */
    private SparseArray<HBTaskNode> mWaveArray;
    private List<HBMainTask> mMainTasks;
    private Map<String, Integer> mTaskToWaveMap;

    public HBAppLauncher(Context context) {
        mContext = context;
        this.mFlowStatus = 1;
        this.mWaveArray = new SparseArray<>();
        this.mMainTasks = new ArrayList<>();
        this.mTaskToWaveMap = new HashMap<>();
    }

    private void startMainTask() {
        for (HBMainTask mainTask : mMainTasks) {
            mainTask.start();
        }
    }

    public HBAppLauncher addMainTask(HBMainTask task) {
        mMainTasks.add(task);
        return this;
    }

    public HBAppLauncher addPreloadView(HBAsyncViewItem viewItem) {
        HBViewPreload.getInstance().mViews.add(viewItem);
        return this;
    }

    /**
     * A null task is ignored; the node for a wave is created on first use, and a repeated task
     * name overwrites its recorded wave.
     */
    public HBAppLauncher addTask(int wave, HBTask task) {
        if (null != task) {
            HBTaskNode taskNode = mWaveArray.get(wave);
            if (taskNode == null) {
                taskNode = new HBTaskNode(wave);
                mWaveArray.put(wave, taskNode);
            }
            taskNode.addTask(task);
            mTaskToWaveMap.put(task.getName(), wave);
        }
        return this;
    }

    /**
     * Checked only before each wave starts, so a wave already running is not stopped.
     */
    public void cancel() {
        mCancel = true;
    }

    public void setTimeout(long time) {
        mTimeout = time;
    }

    public void start() {
        if (mFlowStatus != 1) {
            throw new RuntimeException("Error! Flow has already started.");
        }
        startMainTask();
        startPreloadView();
        Future<Boolean> future = DispatcherExecutor.getDefaultExecutor().submit(() -> {
            int waveSize = mWaveArray.size();
            for (int i = 0; i < waveSize; i++) {
                if (mCancel) {
                    return false;
                }
                mWaveArray.valueAt(i).start();
            }
            return true;
        });
        try {
            // A timeout or failure ends the wait without being rethrown; on timeout the submitted
            // job keeps running in the background.
            future.get(mTimeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
        }

        mFlowStatus = 0;
    }

    public void startPreloadView() {
        HBViewPreload.getInstance().startInflate(mContext);
    }
}
