package com.cytavel.userbundle.business.deposit.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Answer to a deposit refund request; result tells whether the refund was accepted.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RefundResult {

    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
