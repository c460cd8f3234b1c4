/*
 * Logged-in-user request for the method name user.account.getInfo. Its response data is declared
 * as MineInfo, which holds the account profile and the riding totals.
 */
package com.cytavel.userbundle.business.menu.model.api;

import com.cytavel.userbundle.business.menu.model.entity.MineInfo;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MineInfoRequest extends UserMustLoginApiRequest<MineInfo> {
    public MineInfoRequest() {
        super("user.account.getInfo");
    }

    @Override
    public Class<MineInfo> getDataClazz() {
        return MineInfo.class;
    }
}
