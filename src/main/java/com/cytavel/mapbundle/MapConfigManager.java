/*
 * Process-wide holder of one MapConfig; the instance is built when InstanceHolder is first loaded,
 * on the first getInstance call.
 */
package com.cytavel.mapbundle;

public class MapConfigManager {

    private MapConfig config = new MapConfig();

    public static MapConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Replaces the shared config for every caller; null is stored as given.
     */
    public void setConfig(MapConfig config) {
        this.config = config;
    }

    public MapConfig getConfig() {
        return config;
    }


    private static final class InstanceHolder {
        private static final MapConfigManager INSTANCE = new MapConfigManager();
    }
}
