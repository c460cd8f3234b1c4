/*
 * Sends the "setup.init.configData" API request for a logged-in user and reports ShowAddressEntity
 * as the class the response data is parsed into. Unknown JSON properties are ignored.
 */
package com.cytavel.userbundle.business.setting.model.api;

import com.cytavel.userbundle.business.setting.model.entity.ShowAddressEntity;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShowAddressRequest extends UserMustLoginApiRequest<ShowAddressEntity> {

    private String adCode;
    private String cityCode;

    public ShowAddressRequest() {
        super("setup.init.configData");
    }

    @Override
    public Class<ShowAddressEntity> getDataClazz() {
        return ShowAddressEntity.class;
    }

}
