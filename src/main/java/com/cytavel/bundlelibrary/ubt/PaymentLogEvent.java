/*
 * Carries the fields of a payment event. The five-argument constructor sets the method, status,
 * category, amount and user, and addFlag and andAdSource add optional data, each returning the
 * same instance for chaining.
 */
package com.cytavel.bundlelibrary.ubt;

import com.cytavel.corebundle.ubt.LogEvents;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@ToString
public class PaymentLogEvent extends LogEvents {
    private String payWay;
    /**
     * payStatus and payAmount are primitives, so an event built with the no-argument constructor
     * holds 0 and 0.0 there rather than null.
     */
    private int payStatus;
    private String categoryId;
    private String adSource;
    private double payAmount;
    private String userGuid;
    private String flagType;
    private String flagValue;

    public PaymentLogEvent() {
    }

    public PaymentLogEvent(String payWay, int payStatus, String categoryId, double payAmount, String userGuid) {
        this.payWay = payWay;
        this.payStatus = payStatus;
        this.categoryId = categoryId;
        this.payAmount = payAmount;
        this.userGuid = userGuid;
    }

    public PaymentLogEvent addFlag(String flagType, String flagValue) {
        this.flagType = flagType;
        this.flagValue = flagValue;
        return this;
    }

    public PaymentLogEvent andAdSource(String adSource) {
        this.adSource = adSource;
        return this;
    }
}
