/*
 * Request body for cancelling a survey, tagged with the action user.compass.cancelWrite. It
 * carries only the ad GUID given to the constructor, which the setter can replace.
 */
package com.rentatix.sinan.nps.engine.network.req;

import com.cytavel.networking.http.core.ActionValue;
import com.cytavel.networking.http.core.BaseApiModel;

@ActionValue("user.compass.cancelWrite")
public class NPSCancelRequest extends BaseApiModel {

    private String adGuid;

    public NPSCancelRequest(String adGuid){
        this.adGuid = adGuid;
    }

    public String getAdGuid() {
        return adGuid;
    }

    public void setAdGuid(String adGuid) {
        this.adGuid = adGuid;
    }
}
