/*
 * Keeps one process-wide paying flag in a lazily created singleton, so callers can mark a payment
 * as in progress and check it. scheduleReset clears the flag on the main thread later.
 */
package com.cytavel.allpay.paycomponent;

import android.os.Handler;
import android.os.Looper;

public class PayHolderCenter {
    public static final long DELAY_MS = 400;
    private boolean paying = false;

    private PayHolderCenter() {
    }

    public static PayHolderCenter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * This holder class is loaded only on the first getInstance() call. JVM class initialization
     * makes that creation thread-safe without locking.
     */
    private static class InstanceHolder {
        private static final PayHolderCenter INSTANCE = new PayHolderCenter();
    }

    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    public boolean isPaying() {
        return paying;
    }

    // 3秒后在主线程重置支付状态
    public void scheduleReset() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                PayHolderCenter.getInstance().setPaying(false);
            }
        }, 3000);
    }
}
