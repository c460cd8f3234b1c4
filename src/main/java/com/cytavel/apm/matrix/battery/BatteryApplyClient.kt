/*
 * Watches this process's use of alarms, location updates and wake locks. It hands each system
 * service and its "mService" field to ProxyHook, with a listener that sees every method call by
 * name. Each hook pairs a start call with a stop call and keeps one public Boolean flag for the
 * pair, so the callback fires only when that flag changes. A failure reported to a listener stores
 * "hook_forbid" as true through a lazily built SpHandler, while exceptions thrown while installing
 * a hook are printed and swallowed. getNetFlow forwards to a one-argument getNetFlow and clamps
 * the result at zero.
 */
package com.cytavel.apm.matrix.battery

import android.content.Context

import java.lang.reflect.Method

class BatteryApplyClient {

    constructor(context: Context) {
        this.context = context

    }

    /**
     * Built on first use, and only hookException uses it, so no SpHandler is created unless a hook
     * reports a failure.
     */
    private val sp: SpHandler by lazy {
        SpHandler(context)
    }

    var context: Context

    /**
     * Set by the alarm listener on "set" and cleared on "remove". It starts false, so a "remove"
     * before any "set" changes nothing and fires no callback.
     */
    var alarmSetStatus: Boolean = false

    var locationWorking: Boolean = false

    var wakelockStatus: Boolean = false

    /**
     * 获取网络流量
     */
    fun getNetFlow(): Long {
        val applicationContext = context.applicationContext
        // Resolves to the one-argument getNetFlow, not to this method, because the argument lists
        // differ.
        val flow = getNetFlow(applicationContext)
        // Zero or negative readings come back as 0, so callers never see a negative count: -1
        // becomes 0, while 2048 stays 2048.
        return if (flow > 0) {
            flow
        } else {
            0
        }
    }

    /**
     * 侦测全局AlarmManager唤醒
     */
    fun hookAlarmManager(callback:((status:Boolean) -> Unit)?) {
        try{
            // The !! throws if the service is null. That exception lands in the catch below and is
            // only printed, and no hook is installed.
            val alarm = context.applicationContext.getSystemService(Context.ALARM_SERVICE)
            ProxyHook.hook(alarm!!,"mService",object : ProxyHook.MethodCalledListener {
                override fun handleMethod(`object`: Any?, method: Method?, args: Array<Any?>?): Boolean {
                    var name = ""
                    // A null method leaves the name empty, and the next check turns that into a
                    // plain false.
                    if (method != null &&  method.name != null) {
                        name = method.name
                    }

                    if (name.isEmpty()) {
                        return false
                    }

                    // Every branch of this when returns false, whether or not the name matched or
                    // the callback ran.
                    when(name) {
                        "set" -> {
                            // Only the change from false to true is reported. The calls set, set,
                            // remove give callback(true) once, then callback(false) once; the
                            // second set returns early.
                            if(!alarmSetStatus) { // 如果不存在，则保存，标记alarm_set在使用中
                                alarmSetStatus = true
                            }else {
                                return false
                            }
                            callback?.let {
                                it.invoke(true)
                            }
                            return false
                        }
                        "remove" -> {
                            // This mirrors the set case: only a remove that follows a reported set
                            // clears the flag and calls back with false.
                            if (alarmSetStatus) {
                                alarmSetStatus = false
                            }else {
                                return false
                            }
                            callback?.let {
                                it.invoke(false)
                            }
                            return false
                        }
                        else -> return false
                    }
                }

                // Stores hook_forbid as true through sp and leaves alarmSetStatus as it was.
                override fun hookException(e:Exception) {
                    sp.put("hook_forbid",true)
                }
            })

        }catch (e:Exception){
            // Covers errors from getSystemService and from ProxyHook.hook itself. The error is
            // printed and the method returns normally.
            e.printStackTrace()
        }
    }

    /**
     * 侦测所有地点更新requestLocationUpdates的唤醒
     */
    fun hookLocationManager(callback:((status:Boolean) -> Unit)?) {
        try {
            val location = context.applicationContext.getSystemService(Context.LOCATION_SERVICE)
            // Uses the same scheme as the alarm hook, keyed on requestLocationUpdates and
            // removeUpdates, with locationWorking as the flag.
            ProxyHook.hook(location!!,"mService",object :ProxyHook.MethodCalledListener {
                override fun handleMethod(`object`: Any?, method: Method?, args: Array<Any?>?): Boolean {
                    var name = ""
                    if (method != null && method.name != null) {
                        name = method.name
                    }

                    if (name.isEmpty()) {
                        return false
                    }

                    when(name) {
                        "requestLocationUpdates" -> {
                            // Further requestLocationUpdates calls are ignored while the flag is
                            // true. Two requests followed by one removeUpdates give true once and
                            // then false, even though only one removal was seen.
                            if (!locationWorking) {
                                locationWorking = true
                            }else {
                                return false
                            }
                            callback?.let {
                                it.invoke(true)
                            }
                            return false
                        }
                        "removeUpdates" ->{
                            if (locationWorking) {
                                locationWorking = false
                            }else {
                                return false
                            }
                            callback?.let {
                                it.invoke(false)
                            }
                            return false
                        }
                        else -> return false
                    }
                }

                override fun hookException(e: Exception) {
                    sp.put("hook_forbid",true)
                }
            })
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * 侦测WakeLock的获取与释放
     */
    fun hookWakeLock(callback:((status:Boolean) -> Unit)?) {
        try {

            val powerManager = context.applicationContext.getSystemService(Context.POWER_SERVICE)
            // Uses the same scheme again for the power service, keyed on acquireWakeLock and
            // releaseWakeLock, with wakelockStatus as the flag.
            ProxyHook.hook(powerManager!!,"mService",object :ProxyHook.MethodCalledListener {
                override fun handleMethod(`object`: Any?, method: Method?, args: Array<Any?>?): Boolean {
                    var name = ""
                    if (method != null && method.name != null) {
                        name = method.name
                    }

                    if (name.isEmpty()) {
                        return false
                    }

                    when(name) {
                        "acquireWakeLock" -> {
                            // All wake locks share one on/off state, so acquiring two and
                            // releasing one reports false at that first release.
                            if(!wakelockStatus) {
                                wakelockStatus = true
                            }else {
                                return false
                            }
                            callback?.let {
                                it.invoke(true)
                            }
                            return false
                        }
                        "releaseWakeLock" -> {
                            if (wakelockStatus) {
                                wakelockStatus = false
                            }else {
                                return false
                            }
                            callback?.let {
                                it.invoke(false)
                            }
                            return false
                        }
                        else -> return false
                    }
                }

                // As in the other hooks, a listener failure only sets hook_forbid; wakelockStatus
                // is left as it was.
                override fun hookException(e: Exception) {
                    sp.put("hook_forbid",true)
                }
            })

        }catch (e:Exception){
            // An error while installing this hook is printed and swallowed, like in the other two
            // hook methods.
            e.printStackTrace()
        }
    }

}
