// Stand-in for the Bytedance face-check SDK's native still-liveness handle. No native library is
// packaged, so a handle holds nothing but whether it was released.
package com.bytedance.labcv.bytedcertsdk.cvlibrary;

public class StillLiveness {
    private boolean released;

    public int native_SL_ReleaseHandle() {
        released = true;
        return 0;
    }

    public boolean isReleased() {
        return released;
    }
}
