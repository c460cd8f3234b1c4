/*
 * Lets a caller block until a router request finishes, acting as its Future, completion listener
 * and start-activity action. Each callback sets the shared done and success fields and calls
 * notifyAll under the object monitor, which awaitResult waits on. get returns success as a
 * Boolean, and the timed get throws TimeoutException when the deadline passes first.
 */
package com.cytavel.router.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.sankuai.waimai.router.activity.StartActivityAction;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriRequest;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RouterFuture implements Future, OnCompleteListener, StartActivityAction {
    /**
     * Set by any callback and never cleared, so one instance serves a single request.
     */
    private boolean done = false;
    private boolean success;

    // Re-checks the result after each wait until one of the callbacks marks the request done.
    private synchronized Boolean awaitResult(Long timeout) throws InterruptedException {
        if (isDone()) {
            return success;
        }
        if (timeout == null) {
            wait(0);
        } else {
            // Recomputing left copes with early wakeups: with 2000 ms and a wakeup after 500 ms,
            // the loop waits about 1500 more. A timeout of zero or less skips the loop and returns
            // null unless already done.
            long end = System.currentTimeMillis() + timeout;
            long left = timeout;
            while (!isDone() && left > 0) {
                wait(left);
                left = end - System.currentTimeMillis();
            }
            return isDone() ? success : null;
        }
        // Only the unbounded wait reaches here; it waits again until the request is done.
        return awaitResult(timeout);
    }

    public Boolean await() throws InterruptedException {
        return awaitResult(null);
    }

    public Boolean awaitTimeout(long timeout, TimeUnit unit) throws InterruptedException {
        // Converts to milliseconds, so 2 seconds becomes 2000; a null result means the deadline
        // passed undone.
        return awaitResult(TimeUnit.MILLISECONDS.convert(timeout, unit));
    }

    @Override
    public synchronized void onSuccess(UriRequest request) {
        // Wakes the waiter in awaitResult, which then re-checks the done flag.
        done = true;
        success = true;
        notifyAll();
    }

    @Override
    public synchronized void onError(UriRequest request, int resultCode) {
        done = true;
        success = false;
        notifyAll();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public Object get() throws ExecutionException, InterruptedException {
        return await();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        Boolean result = awaitTimeout(timeout, unit);
        // Null only comes from the timed branch of awaitResult, never from a completed request.
        if (result == null) {
            throw new TimeoutException();
        }
        return result;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public synchronized boolean startActivity(UriRequest request, Intent intent) throws ActivityNotFoundException, SecurityException {
        done = true;
        // Success here means the package manager resolves an activity for the intent; the same
        // value is returned to the caller.
        success = intent.resolveActivity(request.getContext().getPackageManager()) != null;
        notifyAll();
        return success;
    }
}
