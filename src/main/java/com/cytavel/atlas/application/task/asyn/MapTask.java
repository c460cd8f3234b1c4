/*
 * Main-thread startup task that installs a new MapConfig in MapConfigManager and sets the location
 * manager's mock flag from the constructor's release switch.
 */
package com.cytavel.atlas.application.task.asyn;

import com.cytavel.mapbundle.LocationManager;
import com.cytavel.mapbundle.MapConfig;
import com.cytavel.mapbundle.MapConfigManager;
import com.cytavel.startup.task.MainTask;

public class MapTask extends MainTask {
    /**
     * Fixed at construction; true turns mock locations off and false turns them on.
     */
    private boolean isRelease = false;

    public MapTask(boolean isRelease){
        this.isRelease = isRelease;
    }

    private void initMap(){
        MapConfig config = new MapConfig();
        config.setCity("YOUR_MAP_KEY");
        MapConfigManager.getInstance().setConfig(config);
        // Mock locations are only allowed outside release builds
        LocationManager.getInstance().setMockEnable2(!isRelease);
    }

    @Override
    public void run() {
        initMap();
    }
}
