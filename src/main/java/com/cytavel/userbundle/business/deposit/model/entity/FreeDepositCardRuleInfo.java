/*
 * Carries a rule's description and content text; Jackson skips unknown JSON properties.
 */
package com.cytavel.userbundle.business.deposit.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FreeDepositCardRuleInfo {
    private String description;
    private String content;
}
