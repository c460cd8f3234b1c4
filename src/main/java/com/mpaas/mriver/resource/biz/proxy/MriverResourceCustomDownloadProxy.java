/*
 * Lets a configured base address replace the leading part of package download URLs for selected
 * launches. checkBundleParamsBeforeDownload copies "openType" and "nbsn" from the launch params
 * into the download params. checkDownloadUrl then reads those keys from the bundle it gets:
 * openType "A" or "B", or nbsn "DEBUG", qualifies for the rewrite. It returns null in every case
 * where no rewrite is made.
 */
package com.mpaas.mriver.resource.biz.proxy;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.proxy.RVResourceDownloadProxy;
import com.alipay.mobile.common.transport.utils.MpaasPropertiesUtil;

public class MriverResourceCustomDownloadProxy implements RVResourceDownloadProxy {


    private static final String TAG = "ResourceCustomDownloadProxy";

    @Override
    public void checkBundleParamsBeforeDownload(Bundle params,Bundle downloadParams){
        // If either bundle is null, nothing is copied; only non-empty values are copied, so keys
        // already present in downloadParams are not cleared.
        if(params == null || downloadParams == null) return;
        String openType = BundleUtils.getString(params, "openType");
        if(!TextUtils.isEmpty(openType)){
            downloadParams.putString("openType",openType);
        }
        String nbsn = BundleUtils.getString(params,"nbsn");
        if(!TextUtils.isEmpty(nbsn)){
            downloadParams.putString("nbsn",nbsn);
        }
    }

    @Override
    public String checkDownloadUrl(Bundle params, String downloadUrl, boolean isCommon) {
        //1.是否配置了自定义下载地址
        if(params == null) return null;
        // The config value is used verbatim as the new prefix, so it must end where the appId part
        // of the original URL should begin.
        String config  = RVProxy.get(RVConfigService.class).getConfig("mriver_custom_download_config",null);
        if(TextUtils.isEmpty(config)) return null;
        //2.过滤出需要替换下载地址的应用
        boolean isOps = false;
        String openType = BundleUtils.getString(params, "openType");
        if(TextUtils.equals(openType,"A") || TextUtils.equals(openType,"B")){
            isOps=true;
        }
        String nbsn = BundleUtils.getString(params,"nbsn");
        if(!isOps && TextUtils.equals("DEBUG",nbsn)){
            isOps=true;
        }
        if(!isOps) return null;
        //3.用appId定位下载地址中需要保留的部分
        String appId = MpaasPropertiesUtil.getAppId(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        if(TextUtils.isEmpty(appId)) return null;

        // downloadUrl must not be null here; e.g. appId "abc" and url "p/q/abc/pkg" give start 4
        // and the result config + "abc/pkg".
        int start = downloadUrl.indexOf(appId);
        RVLogger.d(TAG,"getDownloadUrl: startIndex" + start);
        // An appId at index 0 or absent (-1) yields null, so the original URL is kept.
        if(start >0){
            String newDownloadUrl = config + downloadUrl.substring(start);
            RVLogger.d(TAG,"getDownloadUrl: newDownloadUrl=" + newDownloadUrl);
            return newDownloadUrl;
        }
        return null;
    }
}
