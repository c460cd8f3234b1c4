/*
 * Drives the home-screen floating icon for one ride type. The constructor loads cached LBSInfo
 * JSON from the sp_cytavel_advert preferences. show sends the ad type and icon to the view and
 * logs a page view. Both taps log a click, and the detail tap also opens the info's URL in a web
 * page. guid and title are copied from the info only in show and then reused by every report. Only
 * types 1 and 2 have a cache key, so other types never get info.
 */
package com.cytavel.advertbundle.business.operate.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.advertbundle.business.operate.mode.LBSInfo;
import com.cytavel.advertbundle.utils.AdUbtUtils;
import com.cytavel.advertbundle.utils.AdUtils;
import com.cytavel.advertbundle.utils.AdvertH5Helper;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.publicbundle.utils.DeviceUtil;
import com.cytavel.publicbundle.utils.JsonUtils;

import java.util.HashMap;

public class LBSPresenterImpl extends AbstractPresenter implements LBSPresenter{

    private LBSPresenter.View view;

    private LBSInfo info;

    /**
     * Set in show from the cached info. A report sent before show carries null here.
     */
    private String guid;

    private String title;

    private int type;

    public LBSPresenterImpl(Context context, int type, LBSPresenter.View view){
        super(context, view);
        this.type = type;
        this.view = view;
        this.info = loadCachedInfo();
    }

    private void openMap(String mapAddress){
        // Types 1, 2 and 5 fill in location values and append a type-specific access-origin tag.
        // Any other type opens the address unchanged.
        String urlLBSAddress = mapAddress;
        if (type == 1){
            urlLBSAddress = AdUtils.fillLatLng(mapAddress);
            urlLBSAddress = AdvertH5Helper.appendAccessOrigin(urlLBSAddress, "app_dc_map_f01");
        }else if (type == 2){
            urlLBSAddress = AdUtils.fillLatLng(mapAddress);
            urlLBSAddress = AdvertH5Helper.appendAccessOrigin(urlLBSAddress, "app_zlc_map_f01");
        }else if (type == 5){
            urlLBSAddress = AdUtils.fillLatLng(mapAddress);
            urlLBSAddress = AdvertH5Helper.appendAccessOrigin(urlLBSAddress, "app_wyc_map_f01");
        }
        WebStarter.with(context)
                .url(urlLBSAddress)
                .start();

    }

    private void reportClick(boolean detail){
        HashMap<String, String> map = new HashMap<>();
        map.put("contentId", guid);
        map.put("contentName", title);
        // detail is true for the detail tap and false for the close tap. Types other than 1 and 2
        // report an empty resource id.
        map.put("resourceId", getResourceId(detail));
        map.put("resourceType", "2");
        AdUbtUtils.clickButton("营销", getPageName(), getResourceId(detail), map);
    }

    private String getResourceId(boolean detail){
        if (type == 1){
            return detail ? "dc_map_f01" : "dc_map_f02";
        }else if (type == 2){
            return detail ? "zlc_map_f01" : "zlc_map_f02";
        }
        return "";
    }

    private LBSInfo loadCachedInfo(){

        SPHandle spHandle = SPHandle.getInstance(context, "sp_cytavel_advert");
        String cachedInfoString = "";

        // Any type other than 1 or 2 returns null, and show then does nothing.
        if (type == 1){
            cachedInfoString = spHandle.getString("last_lbs_operation");
        }else if (type == 2){
            cachedInfoString = spHandle.getString("last_ev_lbs_operation");
        }else{
            return null;
        }

        return JsonUtils.jsonToObject(cachedInfoString, LBSInfo.class);
    }

    private void reportExposure(){
        HashMap<String,String> exposureMap = new HashMap<>();
        exposureMap.put("flagType", guid);
        exposureMap.put("flagValue", title);

        AdUbtUtils.pageView("营销", getPageName(), exposureMap);
    }

    private String getPageName(){
        if (type == 1){
            return "APP_首页_单车_浮标";
        }else if (type == 2){
            return "APP_首页_助力车_浮标";
        }
        return "";
    }

    @Override
    public void show() {
        if (info != null){
            this.guid = info.getGuid();
            this.title = info.getTitle();

            view.setAdType(info.getAdType());

            String iconUrl = info.getIcon();
            // When no generic icon is set, a variant is chosen by getDeviceType: 2 picks icon 2, 3
            // picks icon 3, and any other value keeps icon 1.
            if (TextUtils.isEmpty(iconUrl)){
                iconUrl = info.getAndroidIcon1();
                int networkType = DeviceUtil.getDeviceType(context);
                if (networkType == 2){
                    iconUrl = info.getAndroidIcon2();
                }else if (networkType == 3){
                    iconUrl = info.getAndroidIcon3();
                }
            }
            view.showIcon(info.getIconDesc(), iconUrl);

            // The page view is logged only when an icon was actually shown.
            reportExposure();
        }
    }

    @Override
    public void onDetailClick() {
        reportClick(true);
        // The click is logged before the map page is launched.
        openMap(info.getUrl());
    }

    @Override
    public void onCloseClick() {
        reportClick(false);
    }
}
