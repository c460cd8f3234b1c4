/*
 * Probes the connection layer from inside the push process, and kills that process when two probes
 * in a row get no reply. A start call either arms a timer (one hour by default) or runs a probe at
 * once. Each probe sets status and startTime, sends an alter request through Transport, and
 * schedules a handler after the configured timeout. A reply posts a runnable that marks the probe
 * passed. The first timeout handler starts a second probe if no reply came, and the second handler
 * dumps stacks, reports, flushes logs and kills the process.
 */
package com.alipay.mobile.common.amnet.biz.healthcheck;

import android.os.Process;
import android.os.SystemClock;

import com.alipay.mobile.common.amnet.api.AmnetEnvHelper;
import com.alipay.mobile.common.amnet.biz.AmnetConfigureItem;
import com.alipay.mobile.common.amnet.biz.AmnetSwitchManagerImpl;
import com.alipay.mobile.common.netsdkextdependapi.logger.LoggerUtil;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.NetworkAsyncTaskExecutor;
import com.alipay.mobile.common.transportext.Transport;

import java.util.concurrent.TimeUnit;

/**
 *
 * push通道自动化检测
 *
 */
public class HealthCheck {
    private String logTag = "HealthCheck";
    /**
     * Set when a run is armed and cleared only by restartHealthCheckTimer; while set, further
     * start calls on this instance return at once.
     */
    private boolean healthChecking = false;
    /**
     * Uptime in ms when the current probe was sent; both timeout handlers measure elapsed time
     * from it.
     */
    private long startTime;
    //是否周期性检测
    private boolean periodic = false;
    /**
     * Probe state: INIT, then FIRST_CHECKING or SECOND_CHECKING while a probe waits, a
     * *_RESULT_PROCESSING state once its timer fires, or PASSED_CHECK once a reply arrives.
     */
    private HealthCheckStatusEnum status = HealthCheckStatusEnum.INIT;

    public HealthCheck (boolean periodic) {
        this.periodic = periodic ;
        if(!periodic) {
            // The non-periodic instance logs under its own tag so its lines can be told apart from
            // the periodic one.
            logTag += "_imm";
        }
    }

    /**
     * Runs when the second probe's timeout expires and kills the current process, unless the probe
     * passed or the elapsed time is out of range.
     */
    class DoKillProcessRunnable implements Runnable {

        @Override
        public void run() {
            long curTime = SystemClock.uptimeMillis();
            LogCatUtil.info(logTag, "[DoKillProcessRunnable#run] startTime:"+ startTime + ", curTime:"+ curTime + ", cur-start:"+ (curTime-startTime) + ", status:" + status);
            // A reply arrived in time, so the cycle is reset instead of killing.
            if(HealthCheckStatusEnum.PASSED_CHECK == status) {
                restartHealthCheckTimer();
                return;
            }

            if (HealthCheckStatusEnum.SECOND_CHECKING == status) {
                status = HealthCheckStatusEnum.SECOND_CHK_RESULT_PROCESSING;
            }else{
                LogCatUtil.warn(logTag, "[DoKillProcessRunnable#run] status error, expected status: FIRST_CHK_RESULT_PROCESSING, now status:" + status.name());
            }
            int timeout = TransportConfigureManager.getInstance().getIntValue(AmnetConfigureItem.BIFROST_HEALTH_CHECK_TIMEOUT, 5000);
            // Earliest acceptable firing time is one second before the configured timeout. With
            // startTime 100000 and the default 5000 ms, wantTime is 104000, so a firing at 103500
            // resets the cycle without killing.
            long wantTime = startTime + timeout - 1000;
            if(curTime < wantTime) {
                LogCatUtil.info(logTag, "[DoKillProcessRunnable#run] illegal time, curTime:"+ curTime + ", wantTime:"+ wantTime);
                restartHealthCheckTimer();
                return;
            }

            // A firing more than 30 minutes after the probe is taken as a sign the device slept or
            // the task was held back, so no kill is done.
            long sysMayKillTime = startTime + TimeUnit.MINUTES.toMillis(30);
            if (curTime > sysMayKillTime) {
                LogCatUtil.info(logTag, "[DoKillProcessRunnable#run] system may sleep");
                restartHealthCheckTimer();
                return;
            }

            LogCatUtil.info(logTag, "[DoKillProcessRunnable#run] killing push process, pid:" + Process.myPid());
            // 先打印线程堆栈，再上报监控日志
            boolean threadSuc = dumpThreadStacks();
            reportHealthCheck(threadSuc);

            // 刷新日志后杀掉push进程
            LoggerUtil.asyncFlushLogs2File();

            // The log flush is asynchronous; the one-second pause gives it time to write before
            // the process dies.
            try {
                Thread.sleep(1000);
            } catch (Throwable e) {
                LogCatUtil.warn(logTag, "[DoKillProcessRunnable#run] sleep exception = " + e.toString());
            }
            LogCatUtil.info(logTag, "[DoKillProcessRunnable#run] push process start kill.");
            Process.killProcess(Process.myPid());
            LogCatUtil.info(logTag, "[DoKillProcessRunnable#run] push process killed.");

        }
    }

