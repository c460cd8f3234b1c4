/*
 * Base presenter for a business page. It holds a map, a type code, and the visible and locked
 * flags that the hosting fragment pushes in. Subclasses name their page and can react to the map
 * through the onMapReady hook. setMap stores the map before it calls onMapReady, so the hook can
 * read the field. handleIntent and the lifecycle callbacks do nothing here, so subclasses override
 * only what they need. moveToCurrentLocation centres the map on the last fix from LocationManager,
 * or waits for the next fix when there is none yet.
 */
package com.cytavel.bundlelibrary.business.fragments.business.presenter;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.amap.api.maps.AMap;
import com.amap.api.maps2d.LocationSource;
import com.cytavel.bundlelibrary.business.fragments.business.IBusinessFragment;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.mapbundle.LocationManager;
import com.cytavel.mapbundle.MapHelper;

public abstract class BaseBusinessPresenterImpl extends AbstractMustLoginPresenter implements IBusinessPresenter {
    private int              type;
    private IBusinessFragment fragment;

    protected AMap    map;
    protected boolean visible;
    protected boolean locked;


    public BaseBusinessPresenterImpl(Context context, int type, IBusinessFragment fragment) {
        super(context, fragment);
        this.type = type;
        this.fragment = fragment;
    }

    @Override public int getType() {
        return this.type;
    }

    @Override public void handleIntent(Intent data) {
    }

    @Override public void setMap(AMap map) {
        this.map = map;

        onMapReady();
    }

    @Override public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override public void onResume2() {
        //do nothing
    }

    @Override public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override public void onPause2() {
        //do nothing
    }

    @Override public void onStop2() {
        //do nothing
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hook that setMap runs right after the map field is assigned. It is empty here, so subclasses
     * override it only when they need map setup.
     */
    protected void onMapReady() {

    }

    protected abstract String getPageName();

    public void moveToCurrentLocation() {

        // With a fix already known, the camera moves at once, using whatever map setMap last
        // stored.
        if (LocationManager.getInstance().getCurrentLocation() != null) {
            MapHelper.moveCamera2Pos(LocationManager.getInstance().getCurrentLocation().getLatitude(), LocationManager.getInstance().getCurrentLocation().getLongitude(), map);
        } else {
            // 暂无定位结果时，等待第一次定位回调后再移动地图
            LocationSource.OnLocationChangedListener listener = new LocationSource.OnLocationChangedListener() {
                // One-shot listener. It unregisters itself on the first callback, so later fixes
                // do not keep moving the camera. It reads the map field when the callback runs,
                // not when this method was called.
                @Override public void onLocationChanged(Location location) {
                    LocationManager.getInstance().removeLocationChangedListener(this);
                    MapHelper.moveCamera2Pos(location.getLatitude(), location.getLongitude(), map);
                }
            };
            LocationManager.getInstance().addLocationChangedListener(listener);
        }

    }


}
