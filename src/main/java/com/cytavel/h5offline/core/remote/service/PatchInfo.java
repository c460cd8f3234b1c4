/*
 * Patch download details for an offline package: guid, download URL and checksum, held by
 * OfflinePkgInfo and filled from JSON or through its setters.
 */
package com.cytavel.h5offline.core.remote.service;

import org.codehaus.jackson.annotate.JsonProperty;

public class PatchInfo {
    @JsonProperty("guid")
    private String guid;

    @JsonProperty("patchShasum")
    private String patchShasum;

    @JsonProperty("patchUrl")
    private String patchUrl;

    public String getGuid() {
        return guid;
    }

    public String getPatchShasum() {
        return patchShasum;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setPatchShasum(String patchShasum) {
        this.patchShasum = patchShasum;
    }

    public void setPatchUrl(String patchUrl) {
        this.patchUrl = patchUrl;
    }
}
