/*
 * Reports the driver bottom tab as hit exactly when DriverTabManager's enabled flag is set.
 */
package com.cytavel.atlas.services;

import com.cytavel.atlas.business.portal.DriverTabManager;
import com.cytavel.platform.service.bottomtab.IDriverBottomTabHitService;

public class DriverBottomTabServiceImpl implements IDriverBottomTabHitService {
    @Override
    public boolean isHit() {
        return DriverTabManager.INSTANCE.getEnabled();
    }
}
