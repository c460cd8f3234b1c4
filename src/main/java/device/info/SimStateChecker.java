/*
 * Registry handler that reports whether the SIM is ready. It asks the application context for a
 * system service whose name comes from StringDecoder, and returns true only when that manager
 * exists and reports SIM_STATE_READY, otherwise false.
 */
package device.info;

import android.telephony.TelephonyManager;

final class SimStateChecker extends HandlerRegistry.BaseHandler {

    @Override
    public final Object handle(int mode, long cacheKey, String jobId, Object args) throws Throwable {
        boolean ret = false;
        TelephonyManager telMgr = (TelephonyManager) AppHolder.getInstance().getContext().getApplicationContext().getSystemService((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        if(null != telMgr && TelephonyManager.SIM_STATE_READY == telMgr.getSimState())
            ret = true;
        return Boolean.valueOf(ret);
    }

}
