// Stand-in for the Tencent cloud face-verify SDK's check modes.
package com.tencent.cloud.huiyansdkface.facelight.process;

public final class FaceVerifyStatus {
    private FaceVerifyStatus() {
    }

    public enum Mode {
        NUM, ACT, REFLECTION, GRADE
    }
}
