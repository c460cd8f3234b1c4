/*
 * Request for the server's dynamic user-info config, sent with the client's area code, city code
 * and coordinates.
 */
package com.cytavel.userbundle.business.setinfo.model.api;

import com.cytavel.networking.http.core.ActionValue;
import com.cytavel.networking.http.core.BaseApiModel;

@ActionValue("userInfo.dynamic.config")
public class SetInfoConfigRequest extends BaseApiModel {
    private String adCode;
    private String cityCode;
    /**
     * Coordinates are sent as strings.
     */
    private String lat;
    private String lng;
}
