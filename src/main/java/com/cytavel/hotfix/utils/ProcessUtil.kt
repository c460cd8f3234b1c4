package com.cytavel.hotfix.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process

/**
 * 进程相关工具类
 */
object ProcessUtil {
    /**
     * 通过进程名称获取进程ID,找不到返回 -1
     * @param context Context
     * @param processName String?
     * @return Int
     */
    fun getPidByProcessName(context: Context, processName: String?): Int {
        val appProcessList = getRunningAppProcesses2(context)
        // A null process list or no match gives -1, so isProcessRunning treats both as not
        // running.
        return appProcessList?.firstOrNull {
            it.processName == processName
        }?.pid ?: -1
    }

    /**
     * 获取进程名称,通过进程ID
     * @param context Context
     * @param pid Int
     * @return String?
     */
    fun getProcessNameByPid(context: Context, pid: Int): String? {
        val appProcessList = getRunningAppProcesses2(context)
        return appProcessList?.firstOrNull {
            it.pid == pid
        }?.processName
    }

    /**
     * 杀掉其他进程,保留当前进程,注意调用此函数后续的逻辑会强制执行,比如页面跳转最好不要调用，
     * 不建议使用,记录供后续参考。
     * @param context Context
     */
    fun killOtherProcesses(context: Context) {
        val appProcessList = getRunningAppProcesses2(context)
        appProcessList?.forEach {
            // Only processes with this app's uid are killed, and the current process is skipped so
            // the caller keeps running.
            if (it.uid == Process.myUid() && it.pid != Process.myPid()) {
                Process.killProcess(it.pid)
            }
        }
    }

    /**
     * 杀掉所有进程,注意调用此函数后续的逻辑会强制执行,比如页面跳转最好不要调用，
     * 不建议使用,记录供后续参考。
     * @param context Context
     */
    fun killAllProcesses(context: Context) {
        // 1.可以杀掉同APP前台和后台进程
        killOtherProcesses(context)
        // 2.最后杀掉自己, 不能在前面杀则无法杀掉自己!
        Process.killProcess(Process.myPid())
    }

    /**
     * 判断某进程是否存在
     * @param context Context
     * @param processName String?
     * @return Boolean
     */
    fun isProcessRunning(context: Context, processName: String?): Boolean {
        return getPidByProcessName(context, processName) != -1
    }

    /**
     * 判断当前进程是否为应用主进程
     * @param context Context
     * @return Boolean
     */
    fun isMainProcess(context: Context): Boolean {
        val packageName = context.packageName
        val processName = getProcessNameByPid(context, Process.myPid())
        // False when the process list does not include this pid, because the name is then null.
        return packageName == processName
    }

    /**
     * 判断当前App是否在前台
     * @param context Context
     * @return Boolean
     */
    fun isAppForeground(context: Context): Boolean {
        // 如果是8.0以下版本判断默认为true
        // 使用RunningAppProcessInfo的特性，importance为IMPORTANCE_FOREGROUND（100）时表示前台应用.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Below Android O the process list is not checked, so this always returns true.
            return true
        }
        val appProcessList = getRunningAppProcesses2(context)
        // Only the current pid is matched, and both foreground and foreground service importance
        // count; a null list gives false.
        return appProcessList?.any {
            // 前台 或者 前台服务
            it.pid == Process.myPid() && arrayOf(
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND,
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE
            ).contains(it.importance)
        } == true
    }

    /**
     * 获取正在运行的进程列表
     * @param context Context
     * @return MutableList<ActivityManager.RunningAppProcessInfo>?
     */
    fun getRunningAppProcesses2(context: Context): MutableList<ActivityManager.RunningAppProcessInfo>? {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // May return null, and every caller here handles null with a safe call.
        return activityManager.runningAppProcesses
    }
}
