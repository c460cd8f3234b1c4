/*
 * Shares one partial wake lock across the process with a reference count. acquire creates the lock
 * on first use, takes it if it is not held and counts the call. release lowers the count and, at
 * zero, releases the lock and drops it, so the next acquire builds a new one. Both methods run
 * under the instance monitor.
 */
package com.talrelia.cknetworking.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

import com.talrelia.cknetworking.logger.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public final class WakeLockHelper {

  private static final String TAG = "WakeLockHelper";
  private static final String WAKE_LOCK_TAG = "com.talrelia.cksocketkit.utils.carkey_wake_lock";

  private volatile AtomicInteger retain = new AtomicInteger(0);
  private PowerManager.WakeLock wakeLock;

  private static final class SingleHolder {
    private static final WakeLockHelper INSTANCE = new WakeLockHelper();
  }

  private WakeLockHelper() {}

  public static WakeLockHelper getInstance() {
    return SingleHolder.INSTANCE;
  }

  @SuppressWarnings({"WakelockTimeout"})
  @SuppressLint("WakelockTimeout")
  public void acquire(Context context) {
    synchronized (this) {
      if (wakeLock == null) {
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock =
            manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG);
      }
      if (wakeLock != null) {
        // The platform lock is taken at most once while held, so only the counter tracks nested
        // acquires.
        if (!wakeLock.isHeld()) {
          wakeLock.acquire();
        }
        retain.incrementAndGet();
      }
      Logger.d(TAG, "acquire: " + retain.toString());
    }
  }

  public void release() {
    synchronized (this) {
      // The count is decremented first and the lock is released once it reaches zero; after two
      // acquires, two releases are needed before the lock drops.
      if (retain.get() > 0) {
        retain.decrementAndGet();
      }
      // With a count already at zero, a release call still lets go of any held lock.
      if (retain.get() == 0) {
        if (wakeLock != null) {
          if (wakeLock.isHeld()) {
            wakeLock.release();
          }
          wakeLock = null;
        }
      }
      Logger.d(TAG, "release: " + retain.toString());
    }
  }

  /**
   * Zeroing first makes the following release drop the lock however many acquires are outstanding.
   */
  public void releaseAll() {
    retain.set(0);
    release();
  }
}
