/*
 * Holds result codes as strings, so responses are compared to them by name.
 */
package com.cytavel.cmccauth.model.entity;

public interface ICMCCQuickLoginStatus {

    String SUCCESS = "103000";
    String NOT_NETWORK = "102101";
    String NETWORK_FAIL = "102102";
    String NOT_DATA_NETWORK = "102103";
}
