/*
 * Request body for fetching a survey template, tagged with the action user.compass.getNpsDetail.
 * It carries only the ad GUID given to the constructor, which the setter can replace.
 */
package com.rentatix.sinan.nps.engine.network.req;

import com.cytavel.networking.http.core.ActionValue;
import com.cytavel.networking.http.core.BaseApiModel;

@ActionValue("user.compass.getNpsDetail")
public class NPSTemplateRequest extends BaseApiModel {

    private String adGuid;

    public NPSTemplateRequest(String adGuid){
        this.adGuid = adGuid;
    }

    public String getAdGuid() {
        return adGuid;
    }

    public void setAdGuid(String adGuid) {
        this.adGuid = adGuid;
    }

}