    /**
     * Timeout handler for the second probe; it hands off to the serial executor so the kill
     * decision is ordered with reply handling.
     */
    class killProcessHandlerRunnable extends AbstractCheckResultHandlerRunnable {
        @Override
        public void run() {
            LogCatUtil.info(logTag, "[killProcessHandlerRunnable#run] enter");
            NetworkAsyncTaskExecutor.executeSerial(new DoKillProcessRunnable());
        }

    }

    /**
     * Runs when the first probe's timeout expires: with no reply yet it starts the second probe,
     * otherwise it resets the cycle.
     */
    class DoFirstCheckResultRunnable implements Runnable {

        @Override
        public void run() {
            long curTime = SystemClock.uptimeMillis();
            LogCatUtil.info(logTag, "[DoFirstCheckResultRunnable#run] starTtime:"+ startTime + ", curTime:"+ curTime + ", cur-start:"+ (curTime-startTime) + ", status:" + status);
            switch (status) {
                case FIRST_CHECKING:
                    // Once FIRST_CHECKING is left, a late reply to the first probe, which expects
                    // that state, can no longer mark a pass.
                    status = HealthCheckStatusEnum.FIRST_CHK_RESULT_PROCESSING;
                    int timeout = TransportConfigureManager.getInstance().getIntValue(AmnetConfigureItem.BIFROST_HEALTH_CHECK_TIMEOUT, 5000);
                    // Same early-firing guard as the kill handler: a firing before startTime +
                    // timeout - 1000 resets the cycle.
                    long wantTime = startTime + timeout - 1000;
                    if(curTime < wantTime) {
                        LogCatUtil.info(logTag, "[DoFirstCheckResultRunnable#run] illegal time, curTime:"+ curTime + ", wantTime:"+ wantTime);
                        restartHealthCheckTimer();
                        return;
                    }
                    LogCatUtil.info(logTag, "[DoFirstCheckResultRunnable#run] status:" + status);
                    //没完成再探测一次
                    startSecondCheck();

                    break;
                case PASSED_CHECK:
                    restartHealthCheckTimer();
                    break;
                // Any other state, such as INIT after a reset, also restarts the cycle.
                default:
                    restartHealthCheckTimer();
                    break;
            }

        }
    }

    /**
     * Applied when Transport answers a probe. It marks a pass only if status still equals the
     * state that probe set, so a reply that arrives after a handler has moved on changes nothing.
     */
    class AlterResultRunnable implements Runnable {
        private HealthCheckStatusEnum expectedStatus;
        AlterResultRunnable (HealthCheckStatusEnum status) {
            expectedStatus = status;
        }
        @Override
        public void run() {
            HealthCheckStatusEnum tmpState = status;
            // The reply's boolean is not consulted here; the callback's arrival alone counts as a
            // pass.
            if (expectedStatus == status) {
                status = HealthCheckStatusEnum.PASSED_CHECK;
            }
            if (status != tmpState) {
                LogCatUtil.info(logTag, "[notify#run] start status = " + tmpState + ", last status: " + status);
            }
        }
    }

