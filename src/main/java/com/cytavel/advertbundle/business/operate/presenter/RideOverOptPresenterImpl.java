/*
 * Drives the ride-end banner for ride types 1 and 2. The constructor reads cached RideOverInfo
 * JSON from sp_cytavel_advert. show sends its picture URL to the view and logs a page view.
 * onClick logs a click and opens the info's URL in a web page with location values filled in. guid
 * and title, copied in show, feed both reports. When no info was loaded, show and onClick do
 * nothing.
 */
package com.cytavel.advertbundle.business.operate.presenter;

import android.content.Context;

import com.cytavel.advertbundle.business.operate.mode.RideOverInfo;
import com.cytavel.advertbundle.utils.AdUbtUtils;
import com.cytavel.advertbundle.utils.AdUtils;
import com.cytavel.advertbundle.utils.AdvertH5Helper;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.publicbundle.utils.JsonUtils;

import java.util.HashMap;

public class RideOverOptPresenterImpl extends AbstractPresenter implements RideOverOptPresenter{

    private RideOverOptPresenter.View view;

    private RideOverInfo info;

    private String guid;

    private String title;

    private int type;

    public RideOverOptPresenterImpl(Context context, int type, RideOverOptPresenter.View view){
        super(context, view);
        this.type = type;
        this.view = view;
        this.info = loadCachedInfo();
    }

    private void openPage(String pageAddress){
        // Location values are filled for every type, but only types 1 and 2 get an access-origin
        // tag. The page opens with source grzx.
        String urlAddress = AdUtils.fillLatLng(pageAddress);
        if (type == 1){
            urlAddress = AdvertH5Helper.appendAccessOrigin(urlAddress, "app_dc_end_b01");
        }else if (type == 2){
            urlAddress = AdvertH5Helper.appendAccessOrigin(urlAddress, "app_zlc_end_b01");
        }

        WebStarter.with(getContext())
                .url(urlAddress)
                .source("grzx")
                .start();
    }

    /**
     * Only types 1 and 2 map to a cache key; any other type yields null info.
     */
    private RideOverInfo loadCachedInfo(){
        String infoStr = "";
        SPHandle spHandle = SPHandle.getInstance(context, "sp_cytavel_advert");

        if (type == 1){
            infoStr = spHandle.getString("last_end_operation");
        }else if (type == 2){
            infoStr = spHandle.getString("last_ev_end_operation");
        }else{
            return null;
        }

        return JsonUtils.jsonToObject(infoStr, RideOverInfo.class);
    }

    /**
     * Logs the banner's display as a page view, keyed by flagType and flagValue.
     */
    private void reportFlag(){
        HashMap<String,String> exposureMap = new HashMap<>();
        exposureMap.put("flagType", guid);
        exposureMap.put("flagValue", title);

        AdUbtUtils.pageView("营销", getPageName(), exposureMap);
    }

    /**
     * Logs the tap through clickButton. The resource id depends on the type and is empty for types
     * other than 1 and 2.
     */
    private void reportExposure(){
        String resourceId = "";
        if (type == 1){
            resourceId = "dc_end_b01";
        }else if (type == 2){
            resourceId = "zlc_end_b01";
        }

        HashMap<String,String> map = new HashMap<>();
        map.put("contentId", guid);
        map.put("contentName", title);
        map.put("resourceId", resourceId);
        map.put("resourceType", "2");
        AdUbtUtils.clickButton("营销", getPageName(), resourceId, map);
    }

    private String getPageName(){
        if (type == 1){
            return "APP_骑行结束页_单车_banner";
        }else if (type == 2){
            return "APP_骑行结束页_助力车_banner";
        }
        return "";
    }

    @Override
    public void show() {
        if (info != null){
            this.guid = info.getGuid();
            this.title = info.getTitle();

            view.showImage(info.getPosPicUrl());

            reportFlag();
        }
    }

    @Override
    public void onClick() {
        // With no cached info, for example for an unknown type, a tap neither logs nor opens
        // anything.
        if (info == null){
            return;
        }

        //反馈
        reportExposure();

        //打开地址
        openPage(info.getUrl());
    }
}
