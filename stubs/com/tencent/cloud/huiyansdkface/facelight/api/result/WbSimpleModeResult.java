// Stand-in for the Tencent cloud face-verify SDK's simple-mode data (encrypted key, identify
// string, user image and video).
package com.tencent.cloud.huiyansdkface.facelight.api.result;

public class WbSimpleModeResult {
    private final String encryptAESKey;
    private final String identifyStr;
    private final String userImageString;
    private final String userVideoString;
    private final String userEncryptKey;

    public WbSimpleModeResult(String encryptAESKey, String identifyStr, String userImageString,
                              String userVideoString, String userEncryptKey) {
        this.encryptAESKey = encryptAESKey;
        this.identifyStr = identifyStr;
        this.userImageString = userImageString;
        this.userVideoString = userVideoString;
        this.userEncryptKey = userEncryptKey;
    }

    public String getEncryptAESKey() {
        return encryptAESKey;
    }

    public String getIdentifyStr() {
        return identifyStr;
    }

    public String getUserImageString() {
        return userImageString;
    }

    public String getUserVideoString() {
        return userVideoString;
    }

    public String getUserEncryptKey() {
        return userEncryptKey;
    }
}
