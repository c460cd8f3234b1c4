/*
 * Keeps a TCP channel alive by sending heartbeat requests on a timer and reporting replies and
 * timeouts to a HeartbeatStateMachine. start creates the executors and puts the machine in
 * INIT_STATE. The resulting state-change callback reads the send interval from the adapter and
 * arms the DaemonTask with an HBTask. Each successful send queues a WatchDog that checks ten
 * seconds later whether a heartbeat reply arrived, and marks success or failure on the machine.
 * Entering FAILED_STATE tells the failure listener and stops everything, while any other state
 * change restarts the timer at that state's interval.
 */
package com.talrelia.cknetworking.tcp.heartbeat;

import android.content.Context;

import com.talrelia.cknetworking.daemon.DaemonTask;
import com.talrelia.cknetworking.logger.Logger;
import com.talrelia.cknetworking.protocol.HeartbeatProtocol;
import com.talrelia.cknetworking.protocol.Protocol;
import com.talrelia.cknetworking.tcp.channel.ISocketChannel;
import com.talrelia.cknetworking.tcp.channel.SocketDataReceiveListener;
import com.talrelia.cknetworking.tcp.heartbeat.state.HeartbeatStateMachine;
import com.talrelia.cknetworking.tcp.heartbeat.state.IHeartbeatState;
import com.talrelia.cknetworking.utils.Preconditions;
import com.talrelia.cknetworking.utils.WakeLockHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HeartbeatManager implements SocketDataReceiveListener, HeartbeatStateMachine.StateChangeListener {
    private static final String TAG="HeartbeatManager";

    private final Context context;
    private final ISocketChannel channel;
    private IHeartBeatAdapter adapter;

    private HeartbeatStateMachine heartbeatStateMC;

    private ScheduledExecutorService scheduledExecutorService;
    private ExecutorService executorService;
    private DaemonTask daemonTask;

    /**
     * Interval between timed sends in milliseconds. It is one minute until the first state change
     * replaces it with adapter.getStepMilliseconds. It is volatile because the callback that
     * writes it can run on the watchdog scheduler thread.
     */
    private volatile long repeatTime = 1000*60;
    private volatile boolean isRunning=false;
    /**
     * Holds pending timeout checks, one per successful send not yet expired. Iteration is wrapped
     * in synchronized(watchDogs) because a synchronized list locks single calls but not its
     * iterators.
     */
    private final List<WatchDog> watchDogs = Collections.synchronizedList(new ArrayList<WatchDog>());

    private HeartBeatFailedListener heartBeatFailedListener;

    /**
     * @param context 用于获取唤醒锁和定时任务
     * @param channel 发送心跳包的通道
     * @param adapter 心跳相关
     */
    public HeartbeatManager(Context context, ISocketChannel channel, IHeartBeatAdapter adapter){
        this.context= Preconditions.checkNotNull(context,"context can not be null!");
        this.channel=Preconditions.checkNotNull(channel,"channel can not be null!");
        this.adapter=Preconditions.checkNotNull(adapter,"heartbeat adapter can not be null!");

        heartbeatStateMC = new HeartbeatStateMachine();
        heartbeatStateMC.setStateChangeListener(this);

        // Only replies on the "0000" key reach onDataReceive. The listener is added once here and
        // stop never removes it, so a restarted manager still gets replies.
        this.channel.addDataReceiveListener("0000", this);//收到心跳包
        daemonTask = new DaemonTask(context, "heartbeat");
    }

    /**
     * 结束闹钟
     */
    private void cancelAlarm(){
        daemonTask.stop();
    }

    /*************** 暂停心跳包 ************/
    private void failed() {
        // Runs from inside onStateChange, so the listener hears of the failure before the timer,
        // executors and pending watchdogs are torn down.
        if (heartBeatFailedListener != null)
            heartBeatFailedListener.onFailed();

        stop();
    }
    /**
     * 按当前间隔重新启动定时心跳
     */
    private void startAlarm() {
        // The old timed task is stopped before the new one is started, so an interval change takes
        // the place of the previous schedule.
        cancelAlarm();
        daemonTask.startTimingDaemonTask(new HBTask(), repeatTime);
        Logger.d(TAG, "heart beat start alarm");
    }


    /**
     * 接受到了心跳包
     * @param protocol 收到的协议，心跳包时标记成功
     */
    @Override
    public void onDataReceive(Protocol protocol) {
        if (protocol instanceof HeartbeatProtocol){
            Logger.d(TAG,"heart beat receive data");

            heartbeatStateMC.markSuccess();

            // A single reply flags every pending WatchDog, not only the newest. With two sends
            // outstanding, one heartbeat reply keeps both from marking failure.
            synchronized (watchDogs){
                Iterator<WatchDog> watchDogIterator=watchDogs.iterator();
                while (watchDogIterator.hasNext()){
                    watchDogIterator.next().hasReceiveData=true;
                }
            }
        }
    }

    /**
     * 状态发生变化：失败时停止，否则重置发送频率
     */
    @Override
    public void onStateChange(IHeartbeatState oldState, IHeartbeatState newState) {
        // Changes that arrive after stop, for example from a watchdog still firing, are ignored
        // here.
        if (!isRunning)
            return;
        if (HeartbeatStateMachine.FAILED_STATE.equals(newState)){
            failed();
        } else {
            if(adapter!=null) {
                // Every change that is not a failure, including the first one from null to
                // INIT_STATE, reads a fresh interval and restarts the timer from now.
                repeatTime = adapter.getStepMilliseconds(newState);
                Logger.d(TAG, "heart beat change time: " + repeatTime);
                startAlarm();
            }
        }
    }

    /**
     * 手动发送一次
     */
    public void sendHeartbeatOnce(){
        try {
            // Runs one HBTask right away, outside the timed schedule. Before start or after stop
            // the executor is null or shut down, the exception is swallowed, and nothing is sent.
            executorService.execute(new HBTask());
        } catch (Exception e){
        }
    }

    public void setHeartBeatFailedListener(HeartBeatFailedListener heartBeatFailedListener) {
        this.heartBeatFailedListener = heartBeatFailedListener;
    }

    /**
     * 初始化状态机和线程池，开始心跳
     */
    public synchronized void start() {
        if (isRunning)
            return;

        Logger.d(TAG, "heart beat start begin");
        // The executors are rebuilt on each start because stop shuts them down and nulls them.
        executorService = Executors.newSingleThreadExecutor();
        scheduledExecutorService = Executors.newScheduledThreadPool(3);
        // isRunning must be true before initState; otherwise onStateChange drops the first change
        // and no alarm is ever armed.
        isRunning = true;
        heartbeatStateMC.initState(HeartbeatStateMachine.INIT_STATE);
        Logger.d(TAG, "heart beat start end");
    }

    /**
     * 结束发送心跳包，比如退出
     */
    public synchronized void stop() {
        if (!isRunning)
            return;

        Logger.d(TAG, "heart beat stop begin");
        cancelAlarm();
        if (executorService != null){
            executorService.shutdown();
            executorService = null;
        }

        if (scheduledExecutorService != null){
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }

        daemonTask.stop();

        // Clearing the list means later replies no longer reach the watchdogs of this run.
        watchDogs.clear();
        isRunning = false;
        Logger.d(TAG, "heart beat stop end");
    }

    public interface HeartBeatFailedListener{
        void onFailed();
    }

    private class WatchDog implements Runnable{
        /**
         * Set from the receiving thread and read on the scheduler thread when the check fires.
         */
        boolean hasReceiveData=false;
        @Override
        public void run() {
            if (!hasReceiveData){
                heartbeatStateMC.markFailed();
                Logger.d(TAG,"heart beat timeout");
            }

            synchronized (watchDogs){
                // Each watchdog removes itself after its single check, so the list holds only
                // checks still waiting.
                watchDogs.remove(this);
            }
        }
    }

    private class HBTask implements Runnable{
        @Override
        public void run() {
            // A timed or manual send that fires after stop does nothing.
            if (!isRunning)
                return;

            try {
                Logger.d(TAG,"heart beat send data");

                // The wake lock covers only the synchronous send, and finally releases it even if
                // the send throws.
                WakeLockHelper.getInstance().acquire(context);
                boolean result;
                try {
                    result=channel.sendRequestSync(adapter.createHeartBearProtocol());
                } finally {
                    WakeLockHelper.getInstance().release();
                }
                // A false return counts as one failure at once. A true return only means the
                // request went out, so success is decided later by a reply or by the 10000 ms
                // watchdog.
                if(result){
                    WatchDog watchDog=new WatchDog();
                    synchronized (watchDogs){
                        watchDogs.add(watchDog);
                    }
                    scheduledExecutorService.schedule(watchDog,10000L, TimeUnit.MILLISECONDS);
                    Logger.d(TAG,"heart beat send data success");
                } else {
                    heartbeatStateMC.markFailed();
                    Logger.d(TAG,"heart beat send data failed");
                }
            } catch (Exception e){
                // Exceptions from building or sending the protocol, or from scheduling on a
                // shut-down or nulled executor, count as one failure, the same as a false return.
                heartbeatStateMC.markFailed();
                Logger.d(TAG,"heart beat send data failed");
            }
        }
    }
}
