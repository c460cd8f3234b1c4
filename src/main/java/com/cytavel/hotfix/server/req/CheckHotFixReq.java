/*
 * Request body for the hotfix check action named in its annotation. Jackson writes each annotated
 * field under its JSON name. The constructor copies the caller's channel, release, device, build
 * and user values, passes the access id to the base model's setSystemCode, and then fills
 * deviceAbi from the device.
 */
package com.cytavel.hotfix.server.req;

import android.os.Build;

import com.cytavel.networking.http.core.ActionValue;
import com.cytavel.networking.http.core.BaseApiModel;

import org.codehaus.jackson.annotate.JsonProperty;

@ActionValue("user.mobileconfig.checkHotfix")
public class CheckHotFixReq extends BaseApiModel {

    @JsonProperty("channel")
    public final String channel;

    @JsonProperty("releaseId")
    public final String releaseId;

    @JsonProperty("imei")
    public final String imei;

    @JsonProperty("buildCode")
    public final String buildCode;

    @JsonProperty("userId")
    public final String userId;

    @JsonProperty("deviceAbi")
    public String deviceAbi = "";

    public CheckHotFixReq(String channel,
                          String releaseId,
                          String imei,
                          String buildCode,
                          String userId,
                          String accessId) {
        this.channel = channel;
        this.releaseId = releaseId;
        this.imei = imei;
        this.buildCode = buildCode;
        this.userId = userId;
        setSystemCode(accessId);
        initDeviceAbi();
    }

    private void initDeviceAbi() {
        // SUPPORTED_ABIS lists the device's ABIs in order of preference, so index 0 is the
        // preferred one. If the array is empty, deviceAbi keeps its empty default.
        if (Build.SUPPORTED_ABIS.length > 0) {
            deviceAbi = Build.SUPPORTED_ABIS[0];
        }
    }
}
