/*
 * Runs business startup work once the homepage has loaded. Unless the static gray flag is set,
 * hotfix and face-auth configuration updates start asynchronously. Then the BiFrost service's
 * initMPaaS call is timed and its cost recorded in TaskUbtList. Next, six cached A/B test results
 * are each turned into a boolean flag stored through SPHandle or StartupOptGrayTask. Each flag
 * step catches its own exceptions, so one failing lookup leaves the others to run.
 */
package com.cytavel.atlas.services;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cytavel.abtest.core.CytaVelAbTest;
import com.cytavel.abtest.core.bean.AbTestResult;
import com.cytavel.atlas.application.task.delaytask.FaceAuthAction;
import com.cytavel.atlas.application.task.delaytask.HotFixAction;
import com.cytavel.atlas.application.task.taskHub.StartupOptGrayTask;
import com.cytavel.bifrost.services.BiFrostServiceManager;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.routerprotocol.service.homepage.IHomePageLoadService;
import com.cytavel.startup.TaskDispatcher;
import com.cytavel.startup.util.TaskUbtBean;
import com.cytavel.startup.util.TaskUbtList;

public class TaskInitService implements IHomePageLoadService {

    /**
     * Static and shared by all instances; setGrayEnable must run before afterHomePageLoad for the
     * hotfix and face-auth skip to take effect.
     */
    private static boolean grayEnable = false;

    public static boolean isGrayEnable() {
        return grayEnable;
    }

    public static void setGrayEnable(boolean grayEnable) {
        TaskInitService.grayEnable = grayEnable;
    }

    @Override
    public void afterHomePageLoad(Context context) {
        initBusinessTask(context);
    }

    private void initBusinessTask(Context context) {
        // With grayEnable true, both config updates are skipped entirely for this load.
        if (!grayEnable) {
            hotfix(context);
            initFaceAuth(context);
        }

        try {
            long start = System.currentTimeMillis();
            // A null context skips the init but still records a cost of near zero; an exception
            // from the init skips the record and is only printed.
            if (context != null) {
                // The init receives TaskDispatcher's application, not the passed context, which
                // only gates the call.
                BiFrostServiceManager.getBiFrostService().initMPaaS(TaskDispatcher.getApplication());
            }
            long cost = System.currentTimeMillis() - start;
            // The record uses the name MPassInitTask, the homepage-start phase, and the cost in
            // milliseconds as text.
            TaskUbtList.getInstance().addTaskUbt(
                    "MPassInitTask",
                    String.valueOf(cost),
                    TaskUbtBean.TASK_PHASE_HOMEPAGE_START,
                    "task"
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each update writes a different key or setter, so their order does not change the stored
        // values.
        updateAnnotationLoaderAbTestValue(context);
        update680OptAbTestValue(context);
        updateOaidCacheABTestValue(context);
        updateAppEnvironmentABTestValue(context);
        updateHomePreloadABTestValue(context);
        updateEcoNetworkOptOn(context);
    }

    /**
     * 热更新
     */
    private void hotfix(Context context) {
        new HotFixAction().asyncUpdateConfiguration(context);
    }

    private void initFaceAuth(Context context) {
        new FaceAuthAction().asyncUpdateConfiguration(context);
    }

    /**
     * Reads the cached result for the two IDs. hit is true only when its version ID equals the
     * expected one, and false for a null result or any other version; the value is then stored
     * under the 680 opt key.
     */
    private void update680OptAbTestValue(Context context) {
        try {
            AbTestResult result = CytaVelAbTest.getInstance().getABTestCacheResultWithId(context, "202201111916477789", "202201111916489524", null, null);
            boolean hit = false;
            if (result != null) {
                if (TextUtils.equals(result.getVersionID(), "202201111916490220")) {
                    hit = true;
                } else {
                    hit = false;
                }
            }

            SPHandle.getInstance(context).putBoolean2(StartupOptGrayTask.Companion.get680OptKey(), hit);
            // Logs the stored flag under the "simply" tag so the result can be checked.
            Log.d("simply", "202201111916477789:" + hit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * annotation 加载服务方式AB实验
     */
    private void updateAnnotationLoaderAbTestValue(Context context) {
        try {
            // Same pattern as the 680 flag: only a matching version ID gives true, and the value
            // is stored under the annotation service loader key.
            AbTestResult result = CytaVelAbTest.getInstance().getABTestCacheResultWithId(context, "202203171946273283", "202203171946281369", null, null);
            boolean hit = false;
            if (result != null) {
                if (TextUtils.equals(result.getVersionID(), "202203171946282312")) {
                    hit = true;
                } else {
                    hit = false;
                }
            }
            SPHandle.getInstance(context).putBoolean2(StartupOptGrayTask.Companion.getAnnotationServiceLoaderKey(), hit);
            Log.d("simply", "annotation加载方案开关:" + hit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes hit to setEnvironmentOptEnabled along with the context, instead of writing through
     * SPHandle directly as the two methods above do.
     */
    private void updateAppEnvironmentABTestValue(Context context) {
        try {
            AbTestResult result = CytaVelAbTest.getInstance().getABTestCacheResultWithId(context, "202204191731335691", "202204191731340169", null, null);
            boolean hit = false;
            if (result != null) {
                if (TextUtils.equals(result.getVersionID(), "202204191731340966")) {
                    hit = true;
                } else {
                    hit = false;
                }
            }
            StartupOptGrayTask.Companion.setEnvironmentOptEnabled(context, hit);
            Log.d("simply", "202204191731335691:" + hit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores its hit through set616OptEnabled; a missing cached result turns the flag off.
     */
    private void updateEcoNetworkOptOn(Context context) {
        try {
            AbTestResult result = CytaVelAbTest.getInstance().getABTestCacheResultWithId(context, "202205251041096337", "202205251041102525", null, null);
            boolean hit = false;
            if (result != null) {
                if (TextUtils.equals(result.getVersionID(), "202205251041103915")) {
                    hit = true;
                } else {
                    hit = false;
                }
            }
            StartupOptGrayTask.Companion.set616OptEnabled(context, hit);
            Log.d("simply", "202205251041096337:" + hit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception while reading the result leaves the home preload setting unchanged by this
     * call, since the setter is then never reached.
     */
    private void updateHomePreloadABTestValue(Context context) {
        try {
            AbTestResult result = CytaVelAbTest.getInstance().getABTestCacheResultWithId(context, "202204191733488980", "202204191733493635", null, null);
            boolean hit = false;
            if (result != null) {
                if (TextUtils.equals(result.getVersionID(), "202204191733494327")) {
                    hit = true;
                } else {
                    hit = false;
                }
            }
            StartupOptGrayTask.Companion.setHomePreloadEnabled(context, hit);
            Log.d("simply", "202204191733488980:" + hit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: a cached result with version ID 202204191723446410 stores true; any other version,
     * or no result, stores false.
     */
    private void updateOaidCacheABTestValue(Context context) {
        try {
            AbTestResult result = CytaVelAbTest.getInstance().getABTestCacheResultWithId(context, "202204191723437956", "202204191723445195", null, null);
            boolean hit = false;
            if (result != null) {
                if (TextUtils.equals(result.getVersionID(), "202204191723446410")) {
                    hit = true;
                } else {
                    hit = false;
                }
            }
            StartupOptGrayTask.Companion.setOaidCacheEnabled(context, hit);
            Log.d("simply", "202204191723437956:" + hit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
