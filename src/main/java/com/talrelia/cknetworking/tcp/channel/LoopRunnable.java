/*
 * Runs doLoopTask repeatedly on one thread until cancel, blocking on an internal lock between
 * iterations while paused. Pause and cancel are checked only between iterations, so neither stops
 * a doLoopTask already running.
 */
package com.talrelia.cknetworking.tcp.channel;

public abstract class LoopRunnable implements Runnable {
    private volatile boolean isCancel = false;
    private volatile boolean isPause = false;
    private final Object lock = new Object();

    public void cancel(){
        this.isCancel = true;
        synchronized (lock){
            lock.notifyAll();
        }
    }

    protected abstract void doLoopTask();

    public void pause(){
        this.isPause = true;
    }

    public void resume(){
        if(!isPause)return;
        this.isPause = false;
        synchronized (lock){
            try {
                lock.notifyAll();
            }catch (Exception e){}
        }
    }

    @Override
    public void run() {
        while (!isCancel){
            synchronized (lock){
                // An if, not a loop: one wakeup from resume or cancel lets the thread continue,
                // and the cancel check after the block decides whether it runs again.
                if(isPause && !isCancel){
                    try {
                        lock.wait();
                    }catch (Exception e){}
                }
            }
            if(isCancel)return;
            doLoopTask();
        }
    }
}
