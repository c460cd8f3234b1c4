/*
 * Registers a channel by sending a register request and waiting for a "0005" reply, retrying on a
 * timer until a reply arrives or the adapter's try limit is reached. postRegister takes a wake
 * lock, builds a single-thread send executor and a one-thread scheduler, and submits registerTask.
 * Each send schedules watchDog, which calls sendRegister again. A RegisterProtocol reply sets
 * isRegister, reports success and stops. stop shuts both executors down, removes the listener and
 * releases the wake lock.
 */
package com.talrelia.cknetworking.tcp.register;

import android.content.Context;

import com.talrelia.cknetworking.logger.Logger;
import com.talrelia.cknetworking.protocol.Protocol;
import com.talrelia.cknetworking.protocol.RegisterProtocol;
import com.talrelia.cknetworking.tcp.channel.ISocketChannel;
import com.talrelia.cknetworking.tcp.channel.SocketDataReceiveListener;
import com.talrelia.cknetworking.utils.Preconditions;
import com.talrelia.cknetworking.utils.WakeLockHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 注册管理类，
 * 1. 重试功能
 * 2. 运行中重复调用无效，通过isRunning控制
 */
public class ChannelRegister implements SocketDataReceiveListener {
    private static final String TAG="ChannelRegister";
    private final Context context;
    private final ISocketChannel channel;
    private IRegisterAdapter adapter;

    private ExecutorService executorService;
    private ScheduledThreadPoolExecutor step;

    private volatile boolean isRunning=false;//是否已经启动
    private volatile boolean isRegister=false;//是否已经注册

    private RegisterFinishListener listener;//注册成功失败状态回调

    /**
     * Wait in milliseconds before the first retry; a negative value means
     * adapter.getRetryMilliseconds is used. registerTask resets it to -1 after the first schedule,
     * so later waits always use the adapter value.
     */
    private volatile long watchDogTimeout=-1;
    /**
     * Counts sends in this run. It is incremented on the send thread and compared in sendRegister
     * on the scheduler thread.
     */
    private volatile AtomicInteger tryCount=new AtomicInteger(0);

    /**
     *
     * @param context 用于获取唤醒锁
     * @param channel 发送注册协议的通道
     * @param adapter 注册相关
     */
    public ChannelRegister(Context context, ISocketChannel channel, IRegisterAdapter adapter){
        this.context=Preconditions.checkNotNull(context,"context can not be null!");
        this.channel=Preconditions.checkNotNull(channel,"channel can not be null!");
        this.adapter=Preconditions.checkNotNull(adapter,"register adapter can not be null!");
    }

    /**
     * 失败了，回调给上层
     */
    private void failed(){
        Logger.d(TAG,"register channel failed");
        if(listener!=null)
            listener.onRegisterFailed();
    }

    /**
     * 初始化两个线程池
     */
    private void initExecutor(){
        step =new ScheduledThreadPoolExecutor(1);//添加一个watchDog进入Task
        executorService= Executors.newSingleThreadExecutor();
    }

    /**
     * 监听注册协议返回
     */
    private void listerToReceive(){
        channel.addDataReceiveListener("0005",this);
    }

    /**
     * 发送注册协议
     */
    private void sendRegister(){
        if(!isRegister) {
            // With getMaxTryCount of 3, sends start at tryCount 0, 1 and 2, and the watchdog after
            // the third send sees 3 and reports failure. A limit of 0 fails on the very first call
            // from postRegister.
            if (tryCount.intValue() < adapter.getMaxTryCount()) {
                synchronized (this) {
                    // Checked under the lock that stop also takes, because a watchdog can fire
                    // after stop has shut down and nulled the executor.
                    if (executorService != null && !executorService.isShutdown()) {
                        Logger.d(TAG, "send register submit retry count: " + tryCount);
                        executorService.submit(registerTask);
                    }
                }
            } else {
                Logger.d(TAG, "send register not retry, over max");
                failed();
                // With a zero limit this runs inside postRegister, which already holds the
                // monitor. Java monitors are reentrant, so stop still runs through.
                stop();
            }
        }
    }

    private void success(){
        Logger.d(TAG,"register channel success");
        if (listener!=null)
            listener.onRegisterSuccess();
    }
    /**
     * 收到注册协议返回
     * @param protocol 协议返回
     */
    @Override
    public void onDataReceive(Protocol protocol) {
        if(protocol instanceof RegisterProtocol){
            Logger.d(TAG,"send register receiver data");
            // Any RegisterProtocol on the "0005" key ends the run. isRegister makes a watchdog
            // that fires afterwards do nothing.
            isRegister=true;
            success();
            stop();
        }
    }

    /**
     * 开始注册，带重试
     * @param time 第一次等待返回的时间，小于0时使用adapter的重试间隔
     */
    public synchronized void postRegister(long time){
        if (isRunning) {
            Logger.d(TAG,"register channel in process");
            return;

        }

        watchDogTimeout=time;
        tryCount.set(0);
        // The wake lock is held for the whole registration run and is released only in stop.
        WakeLockHelper.getInstance().acquire(context);
        initExecutor();
        listerToReceive();

        // isRunning is set before the first sendRegister, because registerTask returns at once
        // while it is false.
        isRegister = false;
        isRunning = true;

        sendRegister();
        Logger.d(TAG,"register channel start");
    }

    public void setListener(RegisterFinishListener listener) {
        this.listener = listener;
    }

    public synchronized void stop(){
        if(!isRunning){
            Logger.d(TAG,"register channel not start");
            return;
        }

        if(step !=null){
            step.remove(watchDog);
            step.shutdown();
            step =null;
        }

        if(executorService!=null){
            executorService.shutdown();
            executorService=null;
        }

        channel.removeDataReceiveListener(this);
        WakeLockHelper.getInstance().release();
        isRunning=false;
        Logger.d(TAG,"register channel stop");
    }

    private final Runnable registerTask = new Runnable(){
        @Override
        public void run() {
            if(!isRunning) {

                return;
            }

            // Counted before sending, so a send that throws still uses up one try.
            tryCount.incrementAndGet();
            try {
                // The result and any exception are ignored: only a reply through onDataReceive
                // counts as success, and the watchdog below drives the next try either way.
                channel.sendRequestSync(
                        adapter.createRegisterProtocol());
            } catch (Exception e){}

            synchronized (ChannelRegister.this){
                // stop may have run during the send. Checking under the lock that stop holds keeps
                // a watchdog from being scheduled on a scheduler that is shut down or null.
                if (step ==null || step.isShutdown())
                    return;

                if (watchDogTimeout>=0)
                    step.schedule(watchDog,watchDogTimeout, TimeUnit.MILLISECONDS);
                else
                    step.schedule(watchDog, adapter.getRetryMilliseconds(), TimeUnit.MILLISECONDS);

                watchDogTimeout=-1;
            }
        }
    };

    private Runnable watchDog=new Runnable() {
        @Override
        public void run() {
            // Each timeout re-enters sendRegister, which then submits another try, does nothing
            // once registered, or gives up at the limit.
            sendRegister();
        }
    };

    public interface RegisterFinishListener{
        void onRegisterSuccess();
        void onRegisterFailed();
    }
}
