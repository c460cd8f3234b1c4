/*
 * Request sent under the method name user.deposit.refund with a token and a list of reason texts,
 * typed to return a RefundResult; unknown JSON properties are ignored.
 */
package com.cytavel.userbundle.business.deposit.model.api;

import com.cytavel.userbundle.business.deposit.model.entity.RefundResult;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RefundApiRequest extends UserMustLoginApiRequest<RefundResult> {

    private String token;
    private ArrayList<String> reasonDesc;

    public RefundApiRequest() {
        super("user.deposit.refund");
    }


    /**
     * Returns the class named by the generic parameter, keeping both result types in agreement.
     */
    @Override
    public Class<RefundResult> getDataClazz() {
        return RefundResult.class;
    }
}
