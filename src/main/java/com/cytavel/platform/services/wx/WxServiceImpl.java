/*
 * Opens a WeChat mini program through the WeChat open SDK and passes mini program callback
 * registration on to a shared holder. Each launch creates a new API object from the context and
 * app id, fills a launch request with the target user name, page path and program type, and sends
 * it.
 */
package com.cytavel.platform.services.wx;

import android.content.Context;

import com.cytavel.platform.service.common.wxservice.IWXService;
import com.cytavel.platform.service.common.wxservice.WxMiniProgramCallback;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxServiceImpl implements IWXService {

    @Override
    public void launchMiniProgram(Context context, String userName, String path,int miniprogramType) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;                    //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = miniprogramType;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    @Override
    public void addMiniProgramCallback(WxMiniProgramCallback callback) {
        // Callbacks are stored in the holder's INSTANCE rather than in this object, so every
        // instance of this service shares the same registrations.
        WxMiniProgramCallbackHolder.INSTANCE.addCallback(callback);
    }

    @Override
    public void removeMiniProgramCallback(WxMiniProgramCallback callback) {
        WxMiniProgramCallbackHolder.INSTANCE.removeCallback(callback);
    }

}
