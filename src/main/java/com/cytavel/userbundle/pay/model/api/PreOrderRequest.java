/*
 * Deprecated login-required request whose path the caller supplies; it exposes systemCode, adCode
 * and cityCode as public fields and maps the response to the map-based PreOrderModel.
 */
package com.cytavel.userbundle.pay.model.api;

import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;
import com.cytavel.userbundle.pay.model.entity.PreOrderModel;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@Deprecated
public class PreOrderRequest extends UserMustLoginApiRequest<PreOrderModel> {
    /**
     * Public copy of the same "62" that the base constructor passes to setSystemCode.
     */
    public String systemCode = "62";
    public String adCode;
    public String cityCode;

    public PreOrderRequest(String path) {
        super(path);

    }

    @Override
    public Class<PreOrderModel> getDataClazz() {
        return PreOrderModel.class;
    }

}
