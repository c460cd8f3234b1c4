/*
 * Contract for posting runnables to run, either immediately or after a delay in milliseconds.
 */
package com.cytavel.corebundle.executor;

public interface MainThread {

    void post(Runnable runnable);

    void postDelayed(Runnable runnable, long delayMillis);
}