    /**
     * Timeout handler for the first probe; like the second, it defers to the serial executor.
     */
    class FirstCheckResultHandlerRunnable extends AbstractCheckResultHandlerRunnable{

        @Override
        public void run() {
            LogCatUtil.info(logTag, "[FirstCheckResultHandlerRunnable#run] enter");
            NetworkAsyncTaskExecutor.executeSerial(new DoFirstCheckResultRunnable());
        }
    }

    /**
     * Starts one probe. Status and startTime are set before the request goes out, so the reply and
     * timeout handlers judge this probe against them.
     */
    private void doHealthCheck(AbstractCheckResultHandlerRunnable runnable, final HealthCheckStatusEnum curHealthCheckStatusEnum) {
        try {
            status = curHealthCheckStatusEnum;
            LogCatUtil.info(logTag, "[doHealthCheck] doHealthCheck status: " + status);
            startTime = SystemClock.uptimeMillis();
            // The delay defaults to 5000 ms; the handlers read the same setting to check they did
            // not fire early.
            NetworkAsyncTaskExecutor.schedule(runnable, TransportConfigureManager.getInstance().getIntValue(AmnetConfigureItem.BIFROST_HEALTH_CHECK_TIMEOUT, 5000), TimeUnit.MILLISECONDS);
            //调用protocol连通性探测接口
            Transport.Altering healthCheckAltering = new Transport.Altering();
            // The probe is a Transport.Altering with these fixed fields; reply handling does not
            // look at them.
            healthCheckAltering.id = 1;
            healthCheckAltering.status = 13;
            healthCheckAltering.infMajor = "limit_off";
            Transport.instance().alter(healthCheckAltering, new Transport.Result() {
                @Override
                public void notify(final boolean result) {
                    LogCatUtil.info(logTag, "[notify] result:" + result);
                    // The reply carries the state this probe set and goes through the serial
                    // executor, so it is judged in order with the timeout handlers.
                    NetworkAsyncTaskExecutor.executeSerial(new AlterResultRunnable(curHealthCheckStatusEnum));
                }
            });
        } catch (Throwable e) {
            LogCatUtil.warn(logTag, "[doHealthCheck] Exception = " + e.toString());
        }
    }

    /**
     * Records one monitor event before the kill: pid, the status at that moment, foreground or
     * background, and whether the stack dump succeeded when dumping is switched on. Any error is
     * logged and swallowed so the kill still proceeds.
     */
    private void reportHealthCheck(boolean threadSuc) {
        // MISC#MISC#FATAL
        try {
            MonitorLoggerModel loggerModel = new MonitorLoggerModel();
            loggerModel.setBizType("MISC");
            loggerModel.setSubType("HealthCheck");
            loggerModel.setParam1("MISC");
            loggerModel.setParam2("FATAL");
            loggerModel.setLoggerLevel(1);
            loggerModel.getExtPramas().put("ProcessId", String.valueOf(android.os.Process.myPid()));
            loggerModel.getExtPramas().put("Status", String.valueOf(status));

            if (MiscUtils.isAtFrontDesk(AmnetEnvHelper.getAppContext())) {
                loggerModel.getExtPramas().put("Ground", "Fg");
            } else {
                loggerModel.getExtPramas().put("Ground", "Bg");
            }
            //打印线程堆栈命中条件
            if (AmnetSwitchManagerImpl.getInstance().enableDumpNativeThreadStacks()) {
                loggerModel.getExtParams().put("DumpStacksSuccess", (threadSuc ? "T" : "F"));
            }
            MonitorInfoUtil.record(loggerModel);
            LogCatUtil.debug(logTag, "health check perf: " + loggerModel.toString());
        } catch (Throwable e) {
            LogCatUtil.error(logTag, e);
        }
    }

