/*
 * Hands the block to the executor returned by HelloIOThreadExecutor.getSharedLazy() to run.
 */
package com.pet.circle.main.utils

import com.cytavel.thread.pool.HelloIOThreadExecutor

/**
 * IO线程调度。
 */
fun ioThread(runnable: () -> Unit) {
    HelloIOThreadExecutor.getSharedLazy().execute {
        runnable.invoke()
    }
}
