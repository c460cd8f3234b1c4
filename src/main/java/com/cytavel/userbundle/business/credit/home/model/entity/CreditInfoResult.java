/*
 * Holder for a credit score and its latest CreditItem; unknown JSON fields are ignored.
 */
package com.cytavel.userbundle.business.credit.home.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditInfoResult {

    private int creditScore;
    private CreditItem latestRecord;
}