    /**
     * Both the push-process test and the switch must pass. Every start call and each timer tick
     * re-checks this, so turning the switch off stops the periodic cycle at its next tick.
     */
    private static boolean isHealthCheckEnabled() {
        //仅在push进程中执行探活
        if (!MiscUtils.isRealPushProcess(AmnetEnvHelper.getAppContext())) {
            return false;
        }
        //开关是否命中条件
        if (!AmnetSwitchManagerImpl.getInstance().enabledHealthCheck()) {
            return false;
        }
        return true;
    }

    /**
     * 启动第一次探活检查
     */
    private void startFirstCheck() {
        doHealthCheck(new FirstCheckResultHandlerRunnable(), HealthCheckStatusEnum.FIRST_CHECKING);
    }

    /**
     * 启动第二次探活检查
     */
    private void startSecondCheck() {
        LogCatUtil.info(logTag, "[doSecondHealthCheck] status:" + status);
        doHealthCheck(new killProcessHandlerRunnable(), HealthCheckStatusEnum.SECOND_CHECKING);
    }

    /**
     * 记录线程堆栈
     */
    private boolean dumpThreadStacks() {
        // Returns false when the switch is off or the dump throws, otherwise the Transport result.
        try {
            if (!AmnetSwitchManagerImpl.getInstance().enableDumpNativeThreadStacks()) {
                return false;
            }

            boolean ret = Transport.instance().dumpBifrostThreadStacks();
            LogCatUtil.info(logTag, "[dumpBifrostThreadStacks] print thread suc=" + String.valueOf(ret));

            return ret;

        } catch (Throwable e) {
            LogCatUtil.error(logTag, "[dumpBifrostThreadStacks] exception=" + e.toString());
            return false;
        }
    }


    /**
     * Ends the current cycle. The periodic instance schedules its next run; the immediate instance
     * just becomes ready for another start call.
     */
    private void restartHealthCheckTimer() {
        status = HealthCheckStatusEnum.INIT;
        // The flag must be cleared before startRunHealthCheck, or its guard would return at once
        // and no new timer would be armed.
        healthChecking = false;
        if (periodic) { //需要周期性健康检测时启动定时器
            startRunHealthCheck();
        }
        LogCatUtil.info(logTag, "[restartRunHealthCheckTimer] kill canceled, status: " + status + ", isHealthChecking: " + healthChecking);
    }


    /**
     * Periodic timer tick: re-checks enablement, then starts the first probe.
     */
    class HealthCheckTaskTimerRunnable implements Runnable {

        @Override
        public void run() {
            if (!isHealthCheckEnabled()) {
                return;
            }
            startFirstCheck();
        }

    }

    /**
     * Arms at most one run per instance and returns if disabled or already running. The flag is
     * tested outside the lock and again inside it, so when callers race only one of them sets it.
     */
    public void startRunHealthCheck() {
        LogCatUtil.info(logTag, "[startRunHealthCheck] isHealthChecking:" + healthChecking);
        if (!isHealthCheckEnabled()) {
            return;
        }

        if (healthChecking) {
            return;
        }
		synchronized (this) {
            if (healthChecking) {
                return;
            }
            healthChecking = true;
        }

        if(periodic) {
            // Period in seconds, default 3600, so the first probe is sent an hour after the call.
            int period = TransportConfigureManager.getInstance().getIntValue(AmnetConfigureItem.BIFROST_HEALTH_CHECK_PERIOD, 3600);
            LogCatUtil.info(logTag, "[startRunHealthCheck] healthCheck begin, period:" + period);
            NetworkAsyncTaskExecutor.schedule(new HealthCheckTaskTimerRunnable(), period, TimeUnit.SECONDS);
        }else{
            LogCatUtil.info(logTag, "[startRunHealthCheck] immediateCheck begin");
            // The immediate instance sends its first probe right away on the caller's thread.
            startFirstCheck();
        }

    }
}
