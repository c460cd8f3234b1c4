/*
 * Installs native crash monitoring once per process and turns each native crash report into a
 * NativeCrashInfo for registered callbacks. init builds a single instance under a lock, and its
 * constructor resolves the crash directory, loads the native library and passes the directory to
 * initndk. The native side then calls nativeCrashCallback with JSON, which reads the native stack
 * file, adds a Java stack and logcat text, and notifies every callback. The file is deleted when
 * any callback returns true.
 */
package com.cytavel.apm.nativemonitor;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeCrashMonitor {

    private static final String DEFAULT_CRASH_FILE_DIR_NAME = "kylin_crash";

    private final static String TAG = "NativeCrashMonitor";

    /**
     * When true, getInstance throws until init has run; when false, it returns DUMMY instead.
     */
    public static boolean STRICT_MODE = true;

    private static ILogger logger = new DefaultLogger();

    /**
     * Placeholder with no callbacks and monitoring off; nativeCrashCallback compares against it by
     * identity to ignore crashes that arrive before init.
     */
    private static final NativeCrashMonitor DUMMY = new NativeCrashMonitor();

    /**
     * Copy-on-write, so the dispatch loop in nativeCrashCallback iterates a snapshot while
     * callbacks are added or removed.
     */
    private List<NativeCrashMonitorCallback> mNativeCrashMonitorCallbacks = new CopyOnWriteArrayList<>();

    boolean dumpLogcat = true;
    /**
     * Passed to getLogcatText as the line limit when a crash is reported.
     */
    int dumpLogcatMaxLines = 200;
    boolean nativeDumpAllThreads = false;
    int nativeDumpAllThreadCountMax = 10;
    boolean enable;
    String nativeCrashSaveDir;
    private Context mContext;

    /**
     * Volatile so the unlocked null checks in init and getInstance see an instance only after its
     * constructor has finished.
     */
    private static volatile NativeCrashMonitor sNativeCrashMonitor;

    private NativeCrashMonitor() {
    }

    /**
     * A disabled config returns early, leaving the library unloaded and every field at its
     * default, yet init still stores this instance, so later init calls are ignored. An empty save
     * directory falls back to kylin_crash under the app's files directory, which is created if
     * missing.
     */
    public NativeCrashMonitor(Context context, NativeCrashMonitorConfig config) {
        if (!config.isEnable()) {
            return;
        }

        enable = config.isEnable();
        mContext = context;
        nativeCrashSaveDir=config.getNativeCrashSaveDir();
        dumpLogcat=config.isDumpLogcat();
        dumpLogcatMaxLines=config.getDumpLogcatMaxLines();
        nativeDumpAllThreads=config.isNativeDumpAllThreads();
        nativeDumpAllThreadCountMax=config.getNativeDumpAllThreadCountMax();


        if (nativeCrashSaveDir == null || nativeCrashSaveDir.length() == 0) {
            nativeCrashSaveDir = new File(context.getFilesDir(), DEFAULT_CRASH_FILE_DIR_NAME).getAbsolutePath();
        }

        File nativeCrashSaveDirFile = new File(nativeCrashSaveDir);
        if (!nativeCrashSaveDirFile.exists()) {
            nativeCrashSaveDirFile.mkdirs();
        }

        if (enable) {
            System.loadLibrary("diting_nativemonitor");
            initndk(nativeCrashSaveDir);
        }

    }

    public static native String getAbiInfo();

    public static NativeCrashMonitor getInstance() {
        if (sNativeCrashMonitor == null) {
            if (STRICT_MODE) {
                //严格模式
                throw new RuntimeException("NativeCrashMonitor is uninitialized," +
                        "please invoke \"init()\" method first");
            }
            return DUMMY;
        }
        return sNativeCrashMonitor;
    }

    /**
     * A null name gives null. An unmatched or empty name falls back to the main thread, and up to
     * 50 of its frames are returned.
     */
    public static String getJavaThreadStackTrace(String threadName) {
        if (threadName != null) {
            Thread thread = NDKCrashUtils.getThreadByName(threadName);
            if (thread == null) {//没找到线程时提供主线程的信息
                thread = Looper.getMainLooper().getThread();
            }
            return NDKCrashUtils.getThreadStackTrace(thread);
        }
        return null;
    }

    static ILogger getLogger() {
        return logger;
    }

    public static void init(Context context, NativeCrashMonitorConfig config) {
        if (config == null) {
            throw new IllegalArgumentException(" NativeCrashMonitorConfig can not be null");
        }
        // Fast path without the lock; the second check inside the lock stops two racing threads
        // from both building an instance.
        if (sNativeCrashMonitor != null) {
            logger.v(TAG, "init ignored because NativeCrashMonitor already initialized;");
            return;
        }
        if (sNativeCrashMonitor == null) {
            synchronized (NativeCrashMonitor.class) {
                if (sNativeCrashMonitor == null) {
                    sNativeCrashMonitor = new NativeCrashMonitor(context, config);
                    //单例模式
                }
            }
        }
    }

    public static native void initndk(String path);

    /**
     * native c++ callback
     *
     * @param nativeCrashINfo json data
     */
    @SuppressWarnings({"unused"})
    public static void nativeCrashCallback(String nativeCrashINfo) {
        logger.v("monitordev", "nativeCrashINfo is" + nativeCrashINfo);
        try {
            // In strict mode before init this throws, and the catch below absorbs it, so the
            // report is dropped.
            NativeCrashMonitor kylinCrash = NativeCrashMonitor.getInstance();
            if (kylinCrash == DUMMY) {
                return;
            }

            NativeCrashInfo digMineCrashInfo = new NativeCrashInfo();
            JSONObject json = new JSONObject(nativeCrashINfo);
            // optString gives "" for a missing key, so a missing path or thread name arrives as an
            // empty string.
            String nativeStackTracePath = json.optString("nativeStackTracePath");
            String crashThreadName = json.optString("crashThreadName");
            String nativeStackTrace = null;
            String javaStackTrace = null;
            String log = null;
            int sigCode;
            int signo;

            if (nativeStackTracePath != null) {
                nativeStackTrace = NDKCrashUtils.readFileContentToString(nativeStackTracePath);
                digMineCrashInfo.setNativeStackTrace(nativeStackTrace);
            }
            //如果native崩溃信息为null，就不处理了（无意义）
            if (nativeStackTrace == null) {
                return;
            }
            Thread crashThread = NDKCrashUtils.getThreadByName(crashThreadName);
            if (crashThread == null) {//没找到线程时提供主线程的信息
                crashThread = Looper.getMainLooper().getThread();
            }
            // Up to 100 frames here, twice the limit used by getJavaThreadStackTrace.
            javaStackTrace = NDKCrashUtils.getThreadStackTrace(crashThread, 100);
            digMineCrashInfo.setJavaStackTrace(javaStackTrace);

            // Level "I" keeps info entries and more severe ones.
            log = NDKCrashUtils.getLogcatText(kylinCrash.dumpLogcatMaxLines, "I");
            digMineCrashInfo.setLog(log);

            // optInt yields 0 when the key is absent or not numeric.
            sigCode = json.optInt("si_code");
            digMineCrashInfo.setSigCode(sigCode);
            signo = json.optInt("signo");
            digMineCrashInfo.setSigno(signo);

            boolean notifyInterrupt = false;
            // Every callback is called even after one returns true, so each one sees the same
            // report.
            for (NativeCrashMonitorCallback callback : NativeCrashMonitor.getInstance().getNativeCrashMonitorCallbacks()) {
                if (callback.onCrashCatch(digMineCrashInfo)) {
                    notifyInterrupt = true;
                }
            }
            // The crash file is kept unless at least one callback reported handling it.
            if (notifyInterrupt) {
                //删除文件方式的收集结果
                NDKCrashUtils.deleteFile(nativeStackTracePath);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 测试用关闭严格模式
     */
    public static void setStrictMode(boolean enable) {
        // Turns strict mode off, so getInstance returns DUMMY rather than throwing before init.
        STRICT_MODE = false;
    }

    /**
     * stop native monitor
     */
    public static native void stop();

    public static native void testNativeCrash();

    public void addNativeCrashMonitorCallback(NativeCrashMonitorCallback nativeCrashMonitorCallback) {
        mNativeCrashMonitorCallbacks.add(nativeCrashMonitorCallback);
    }

    public List<NativeCrashMonitorCallback> getNativeCrashMonitorCallbacks() {
        return mNativeCrashMonitorCallbacks;
    }

    /**
     * Removes a callback added with addNativeCrashMonitorCallback; removing one not in the list
     * does nothing.
     */
    public void removeaddNativeCrashMonitorCallback(NativeCrashMonitorCallback nativeCrashMonitorCallback) {

        mNativeCrashMonitorCallbacks.remove(nativeCrashMonitorCallback);
    }
}
