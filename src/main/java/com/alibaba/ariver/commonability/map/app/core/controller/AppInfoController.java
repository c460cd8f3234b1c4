/*
 * Reads the app's logo, name and status from the AppModel stored under "appInfo" in the page's
 * scene params, and caches each value the first time it is found. isDebug compares the cached
 * status with "DEBUG".
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.os.Bundle;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;

public class AppInfoController extends H5MapController {
    public static final String STATUS_DEBUG = "DEBUG";
    protected String mLogo;
    protected String mName;
    protected String mStatus;

    public AppInfoController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * Returns null when the page is missing or no AppModel is stored under that key.
     */
    protected AppInfoModel getAppInfoModel(){
        AppModel app = (AppModel) BundleUtils.getParcelable(getSceneParams(),"appInfo");
        if(app!=null){
             return app.getAppInfoModel();
        }
        return null;
    }


    /**
     * A value is cached only once it is non-null; while the model or the value is missing, each
     * call looks it up again.
     */
    public String getLogo() {
        if(mLogo==null){
            initLogo();
        }
        return mLogo;
    }

    public String getName() {
        if(mName==null){
            initName();
        }
        return mName;
    }

    protected Bundle getSceneParams(){
        Page page = mMapContainer.getPage();
        if(page!=null){
            return page.getSceneParams();
        }
        return null;
    }

    public String getStatus() {
        if(mStatus==null){
            initStatus();
        }
        return mStatus;
    }

    protected void initLogo() {
        AppInfoModel appInfoModel = getAppInfoModel();
        if(appInfoModel!=null){
            mLogo = appInfoModel.getLogo();
        }
    }

    protected void initName() {
        AppInfoModel appInfoModel = getAppInfoModel();
        if(appInfoModel!=null){
            mName = appInfoModel.getName();
        }
    }

    protected void initStatus() {
        AppInfoModel appInfoModel = getAppInfoModel();
        if(appInfoModel!=null){
            mStatus = appInfoModel.getStatus();
        }
    }

    /**
     * The constant is the receiver, so a null status gives false instead of throwing.
     */
    public boolean isDebug(){
        return STATUS_DEBUG.equals(getStatus());
    }
}
