/*
 * Wraps a list of H5OfflineItem under a configs property; the list is stored exactly as given and
 * may be null.
 */
package com.cytavel.bifrost.jsbridge.bean;

import java.util.List;

public class H5OfflineConfigs {
    private List<H5OfflineItem> configs;

    public List<H5OfflineItem> getConfigs() {
        return configs;
    }

    public void setConfigs(List<H5OfflineItem> configs) {
        this.configs = configs;
    }
}
