/*
 * Describes a call that requires login, with a plain String as its response data, defaulting to
 * the deposit agreement-open action. The second constructor sends the same field set to another
 * action. Unknown JSON properties are ignored.
 */
package com.cytavel.userbundle.business.wallet.withhold.model.api;

import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class WithholdMonthlyRequest extends UserMustLoginApiRequest<String> {
    private String token;
    private String amount;
    private String extraParams;
    private String type;
    private String systemCode;
    private String cardInfoGuid;
    private String cityCode;
    private String adCode;
    private String requestFromUrl;
    private String packageId;
    private String returnUrl;

    public WithholdMonthlyRequest() {
        this("user.deposit.aliAgreementOpen");
    }

    public WithholdMonthlyRequest(String action) {
        super(action);
    }

    @Override
    public Class<String> getDataClazz() {
        return String.class;
    }
}
