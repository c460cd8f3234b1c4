/*
 * Request sent under the method name user.account.appAplyZmxyFree with a code, an area code, a
 * city code and an autoRefund string, typed to return a ZmxyResult.
 */
package com.cytavel.userbundle.business.deposit.model.api;

import com.cytavel.userbundle.business.deposit.model.entity.ZmxyResult;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ZmxyFreeRequest extends UserMustLoginApiRequest<ZmxyResult> {

    private String code;
    private String adCode;
    private String cityCode;
    private String autoRefund;

    public ZmxyFreeRequest() {
        super("user.account.appAplyZmxyFree");
    }


    /**
     * Returns the class named by the generic parameter, keeping both result types in agreement.
     */
    @Override
    public Class<ZmxyResult> getDataClazz() {
        return ZmxyResult.class;
    }
}
