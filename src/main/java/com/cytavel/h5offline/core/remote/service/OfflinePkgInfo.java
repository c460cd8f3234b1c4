/*
 * Server-side description of one offline package: id, name, version, download URL, checksum and
 * patch details, read from OfflinePkgResponse.
 */
package com.cytavel.h5offline.core.remote.service;

import org.codehaus.jackson.annotate.JsonProperty;

public class OfflinePkgInfo {
    @JsonProperty("guid")
    private String guid;

    @JsonProperty("h5Name")
    private String h5Name;

    @JsonProperty("patch")
    private PatchInfo patch;

    @JsonProperty("pkgShasum")
    private String pkgShasum;

    @JsonProperty("pkgUrl")
    private String pkgUrl;

    @JsonProperty("pkgVersion")
    private String pkgVersion;

    public String getGuid() {
        return guid;
    }

    public String getH5Name() {
        return h5Name;
    }

    public PatchInfo getPatch() {
        return patch;
    }

    public String getPkgShasum() {
        return pkgShasum;
    }

    public String getPkgUrl() {
        return pkgUrl;
    }

    public String getPkgVersion() {
        return pkgVersion;
    }

    /**
     * The only setter; the other fields can be set only through deserialization or reflection.
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }
}
