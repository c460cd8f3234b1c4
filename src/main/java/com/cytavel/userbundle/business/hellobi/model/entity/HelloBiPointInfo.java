/*
 * Holds the point value and the unreceived value as strings, with constants for the "0" and "1"
 * unreceived values.
 */
package com.cytavel.userbundle.business.hellobi.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HelloBiPointInfo {

    public static final String NO_UNRECEIVED_POINT = "0";
    public static final String HAVE_UNRECEIVED_POINT = "1";
    private String point;
    private String unreceived;
}
