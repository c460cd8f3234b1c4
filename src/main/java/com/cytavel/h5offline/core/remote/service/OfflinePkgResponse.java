/*
 * Wraps one package entry of the config response with its latest flag; DefaultOfflineService
 * parses a list of these.
 */
package com.cytavel.h5offline.core.remote.service;

import org.codehaus.jackson.annotate.JsonProperty;

public class OfflinePkgResponse {
    @JsonProperty("offlinePkg")
    private OfflinePkgInfo offlinePkg;

    @JsonProperty("latest")
    private boolean latest;

    public OfflinePkgInfo getOfflinePkg() {
        return offlinePkg;
    }

    public boolean isLatest() {
        return latest;
    }
}
