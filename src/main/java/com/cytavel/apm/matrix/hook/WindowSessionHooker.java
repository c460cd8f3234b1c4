/*
 * Replaces the process-wide window session held by WindowManagerGlobal with a dynamic proxy that
 * forwards every call to the real session. Before forwarding, each addToDisplay or
 * addToDisplayAsUser call is recorded with its arguments and call stack in a bounded in-memory
 * queue. init must run first: it creates the report directory, swaps the session, resolves two
 * private draw counters and registers activity callbacks that pick the activity whose SurfaceView
 * gets a redraw callback. That callback compares the counters and posts a main-thread task that
 * reports and rewrites them. Report files wait in the directory until try2ReportWMStack2UMeng
 * uploads and deletes them.
 */
package com.cytavel.apm.matrix.hook;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.cytavel.apm.matrix.hook.reflect.FieldUtils;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.logger.fetcher.HelloLogFetcher;
import com.tencent.tinker.lib.tinker.Tinker;
import com.umeng.umcrash.UMCrash;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * Used through the single instance field, since the constructor is private; all state below is
 * shared by the proxy, the lifecycle callbacks, the surface callbacks and the upload thread.
 */
public class WindowSessionHooker {

    public static final WindowSessionHooker instance = new WindowSessionHooker();

    public static final String TAG = "ApmHook";
    /**
     * Set to true only after the session proxy is installed; together with baseContext it decides
     * isReady.
     */
    private boolean isHookSuccess;
    /**
     * Set once by init; because it is set before hooking, a failed hook still makes later init
     * calls return early.
     */
    Application baseContext;

    private static final String FILENAME = "ws-queue";

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final int MAX_TRACK_SIZE = 10;

    /**
     * Oldest entry first, at most MAX_TRACK_SIZE entries; filled by the proxy and by
     * onActivityCreated, read by getQueue2String.
     */
    Queue<String> queue = new LinkedList<String>();

    private WindowSessionHooker() {
        isHookSuccess = false;
    }

    /**
     * Drops the head before adding when full, so the size never passes 10: with 10 entries the
     * 11th call polls the oldest and offers the new one, leaving 10. Each entry is stored as
     * "timestamp : entry".
     */
    private void add2Queue(String entry) {
        if (queue.size() >= MAX_TRACK_SIZE) {
            Log.d(TAG, "poll first item");
            queue.poll();
        }
        String date = sdf.format(new Date());
        queue.offer(date + " : " + entry);
    }

    public Queue<String> getQueue() {
        return queue;
    }

