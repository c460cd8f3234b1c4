/*
 * Holds the showAddAddress flag from the configuration response. It is serializable and skips
 * unknown JSON properties.
 */
package com.cytavel.userbundle.business.setting.model.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShowAddressEntity implements Serializable {

    private boolean showAddAddress;
}
