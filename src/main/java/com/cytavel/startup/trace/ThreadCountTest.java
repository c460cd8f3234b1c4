/*
 * Diagnostic runnable that counts all threads from the root thread group and logs the count every
 * 100 ms for ten seconds. At the end it logs the name of each thread once.
 */
package com.cytavel.startup.trace;

import android.util.Log;

public class ThreadCountTest implements Runnable {

    static final long LIVE_TIME = 10 * 1000;

    private int getThreadCount() {
        return getThreadCount(false);
    }

    private int getThreadCount(boolean printInfo) {
        ThreadGroup parentThread;
        ThreadGroup group = Thread.currentThread().getThreadGroup();
        // Climbs to the root thread group so that enumerate covers threads outside the current
        // thread's own group.
        while ((parentThread = group.getParent()) != null) {
            group = parentThread;
        }
        // The array is doubled because activeCount is only an estimate, and enumerate drops any
        // threads that do not fit in the array.
        Thread[] threads = new Thread[group.activeCount() * 2];
        int count = group.enumerate(threads);
        Thread[] result_threads = new Thread[count];
        // Trims the array to the number of threads actually filled in, so no null slots are
        // printed.
        System.arraycopy(threads, 0, result_threads, 0, count);
        if (printInfo) {
            for (int i = 0, len = result_threads.length; i < len; ++i) {
                Log.d("ThreadName", "Thread name : " + result_threads[i].getName());
            }
        }
        return count;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();

        while (true) {
            long d = System.currentTimeMillis() - start;
            // The loop ends at the first check after more than 10000 ms have passed, giving about
            // 100 samples.
            if (d > LIVE_TIME) {
                break;
            } else {
                Log.d("threadTest", "time:" + d + ";" + getThreadCount());
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        //最后一次调用输出所有线程名称
        getThreadCount(true);
    }
}
