/*
 * Jackson-mapped holder of one integer, certStatus; unknown properties are ignored.
 */
package com.cytavel.userbundle.account.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CertstatusInfo {
    public int certStatus;
}
