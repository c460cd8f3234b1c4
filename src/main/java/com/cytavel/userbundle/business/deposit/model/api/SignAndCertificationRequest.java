/*
 * Request sent under the method name user.account.signAndCertification, holding a city code, an
 * area code, a code and a system code, and typed to return a SignAndCertificationResult; unknown
 * JSON properties are ignored.
 */
package com.cytavel.userbundle.business.deposit.model.api;

import com.cytavel.userbundle.business.deposit.model.entity.SignAndCertificationResult;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SignAndCertificationRequest extends UserMustLoginApiRequest<SignAndCertificationResult> {

    private String cityCode;
    private String adCode;
    private String code;
    private String systemCode;

    public SignAndCertificationRequest() {
        super("user.account.signAndCertification");
    }


    /**
     * Returns the class named by the generic parameter, keeping both result types in agreement.
     */
    @Override
    public Class<SignAndCertificationResult> getDataClazz() {
        return SignAndCertificationResult.class;
    }
}
