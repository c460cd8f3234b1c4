/*
 * Drives the home-screen top banner for ride types 1, 2 and 5. The constructor reads cached
 * TopBannerInfo JSON from sp_cytavel_advert. show picks an icon variant by device type, passes the
 * title, icon, picture and closable flag to the view, and logs a page view. onClick opens the
 * info's URL and then logs the click. A logged-out user's tap calls Advert.notifyAppExit instead.
 * guid and title are set only in show.
 */
package com.cytavel.advertbundle.business.operate.presenter;

import android.content.Context;

import com.cytavel.advertbundle.Advert;
import com.cytavel.advertbundle.business.operate.mode.TopBannerInfo;
import com.cytavel.advertbundle.utils.AdUbtUtils;
import com.cytavel.advertbundle.utils.AdUtils;
import com.cytavel.advertbundle.utils.AdvertH5Helper;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.publicbundle.utils.DeviceUtil;
import com.cytavel.publicbundle.utils.JsonUtils;

import java.util.HashMap;

/**
 * 顶部banner
 */
public class TopBannerPresenterImpl extends AbstractPresenter implements TopBannerPresenter {

    private int type;

    private String guid;

    private String title;

    private TopBannerPresenter.View view;

    private TopBannerInfo info;

    public TopBannerPresenterImpl(Context context, int type, TopBannerPresenter.View view) {
        super(context, view);
        this.type = type;
        this.view = view;
        this.info = loadCachedInfo();
    }

    private void openMap(String mapAddress) {
        // Other types open the raw address, with no location fill and no origin tag. Every type
        // opens with source dbyyw.
        String urlLBSAddress = mapAddress;
        if (type == 1) {
            urlLBSAddress = AdUtils.fillLatLng(mapAddress);
            urlLBSAddress = AdvertH5Helper.appendAccessOrigin(urlLBSAddress, "app_dc_map_b01");
        } else if (type == 2) {
            urlLBSAddress = AdUtils.fillLatLng(mapAddress);
            urlLBSAddress = AdvertH5Helper.appendAccessOrigin(urlLBSAddress, "app_zlc_map_b01");
        } else if (type == 5){
            urlLBSAddress = AdUtils.fillLatLng(mapAddress);
            urlLBSAddress = AdvertH5Helper.appendAccessOrigin(urlLBSAddress, "app_taxi_map_b01");
        }
        WebStarter.with(context)
                .url(urlLBSAddress)
                .source("dbyyw")
                .start();

    }

    private TopBannerInfo loadCachedInfo() {

        SPHandle spHandle = SPHandle.getInstance(context, "sp_cytavel_advert");
        String cachedInfoString = "";

        // Type 5 has its own cache key here, so unlike the floating icon and the ride-end banner,
        // this banner can show for it.
        if (type == 1) {
            cachedInfoString = spHandle.getString("last_top_operation");
        } else if (type == 2) {
            cachedInfoString = spHandle.getString("last_ev_top_operation");
        } else if (type == 5){
            cachedInfoString = spHandle.getString("last_taxi_top_operation");
        } else {
            return null;
        }
        return JsonUtils.jsonToObject(cachedInfoString, TopBannerInfo.class);
    }

    private void reportFlag() {
        HashMap<String, String> exposureMap = new HashMap<>();
        exposureMap.put("flagType", guid);
        exposureMap.put("flagValue", title);
        AdUbtUtils.pageView("营销", getPageName(), exposureMap);
    }

    private void reportExposure() {
        HashMap<String, String> exposureMap = new HashMap<>();
        exposureMap.put("contentId", guid);
        exposureMap.put("contentName", title);
        exposureMap.put("resourceId", getResourceId());
        exposureMap.put("resourceType", "2");
        // getResourceId is evaluated twice, once for the map entry and once for the resource
        // argument, and both calls return the same id.
        AdUbtUtils.clickButton("营销", getPageName(), getResourceId(), exposureMap);
    }

    private String getPageName() {
        if (type == 1) {
            return "APP_首页_单车_banner";
        } else if (type == 2) {
            return "APP_首页_助力车_banner";
        } else if (type == 5){
            return "APP_首页_网约车_banner";
        }
        return "";
    }

    /**
     * Resource id for click reports. Types 1, 2 and 5 each have one; other types report an empty
     * string.
     */
    private String getResourceId(){
        if (type == 1){
            return "dc_map_b01";
        }else if (type == 2){
            return "zlc_map_b01";
        }else if (type == 5){
            return "wyc_map_b01";
        }
        return "";
    }

    @Override
    public void show() {
        if (info != null) {
            this.guid = info.getGuid();
            this.title = info.getTitle();

            // The icon variant follows getDeviceType: 2 selects icon 2, 3 selects icon 3, and any
            // other value keeps icon 1.
            String iconUrl = info.getAndroidIcon1();
            int networkType = DeviceUtil.getDeviceType(context);
            if (networkType == 2) {
                iconUrl = info.getAndroidIcon2();
            } else if (networkType == 3) {
                iconUrl = info.getAndroidIcon3();
            }
            view.showBanner(info.getTitle(), iconUrl, info.getPosPicUrl(), info.getCanClose());

            reportFlag();
        }
    }

    @Override
    public void onClick() {

        // A logged-out tap neither opens the page nor records a click.
        if (!isLogin()) {
            Advert.notifyAppExit(context);
            return;
        }
        openMap(info.getUrl());
        // The click is logged after the page launch, using the guid and title captured in show.
        reportExposure();
    }
}
