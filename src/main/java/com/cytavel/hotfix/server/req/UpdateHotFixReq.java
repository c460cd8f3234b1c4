/*
 * Request body for the hotfix update action named in its annotation, carrying the same channel,
 * release, device, build and user fields as the check request under their JSON names. The
 * constructor passes the access id to the base model's setSystemCode. type and message stay
 * mutable with defaults "success" and an empty string, so a caller can overwrite them before
 * sending.
 */
package com.cytavel.hotfix.server.req;

import com.cytavel.networking.http.core.ActionValue;
import com.cytavel.networking.http.core.BaseApiModel;

import org.codehaus.jackson.annotate.JsonProperty;

@ActionValue("user.mobileconfig.updateHotfix")
public class UpdateHotFixReq extends BaseApiModel {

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

    @JsonProperty("type")
    public String type = "success";

    @JsonProperty("message")
    public String message = "";

    public UpdateHotFixReq(String channel,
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
    }

}
