/*
 * Serializable credential with a method, a params string and a URL; Lombok generates its
 * accessors.
 */
package com.cytavel.allpay.paycomponent.model.entity;

import java.io.Serializable;
import lombok.Data;

@Data
public class CredentialData implements Serializable {
    private String method;
    private String params;
    private String url;
}
