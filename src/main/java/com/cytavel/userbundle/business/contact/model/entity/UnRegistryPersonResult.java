/*
 * Response data for the unregistered-person query: the contacts the server sends back, each
 * carrying the registration flag that the invite presenter filters on.
 */
package com.cytavel.userbundle.business.contact.model.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UnRegistryPersonResult {

    List<ContactInfo> inviterList;

    public List<ContactInfo> getInviterList() {
        return inviterList;
    }

    public void setInviterList(List<ContactInfo> inviterList) {
        this.inviterList = inviterList;
    }
}
