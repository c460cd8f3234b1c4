/*
 * Runs the background update of offline packages when the gray switch is on: it asks the online
 * controller for downloads and logs the name of each package returned. It also registers an event
 * listener whose callbacks all do nothing. OfflineUpdateGrayConstant.downloadIfNotEnabled calls
 * requestAllOfflinePackageDownload directly, bypassing the switch check in
 * asyncUpdateConfiguration.
 */
package com.cytavel.h5offline.gray;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.cytavel.actionqueue.inter.IActionUpdateConfiguration;
import com.cytavel.h5offline.core.OfflineManager;
import com.cytavel.h5offline.core.OnlineController;
import com.cytavel.h5offline.core.event.IOfflineEventListener;
import com.cytavel.h5offline.core.event.OfflineEventManager;
import com.cytavel.h5offline.core.vo.LocalOfflineInfo;
import com.cytavel.h5offline.core.vo.OfflinePkg;
import com.cytavel.h5offline.core.vo.RemoteOfflineInfo;
import com.cytavel.h5offline.core.vo.RouterResponse;
import com.cytavel.publicbundle.logger.Logger;

import java.util.List;

/**
 * 离线包更新灰度action
 *
 *
 */
public class OfflineUpdateAction implements IActionUpdateConfiguration {

    @Override
    public void asyncUpdateConfiguration(final Context context) {
        Logger.debugTagged("H5Offline", "updateOfflinePkg() asyncUpdateConfiguration");
        //灰度是否打开
        if(!OfflineUpdateGrayConstant.isEnabled()){
            return;
        }
        // Reached only with the switch on; the switch stays false until setEnabled(true) is
        // called.
        requestAllOfflinePackageDownload();
    }

    /*
      请求下载所有离线包更新
     */
    void requestAllOfflinePackageDownload() {
        Logger.debugTagged("H5Offline", "requestAllOfflinePackageDownload");
        // The first argument is null here, and the outcome arrives through the callback rather
        // than as a return value.
        OfflineManager.getInstance().getOnlineController().requestDownload(null,
                new OnlineController.DownloadCallback() {
                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed; nothing in this callback retries or notifies
                        // listeners.
                        e.printStackTrace();
                    }

                    @Override
                    public void onSuccess(List<RemoteOfflineInfo> updateInfoList) {
                        //注意 updateInfoList可能为空
                        if(updateInfoList!=null && !updateInfoList.isEmpty()){
                            // Success only logs the name of each returned package; no state is
                            // changed here.
                            for(RemoteOfflineInfo info:updateInfoList){
                                Logger.debugTagged("H5Offline", "updateOfflinePkg() onSuccess:" + info.getH5Name());
                            }
                        }
                    }
                });

        //增加H5离线包事件监听，用于订阅事件
        OfflineEventManager.getInstance().addListener(new IOfflineEventListener() {
            // Every callback is empty, so this listener reacts to no event; a new one is added on
            // each call of the method, with false as addListener's second argument.
            @Override
            public void onUpdateFound(RemoteOfflineInfo remoteOfflineInfo) {}
            @Override
            public void onUpdateStart(RemoteOfflineInfo remoteOfflineInfo, boolean isAutoSyncRequest) {}
            @Override
            public void onUpdateSuccess(RemoteOfflineInfo remoteOfflineInfo) {}
            @Override
            public void onUpdateFailed(RemoteOfflineInfo remoteOfflineInfo) {}
            @Override
            public void onRouteStart(Uri uri) {}
            @Override
            public void onRouteHit(Uri uri) {}
            @Override
            public void onRouteMiss(Uri pageUrl) {}
            @Override
            public void onRouteEnd(Uri uri) {}
            @Override
            public void onRouteResponse(Uri uri, RouterResponse response) {}
            @Override
            public void onPageStarted(WebView webView, String from, OfflinePkg offlinePkg) {}
            @Override
            public void onPageFinished(WebView webView, String from, OfflinePkg offlinePkg) {}
            @Override
            public void onPkgChecked(String h5Name, OfflinePkg pkg, int checkRet) {}
            @Override
            public void onPkgError(String h5Name, Throwable throwable) {}
            @Override
            public void onLocalInfoLoaded(List<LocalOfflineInfo> onlineInfoList) {}
        }, false);
    }


}
