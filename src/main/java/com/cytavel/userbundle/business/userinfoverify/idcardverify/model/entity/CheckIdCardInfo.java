/*
 * Serializable result of the ID card check, holding the match flag as a string. Jackson skips
 * unknown JSON properties rather than failing on them.
 */
package com.cytavel.userbundle.business.userinfoverify.idcardverify.model.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckIdCardInfo implements Serializable {

    /**
     * 是否校验通过
     */
    private String isMatch;

    public String getIsMatch() {
        return isMatch;
    }

    public void setIsMatch(String isMatch) {
        this.isMatch = isMatch;
    }

}