    /**
     * Each entry is followed by a newline; an empty queue yields "", which
     * try2DumpWindowSessionInfo treats as nothing to dump.
     */
    public String getQueue2String() {
        StringBuilder sb = new StringBuilder();
        for (String s : queue) {
            sb.append(s);
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Main-looper handler, so MyRunnable reads and writes the draw counters on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    private long beginTime = System.currentTimeMillis();

    /**
     * True only when init ran and the proxy was installed, which also guarantees queueLocalDir has
     * been assigned.
     */
    public boolean isReady() {
        return baseContext != null && isHookSuccess;
    }

    /**
     * Assigned first in hookActivityWindowSession; each report is one file here, named by its
     * millisecond timestamp.
     */
    private File queueLocalDir;

    /**
     * Runs on a new thread: waits 5000 ms, then uploads every file in the report directory as a
     * UMeng custom log and deletes it. If init has not finished by then it returns and the files
     * stay for a later call.
     */
    public void try2ReportWMStack2UMeng() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt only cuts the wait short; the upload still proceeds.
                    Thread.sleep(5 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!isReady()) {
                    return;
                }
                File file = queueLocalDir;
                if (!file.exists()) {
                    return;
                }
                // list() gives null when the directory cannot be read; null and empty both mean
                // nothing to send.
                String[] list = file.list();
                if (list == null || list.length == 0) {
                    return;
                }
                for (String s : list) {
                    File itemFile = new File(file, s);
                    try {
                        FileInputStream inputStream = new FileInputStream(itemFile);
                        // Reads the file in one call sized by available(); the bytes are decoded
                        // with the default charset, matching getBytes() in
                        // saveData2FileWillSendUMeng.
                        byte[] bytes = new byte[inputStream.available()];
                        inputStream.read(bytes);
                        inputStream.close();
                        String str = new String(bytes);
                        UMCrash.generateCustomLog(str, "UmengException");
                        Log.d(TAG, "upload custom log success :" + str);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Log.d(TAG, "upload custom log success :FileNotFoundException");
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d(TAG, "upload custom log success :IOException");
                    }
                    // Runs after a successful upload and after a caught read failure alike, so an
                    // unreadable file is dropped rather than retried.
                    if (itemFile.exists()) {
                        itemFile.delete();
                    }
                }
            }
        }).start();
    }

    /**
     * Formats one "Class.method(File:line)" line per frame; called with a freshly created
     * exception, so the frames are the call path into the proxy.
     */
    private String getStackTraceString(Exception e) {
        StackTraceElement[] elems = e.getStackTrace();
        StringBuilder builder = new StringBuilder();
        for (StackTraceElement item : elems
        ) {
            builder.append(item.getClassName() + "." + item.getMethodName() + "(" + item.getFileName() + ":" + item.getLineNumber() + ")");
            builder.append("\n");
        }
        return builder.toString();
    }

    /**
     * Invocation handler wrapping the real session; every interface method reaches target, the two
     * window-adding methods are first inspected and logged.
     */
    class WindowSesionProxy implements InvocationHandler {
        Object target;

        WindowSesionProxy(Object target) {
            this.target = target;
        }


        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getName().equals("addToDisplay") || method.getName().equals("addToDisplayAsUser")) {
                // Recording is wrapped so any failure here, such as iterating null args, never
                // prevents the real call below.
                try {
                    //hook SurfaceView
                    initSurfaceViewHook(args);
                    // Entry format example: "addToDisplay(a, b, )" then a newline, then the stack
                    // lines.
                    StringBuilder innerSb = new StringBuilder();
                    innerSb.append(method.getName());
                    innerSb.append("(");
                    for (Object item : args) {
                        innerSb.append(item);
                        innerSb.append(", ");
                    }
                    innerSb.append(")");
                    innerSb.append("\n");
                    // Never thrown; created only to capture the current call stack.
                    Exception throwable = new Exception();
                    String str = getStackTraceString(throwable);
                    innerSb.append(str);
                    add2Queue(innerSb.toString());
                } catch (Exception e) {
                    // ignore
                }
            }
            // If the target method throws, the original exception is passed on to the caller.
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // When the wrapper carries no cause, the InvocationTargetException itself is
                // thrown instead.
                throw e.getCause() != null ? e.getCause() : e;
            }
        }
    }

    /**
     * Tracked activity; while it is null or collected, initSurfaceViewHook does nothing, and the
     * weak reference lets the activity be collected.
     */
    WeakReference<Activity> weakActivity;
    /**
     * implField reads mDrawsNeededToReport of the view root and surfaceField reads
     * mPendingReportDraws of SurfaceView; isSurfaceViewHookEnable requires both to be non-null.
     */
    Field implField;
    Field surfaceField;

    /**
     * Runs on every window addition while a tracked activity is alive, without checking that the
     * window belongs to it: follows the first argument to its view root, then to the root's top
     * view, and attaches a MyCallback2 to the first SurfaceView found.
     */
    private void initSurfaceViewHook(Object[] args) {
        if (args == null || args.length == 0) {
            return;
        }
        if (weakActivity == null || weakActivity.get() == null) {
            return;
        }
        //第一个参数是 IWindow 对象（ViewRootImpl$W）
        try {
            Object windowManagerImplIwindow = args[0];
            // Only a first argument whose class name ends in "$W" is followed; any other window
            // argument is skipped silently.
            if (windowManagerImplIwindow.getClass().getName().endsWith("$W")) {
                // mViewAncestor holds a weak reference; if the root was collected, viewRootImpl is
                // null and the next lookup throws, which the catch below logs.
                Field mViewAncestorField = FieldUtils.getField(windowManagerImplIwindow.getClass(), "mViewAncestor", true);
                WeakReference<ViewParent> weakViewRoot = (WeakReference<ViewParent>) mViewAncestorField.get(windowManagerImplIwindow);
                ViewParent viewRootImpl = weakViewRoot.get();
                // mView is the window's top view; only a ViewGroup top view is searched for a
                // SurfaceView.
                Field mView = FieldUtils.getField(viewRootImpl.getClass(), "mView", true);
                Object view = mView.get(viewRootImpl);
                if (view instanceof ViewGroup) {
                    ViewGroup decorView = (ViewGroup) view;
                    Log.d(TAG, "impl of window = " + viewRootImpl + ", decorView = " + decorView);
                    SurfaceView surfaceView = dumpChildRecurse(decorView);
                    if (surfaceView != null) {
                        Log.d(TAG, "find out surface view = " + surfaceView);
                        // The callback holds only weak references; the list keeps it so
                        // onActivityDestroyed can detach it. Repeated additions can attach several
                        // callbacks to the same SurfaceView.
                        MyCallback2 myCallback2 = new MyCallback2();
                        myCallback2.weakSurfaceView = new WeakReference<>(surfaceView);
                        myCallback2.weakViewRootImpl = new WeakReference<>(viewRootImpl);
                        surfaceView.getHolder().addCallback(myCallback2);
                        callback2List.add(myCallback2);
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Emptied when a new tracked activity is created and when the tracked one is destroyed.
     */
    ArrayList<MyCallback2> callback2List = new ArrayList<>();

    /**
     * Depth-first in child order, returning the first SurfaceView or null. Example: decor with
     * children [FrameLayout containing a SurfaceView, another SurfaceView] returns the nested one,
     * since the search stops at the first hit.
     */
    private SurfaceView dumpChildRecurse(ViewGroup parent) {
        SurfaceView specialView = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                specialView = dumpChildRecurse((ViewGroup) child);
                if (specialView != null) {
                    break;
                }
            } else {
                if (child instanceof SurfaceView) {
                    specialView = (SurfaceView) child;
                    break;
                }
            }
        }
        return specialView;
    }

    /**
     * Only surfaceRedrawNeededAsync does work; the other callbacks are empty.
     */
    private class MyCallback2 implements SurfaceHolder.Callback2 {

        WeakReference<ViewParent> weakViewRootImpl;
        WeakReference<SurfaceView> weakSurfaceView;

        @Override
        public void surfaceRedrawNeeded(SurfaceHolder holder) {
        }

        /**
         * Checks the counters while both objects are alive, then always runs drawingFinished at
         * once, so the surface's draw is reported finished whether or not an adjustment was
         * queued.
         */
        @Override
        public void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable drawingFinished) {
            if (weakSurfaceView != null && weakSurfaceView.get() != null) {
                if (weakViewRootImpl != null && weakViewRootImpl.get() != null) {
                    forceAdjustInvalidData(weakSurfaceView.get(), weakViewRootImpl.get());
                }
            }
            drawingFinished.run();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }

        /**
         * Nothing to detach once the SurfaceView has been collected.
         */
        public void removeSelf() {
            if (weakSurfaceView != null && weakSurfaceView.get() != null) {
                weakSurfaceView.get().getHolder().removeCallback(this);
            }
        }
    }

    /**
     * Reads both counters and posts MyRunnable only when the surface count exceeds the root count.
     * Example: root 0, surface 1 posts; root 1, surface 1 only logs. Any reflection failure, such
     * as a null field, is swallowed.
     */
    private void forceAdjustInvalidData(SurfaceView surfaceView, ViewParent viewRootImpl) {
        if (surfaceView == null || viewRootImpl == null) {
            return;
        }
        try {
            Log.d(TAG, "forceAdjustInvalidData" + " - surfaceView = " + surfaceView);
            // Field.get returns a boxed value; the cast unboxes it as int.
            int rootCount = (int) implField.get(viewRootImpl);
            int surfaceCount = (int) surfaceField.get(surfaceView);
            if (surfaceCount > rootCount) {
                Log.d(TAG, "forceAdjustInvalidData -- invalid data, send delay runnable");
                MyRunnable runnable = new MyRunnable();
                runnable.weakSurfaceView = new WeakReference<>(surfaceView);
                runnable.weakViewRootImpl = new WeakReference<>(viewRootImpl);
                mHandler.post(runnable);
            } else {
                Log.d(TAG, "forceAdjustInvalidData -- valida data, need not adjust");
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Rereads both counters when it runs on the main thread, since they can change between the
     * post and the run.
     */
    private class MyRunnable implements Runnable {

        WeakReference<ViewParent> weakViewRootImpl;
        WeakReference<SurfaceView> weakSurfaceView;

        @Override
        public void run() {
            try {
                if (weakSurfaceView == null || weakSurfaceView.get() == null) {
                    return;
                }
                if (weakViewRootImpl == null || weakViewRootImpl.get() == null) {
                    return;
                }
                SurfaceView surfaceView = weakSurfaceView.get();
                ViewParent viewRootImpl = weakViewRootImpl.get();
                int rootCount = (int) implField.get(viewRootImpl);
                int surfaceCount = (int) surfaceField.get(surfaceView);

                Log.d(TAG, "forceAdjustInvalidData - ViewRootImpl mDrawsNeededToReport = " + rootCount + ", surface : mPendingReportDraws" + surfaceCount);
                // A report is saved only in the surface-greater case, before any adjustment, with
                // the header, both objects and both counts.
                if (surfaceCount > rootCount) {
                    Log.d(TAG, "forceAdjustInvalidData -- invalid data");
                    String msg = getExceptionHeader();
                    msg += " SurfaceView Auto Adjust Success \n";
                    msg += "ViewRoot: " + viewRootImpl + ", count = " + rootCount + "\n";
                    msg += "SurfaceView : " + surfaceView + ", count = " + surfaceCount;

                    saveData2FileWillSendUMeng(msg);
                }
                // Adjusts whenever the counts differ: root 0 becomes (1, 1), root 1 becomes (2,
                // 1). Example: root 1, surface 3 ends as root 2, surface 1. Any other root value
                // is left unchanged and only logged.
                if (rootCount != surfaceCount) {
                    if (rootCount == 0) {
                        implField.set(viewRootImpl, 1);
                        surfaceField.set(surfaceView, 1);
                    } else if (rootCount == 1) {
                        implField.set(viewRootImpl, 2);
                        surfaceField.set(surfaceView, 1);
                    }
                    Log.d(TAG, "forceAdjustInvalidData -- after adjust " + implField.get(viewRootImpl) + ":" + surfaceField.get(surfaceView));
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * A ClassNotFoundException leaves both fields null, which turns the SurfaceView hook off
     * through isSurfaceViewHookEnable.
     */
    private void initSurfaceViewHookFields() {
        Class<?> viewRoot;
        try {
            viewRoot = Class.forName("android.view.ViewRootImpl");
            Class<?> surfaceView = Class.forName("android.view.SurfaceView");
            implField = FieldUtils.getField(viewRoot, "mDrawsNeededToReport", true);
            surfaceField = FieldUtils.getField(surfaceView, "mPendingReportDraws", true);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Surface adjustment runs only on API levels 30 and 31 and only when both fields were
     * resolved.
     */
    public boolean isSurfaceViewHookEnable() {
        return (Build.VERSION.SDK_INT == 30 || Build.VERSION.SDK_INT == 31) && implField != null && surfaceField != null;
    }

    /**
     * Static API-level check for 27, 29, 30 and 31; init does not call it, so callers decide
     * whether to hook.
     */
    public static boolean isAvailableSystem() {
        return Build.VERSION.SDK_INT == 27 || Build.VERSION.SDK_INT == 29 || Build.VERSION.SDK_INT == 30 || Build.VERSION.SDK_INT == 31;
    }

    /**
     * Creates the report directory, fetches the current session, wraps it and writes the proxy
     * into the static sWindowSession field. Any exception along the way makes it return false.
     */
    private Boolean hookActivityWindowSession() {
        boolean isSuccess = false;
        try {
            queueLocalDir = new File(baseContext.getCacheDir(), "cytavel");
            if (!queueLocalDir.exists()) {
                queueLocalDir.mkdirs();
            }
            Class<?> windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowSession = windowManagerGlobal.getMethod("getWindowSession");
            // Static method, so the receiver argument is ignored; this yields the session object
            // to wrap.
            Object session = getWindowSession.invoke(windowManagerGlobal);
            Object proxy = createWindwSessionProxy(session);
            Field field = FieldUtils.getField(windowManagerGlobal, "sWindowSession", true);
            field.set(windowManagerGlobal, proxy);
            isSuccess = true;
            Log.d(TAG, "hookActivityWindowSession success");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "hookActivityWindowSession failed");
        }
        return isSuccess;
    }

    /**
     * The proxy implements every interface of the session's concrete class, so it can stand in
     * wherever the session interface is expected.
     */
    private Object createWindwSessionProxy(Object windowSession) {
        return Proxy.newProxyInstance(this.getClass().getClassLoader(),
                windowSession.getClass().getInterfaces(),
                new WindowSesionProxy(windowSession));
    }

    /**
     * Order matters: the hook must succeed before the fields are resolved and the callbacks
     * registered. A failed hook leaves isReady false for good, because baseContext is already set.
     */
    public void init(final Application application) {
        if (baseContext != null) {
            return;
        }
        this.baseContext = application;
        boolean isOk = hookActivityWindowSession();
        if (!isOk) {
            return;
        }
        isHookSuccess = true;
        //获取需要类建立反射
        initSurfaceViewHookFields();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Every created activity is logged into the same queue as window additions.
                add2Queue(activity.toString() + "\n");
                Log.d(TAG, "onActivityCreated = " + activity.getClass().getName());
                if (isSurfaceViewHookEnable()) {
                    // Matched by simple class name only; a new match replaces the tracked activity
                    // and empties callback2List.
                    if (activity.getClass().getSimpleName().equals("FlutterHostFragmentActivity")) {
                        weakActivity = new WeakReference<>(activity);
                        callback2List.clear();
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.d(TAG, "onActivityDestroyed = " + activity.getClass().getName());
                // Identity comparison, so only the tracked activity triggers detaching its
                // callbacks.
                if (weakActivity != null && weakActivity.get() == activity) {
                    Log.d(TAG, "window session hook, remove activity " + activity);
                    for (MyCallback2 item : callback2List) {
                        item.removeSelf();
                    }
                    callback2List.clear();
                    weakActivity = null;
                }
            }
        });
    }

    /**
     * Writes header, caller text and the whole queue to one report file; the queue is not cleared,
     * so repeated dumps repeat entries.
     */
    public void try2DumpWindowSessionInfo(String header) {

        if (!isReady()) {
            return;
        }
        String queueString = getQueue2String();
        if (TextUtils.isEmpty(queueString)) {
            return;
        }
        saveData2FileWillSendUMeng(getExceptionHeader() + header + "\n" + queueString);
    }

    /**
     * Reads mPackageInfo from the base context, then its mReceivers map of context to an inner map
     * whose keys are receivers. Receivers are grouped by the text before "@", so "a.R@1" under
     * context A and "a.R@2" under context B list the second as a duplicate of A. Any failure
     * returns "".
     */
    public static String getBroadcastReceiver(Application application) {
        try {
            Context context = application.getBaseContext();
            if (context == null) {
                return "";
            }
            Object oPackageInfo = FieldUtils.readField(context, "mPackageInfo");
            Log.d(TAG, "oPackageInfo = " + oPackageInfo);
            if (oPackageInfo == null) {
                return "";
            }
            Object recievers = FieldUtils.readField(oPackageInfo, "mReceivers");
            ArrayList<Object> recieverList = new ArrayList<>();
            HashMap<String, String> warnRecievers = new HashMap<>();
            ArrayList<String> repetetiveRecevier = new ArrayList<>();

            if (recievers != null && recievers instanceof Map) {
                Map<Object, Map> myMap = (Map<Object, Map>) recievers;
                StringBuilder recieverStringBuilder = new StringBuilder();
                for (Object key : myMap.keySet()) {
                    Map myInnerMap = myMap.get(key);
                    for (Object objectKey : myInnerMap.keySet()) {
                        recieverList.add(objectKey);
                        // A key whose text is only "@" splits into an empty array and is left out
                        // of duplicate tracking.
                        String[] array = objectKey.toString().split("@");
                        if (array != null && array.length > 0) {
                            if (warnRecievers.containsKey(array[0])) {
                                repetetiveRecevier.add("now context = " + key + " receiver = " + objectKey + ", already register context = " + warnRecievers.get(array[0]));
                            } else {
                                warnRecievers.put(array[0], key.toString());
                            }
                        }
                    }
                }
                // The count is followed directly by the first duplicate line, with no separator.
                recieverStringBuilder.append("duplicate receivers : " + repetetiveRecevier.size());
                for (String v : repetetiveRecevier) {
                    recieverStringBuilder.append(v);
                    recieverStringBuilder.append("\n");
                }

                recieverStringBuilder.append("\n");

                recieverStringBuilder.append("full receivers: " + recieverList.size());
                recieverStringBuilder.append("\n");
                for (Object s : recieverList) {
                    recieverStringBuilder.append(s.toString());
                    recieverStringBuilder.append("\n");
                }
                return recieverStringBuilder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same as the static variant but reads from baseContext, returning "" before init.
     */
    public String getBroadcastReceiver() {
        if (baseContext == null) {
            return "";
        }
        try {
            Context context = baseContext.getBaseContext();
            if (context == null) {
                return "";
            }
            Object oPackageInfo = FieldUtils.readField(context, "mPackageInfo");
            Log.d(TAG, "oPackageInfo = " + oPackageInfo);
            if (oPackageInfo == null) {
                return "";
            }
            Object recievers = FieldUtils.readField(oPackageInfo, "mReceivers");
            ArrayList<Object> recieverList = new ArrayList<>();
            HashMap<String, String> warnRecievers = new HashMap<>();
            ArrayList<String> repetetiveRecevier = new ArrayList<>();

            if (recievers != null && recievers instanceof Map) {
                Map<Object, Map> myMap = (Map<Object, Map>) recievers;
                StringBuilder recieverStringBuilder = new StringBuilder();
                for (Object key : myMap.keySet()) {
                    Map myInnerMap = myMap.get(key);
                    for (Object objectKey : myInnerMap.keySet()) {
                        recieverList.add(objectKey);
                        String[] array = objectKey.toString().split("@");
                        if (array != null && array.length > 0) {
                            String itemRecieverString = array[0];
                            if (warnRecievers.containsKey(itemRecieverString)) {
                                repetetiveRecevier.add("now context = " + key + " receiver = " + objectKey + ", already register context = " + warnRecievers.get(array[0]));
                            } else {
                                warnRecievers.put(array[0], key.toString());
                            }
                        }
                    }
                }
                recieverStringBuilder.append("duplicate receivers : " + repetetiveRecevier.size());
                for (String v : repetetiveRecevier) {
                    recieverStringBuilder.append(v);
                    recieverStringBuilder.append("\n");
                }

                recieverStringBuilder.append("\n");

                recieverStringBuilder.append("full receivers: " + recieverList.size());
                recieverStringBuilder.append("\n");
                for (Object s : recieverList) {
                    recieverStringBuilder.append(s.toString());
                    recieverStringBuilder.append("\n");
                }
                return recieverStringBuilder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Acts only when the header contains "broadcast"; a non-empty receiver dump goes both to a
     * report file and to HelloLogFetcher.
     */
    public void try2DumpBroadcastReceivers(String header) {
        if (!header.contains("broadcast")) {
            return;
        }
        String info = getBroadcastReceiver();
        if (!TextUtils.isEmpty(info)) {
            info = "Cause Exception : broadcast receivers\n" + info;
            saveData2FileWillSendUMeng(info);
            HelloLogFetcher.log("com.cytavel.apm.receivers", info);
        }
    }


    private String getUserGuid() {
        return DBAccessor.getInstance().getUserAccessor().getGuid();
    }

    /**
     * Produces "Cause Exception <guid> Tinker: <true|false>" plus a newline; needs baseContext for
     * Tinker.with.
     */
    private String getExceptionHeader() {
        Tinker tinker = Tinker.with(baseContext);
        String extra = "Cause Exception " + getUserGuid()
                + " Tinker: " + tinker.isTinkerLoaded() + "\n";
        return extra;
    }

    /**
     * Fixed-name file inside the report directory.
     */
    private File getQueueTempFile() {
        return new File(queueLocalDir, FILENAME);
    }

    /**
     * Two saves in the same millisecond write the same file, the later content replacing the
     * earlier; an IOException is only printed and that report is lost.
     */
    private void saveData2FileWillSendUMeng(String data) {
        File file = new File(queueLocalDir, "" + System.currentTimeMillis());
        try {
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(data.getBytes());
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
