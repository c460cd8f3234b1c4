/*
 * Collects battery-related usage figures for the process and reports them as custom APM log
 * events. startMatrix first sends the totals saved by the previous run as one event. It then takes
 * a network baseline, registers location, alarm and wake-lock callbacks on BatteryApplyClient when
 * supportHook allows, and polls every ten seconds to persist running totals through SpHandler. The
 * callbacks and the poller share the start-time and duration fields, where a start time of 0 means
 * no span is open. saveBatteryInfo is independent and logs a one-off snapshot from
 * getElectricityNow, getBatteryTemp and getBatteryLeft.
 */
package com.cytavel.apm.matrix.battery

import android.content.Context
import android.os.BatteryManager
import android.os.Build
import com.cytavel.apm.matrix.HuskyAPM
import com.cytavel.apm.matrix.battery.entity.BatteryApplyInfo
import com.cytavel.apm.matrix.battery.entity.BatteryBasicInfo
import com.cytavel.hiubt.event.CustomUbtEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BatteryMetricManager {
    /**
     * Start times are epoch seconds, with 0 meaning no open span. The duration fields sum finished
     * spans in seconds. The hook callbacks set these fields and the poller reads them.
     */
    var lastWakeTime = 0L
    var lastStartLocTime = 0L
    var wakeDuration = 0L
    var locWorkDuration = 0L

    /**
     * Must be assigned before any lazy member below is first read; getInstance stores the
     * application context here.
     */
    lateinit var context:Context

    private val batteryApplyClient: BatteryApplyClient by lazy {
        BatteryApplyClient(context)
    }

    private val sp: SpHandler by lazy {
        SpHandler(context)
    }

    private val mBatteryManager by lazy { context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager }

    companion object {

        const val TAG = "BatteryMetricManager"
        const val POOL_RATE = 10*1000L// 轮询定时器，ms

        const val EVENT_BATTERY_APPLY = "android.metric.info"
        const val EVENT_BATTERY_BASIC = "android.power.info"

        const val MATRIX_TYPE_APPLICATION = "1"

        @Volatile
        private var instance: BatteryMetricManager? = null

        val APM_BATTERY_EVENT: CustomUbtEvent
            get() = CustomUbtEvent("apm_battery", "platform")

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, so
         * only the first caller's context is kept and later contexts are ignored.
         */
        fun getInstance(context: Context) = instance
                ?: synchronized(BatteryMetricManager::class) {instance
                ?: BatteryMetricManager().also { it.context = context.applicationContext ;instance = it}
        }
    }

    /**
     * Baseline from getNetFlow taken in startMatrix, so the saved net_flow_kb covers only traffic
     * since this run started.
     */
    private var initNetFlow =0L

    /**
     * Epoch seconds when this manager was created, the base for process_alive_sec.
     */
    private var processInitTime = System.currentTimeMillis() / 1000

    internal fun saveAlarmSet() {
        // Adds one to the persisted alarm_count for each alarm set reported by the hook, starting
        // from 0 when the key is absent.
        val tempCount = sp.get("alarm_count", 0) as Int
        val finalcount = tempCount + 1
        sp.put("alarm_count", finalcount)
    }

    /**
     * While a location session is open, this writes the finished total plus the running span. For
     * example, with locWorkDuration 30 and a start 20 s ago, it stores 50. When no session is
     * open, the finished total alone is written if it is positive.
     */
    private fun saveLocDuration() {
        val lastTime = lastStartLocTime
        var startWork: Long = 0

        if (lastTime > 0) {
            val now = System.currentTimeMillis() / 1000
            startWork = now - lastStartLocTime
        }

        if (startWork > 0 || locWorkDuration > 0) {
            val finalTime = locWorkDuration + startWork
            sp.put("loc_duration_sec", finalTime.toInt())
        }
    }

    private suspend fun saveLocalResult() {
        // Waits two seconds, then reads the totals persisted by the previous run and logs them as
        // a single apply event.
        delay(2_000)
        val finalET = sp.get("collect_time_mills", 0L) as Long
        val finalNetFlow = sp.get("net_flow_kb", 0) as Int
        val finalDuration = sp.get("loc_duration_sec", 0) as Int
        val finalAlarmCount = sp.get("alarm_count", 0) as Int
        val finalWakeDuration = sp.get("wake_lock_sec", 0) as Int
        val finalLiveTime = sp.get("process_alive_sec", 0) as Int
        val info =  BatteryApplyInfo().apply {
            timeCons =finalET
            netFlow =finalNetFlow
            gps  =finalDuration
            alarm = finalAlarmCount
            wakelock = finalWakeDuration
            periodType = MATRIX_TYPE_APPLICATION
            alive =  finalLiveTime
            processName = ""
        }
        // A run that stored no collect time or zero alive seconds produces no event, and its
        // stored values are left in place.
        if (info.timeCons <= 0 || info.alive <= 0) {
            return
        }

        val data = HashMap<String, String>().also {
            it["timeCons"] = info.timeCons.toString()
            it["netFlow"] = info.netFlow.toString()
            it["gps"] = info.gps.toString()
            it["alarm"] = info.alarm.toString()
            it["wakelock"] = info.wakelock.toString()
            it["periodType"] = info.periodType
            it["alive"] = info.alive.toString()
            it["processName"] = info.processName
        }
        HuskyAPM.saveCustomLog(EVENT_BATTERY_APPLY, data)
        // Clearing follows the log call, so each set of totals is reported once and this run
        // starts from empty values.
        sp.clear()
    }

    private fun saveNetFlow() {
        val current = batteryApplyClient.getNetFlow()
        // Example: a baseline of 1200 and a current reading of 1500 store 300.
        val finalCurrent = (current - initNetFlow).toInt()
        sp.put("net_flow_kb", finalCurrent)
    }

    private fun saveProcessLive() {
        // Created at second 1000 and polled at 1060 stores 60. collect_time_mills holds
        // milliseconds and is what saveLocalResult checks for being positive.
        val collectTime = System.currentTimeMillis() / 1000 - processInitTime
        sp.put("process_alive_sec", collectTime.toInt())
        sp.put("collect_time_mills", System.currentTimeMillis())
    }

    /**
     * This works like saveLocDuration, but for wake locks. It is called while the client reports
     * a wake lock as held, or once a finished wake total exists.
     */
    private fun saveWakeDuration() {
        val lastTime = lastWakeTime
        var startWork: Long = 0

        if (lastTime > 0) {
            val now = System.currentTimeMillis() / 1000
            startWork = now - lastWakeTime//秒
        }

        if (startWork > 0 || wakeDuration > 0) {
            val finalTime = wakeDuration + startWork
            sp.put("wake_lock_sec", finalTime.toInt())
        }
    }

    //10s轮询
    private suspend fun startPollingSave(){
        withContext(Dispatchers.IO){
            // The first save happens one period after start. The loop has no exit condition and
            // runs until its coroutine is cancelled.
            delay(POOL_RATE)
            while (true){
                saveNetFlow()
                saveProcessLive()
                if (supportHook()){
                    saveLocDuration()
                    if (batteryApplyClient.wakelockStatus || wakeDuration > 0){
                        saveWakeDuration()
                    }
                }
                delay(POOL_RATE)
            }
        }
    }

    private fun supportHook(): Boolean {
        val hookForbid = sp.get("hook_forbid", false) as Boolean
        // Hooks are used only on API levels 21 through 29, and only when hook_forbid is not stored
        // as true.
        val support = hookForbid.not() && Build.VERSION.SDK_INT in 21..29
        return support
    }

    /**
     * 电量信息
     */
    fun saveBatteryInfo(context: Context, activityName:String) {
        GlobalScope.launch (Dispatchers.IO){
            val batteryBasicInfo = BatteryBasicInfo().apply {
                timePower = System.currentTimeMillis()
                activity = activityName
                process = ""
                electricity = getElectricityNow()
                temperature = getBatteryTemp()
                energy = getBatteryLeft(mBatteryManager)
            }
            val eventBase = HashMap<String, String>().also {
                it["timePower"] = batteryBasicInfo.timePower.toString()
                it["activity"] = batteryBasicInfo.activity
                // Non-positive readings are left out of the event rather than sent as zero or
                // negative values.
                if(batteryBasicInfo.electricity>0) it["electricity"] = batteryBasicInfo.electricity.toString()
                if(batteryBasicInfo.temperature>0) it["temperature"] = batteryBasicInfo.temperature.toString()
                if(batteryBasicInfo.energy>0) it["energy"] = batteryBasicInfo.energy.toString()
                it["process"] = batteryBasicInfo.process
            }
            HuskyAPM.saveCustomLog(EVENT_BATTERY_BASIC,eventBase)
        }
    }
    /**
     * 启动matrix
     */
    fun startMatrix() {
        GlobalScope.launch (Dispatchers.IO) {
            saveLocalResult()
            // The baseline is taken after the previous run's results are flushed, so it reflects
            // traffic at this start.
            initNetFlow =batteryApplyClient.getNetFlow()
            if (supportHook()) {
                batteryApplyClient.hookLocationManager { isStart ->
                    if (isStart) {
                        lastStartLocTime =System.currentTimeMillis() / 1000
                    } else {
                        // A stop with no recorded start is ignored, so repeated stops add nothing.
                        // For example, a start at 100 and a stop at 130 add 30 seconds and reset
                        // the start to 0.
                        if (lastStartLocTime > 0) {
                            val stopTime = System.currentTimeMillis() / 1000
                            val start = stopTime - lastStartLocTime
                            locWorkDuration += start
                            lastStartLocTime = 0
                        }
                    }
                }
                batteryApplyClient.hookAlarmManager { setAlarm ->
                    if (setAlarm) {
                        saveAlarmSet()
                    }
                }
                batteryApplyClient.hookWakeLock { acquireWake ->
                    if (acquireWake) {
                        lastWakeTime =System.currentTimeMillis() / 1000
                    } else {
                        // Uses the same accounting as location: the closed span is added to
                        // wakeDuration and the start is reset.
                        if (lastWakeTime > 0) {
                            val stopTime = System.currentTimeMillis() / 1000
                            val start = stopTime - lastWakeTime
                            wakeDuration += start
                            lastWakeTime = 0
                        }
                    }
                }
            }
            // Never returns, because the polling loop keeps this coroutine busy for as long as it
            // runs.
            startPollingSave()
        }
    }

}
