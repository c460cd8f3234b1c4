/*
 * Request naming the "user.platfrom.certstatus" method, typed to CertstatusInfo. getDataClazz
 * hands the base class CertstatusInfo.class at runtime, because the generic type argument is
 * erased; isHasForce is fixed to true.
 */
package com.cytavel.userbundle.account.model.api;

import com.cytavel.userbundle.account.model.entity.CertstatusInfo;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetCertstatusRequest extends UserMustLoginApiRequest<CertstatusInfo> {
    public GetCertstatusRequest() {
        super("user.platfrom.certstatus");
    }

    @Override
    public boolean isHasForce() {
        return true;
    }

    @Override
    public Class<CertstatusInfo> getDataClazz() {
        return CertstatusInfo.class;
    }
}
