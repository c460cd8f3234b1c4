/*
 * Entry activity for callbacks from the WeChat SDK, extending the shared WXActivity. It sets the
 * app id before super.onCreate, opens links carried by show-message requests inside this app, and
 * fans launch-mini-program responses out to registered listeners and the pay handler before the
 * base class sees them.
 */
package com.hello.pet.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.talrelia.ckshare.CkShareConfig;
import com.talrelia.ckshare.wxapi.WXActivity;
import com.cytavel.allpay.agentpay.paywxminiprogram.MiniProgramResultHandler;
import com.cytavel.platform.service.common.wxservice.WxMiniProgramCallback;
import com.cytavel.platform.services.wx.WxMiniProgramCallbackHolder;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

public class WXEntryActivity extends WXActivity {

    /**
     * Starts a VIEW intent for messageExt, then finishes in every case; an Exception from parsing
     * or starting is swallowed, while any other Throwable finishes and is rethrown.
     */
    private void openShowMessage(ShowMessageFromWX.Req req) {
        WXMediaMessage wxMsg = req.message;
        if (wxMsg != null) {
            try {
                if (!TextUtils.isEmpty(wxMsg.messageExt)) {
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(wxMsg.messageExt));
                    // Limits resolution to this app's own activities, so a URI none of them
                    // handles raises ActivityNotFoundException, which the empty catch swallows.
                    it.setPackage(getPackageName());
                    startActivity(it);
                }
            } catch (Exception e) {

            } catch (Throwable e) {
                finish();
                throw e;
            }
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CkShareConfig.wxAppId = "YOUR_WX_APP_ID";
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq req) {
        super.onReq(req);

        if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            // 跳转App启动中
            openShowMessage((ShowMessageFromWX.Req) req);
        }
    }

    @Override
    public void onResp(BaseResp resp) {

        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProormResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData =launchMiniProormResp.extMsg; //对应小程序组件 <button open-type="launchApp"> 中的 app-parameter 属性
            // Null entries are skipped; every other listener receives the same extMsg string.
            for (WxMiniProgramCallback callback : WxMiniProgramCallbackHolder.INSTANCE.getCallbacks()) {
                if (callback != null) callback.onResult(extraData);
            }
            MiniProgramResultHandler.Companion.sendPayResult(this, launchMiniProormResp.extMsg);
        }
        super.onResp(resp);
    }
}
