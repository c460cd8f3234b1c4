/*
 * Puts a barrage cover into a mini-program page as a native view. onCreate stores the context.
 * getView creates one HBCustomBarrageView on first use, resizes it to the requested width and
 * height, and returns that same instance each time. A "bindLivePlayer" custom event passes the
 * barrage array to the view and, when an id is given, passes the id and the view to
 * MRLivePlayerHelper.bind. Render messages are only logged and answered with success.
 */
package com.cytavel.bifrost.embedview.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.video.h5.live.MRLivePlayerHelper;
import com.mpaas.mriver.integration.embed.IMREmbedView;

import java.util.Map;

public class HBEmbedBarrageView implements IMREmbedView {

    private Context mContext;
    private Page mPage;

    private HBCustomBarrageView mCustomBarrageView;

    /**
     * Sends a success response only when the caller supplied a callback; a null callback is
     * ignored.
     */
    protected void notifySuccess(BridgeCallback callback) {
        if (callback != null) {
            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
        }
    }

    @Override
    public void onCreate(Context context, Page page, IEmbedView iEmbedView) {
        mContext = context;
        mPage = page;
    }

    @Override
    public View getView(int width, int height, String id, String type, Map<String, String> params) {
        Log.i("EmneCustomV", "getView: "+mCustomBarrageView+" "+id+" "+type+" "+params);

        // There is one view per embed instance; later calls only change its layout size.
        if (mCustomBarrageView == null) {
            mCustomBarrageView = new HBCustomBarrageView(mContext);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        mCustomBarrageView.setLayoutParams(layoutParams);

        return mCustomBarrageView;
    }

    @Override
    public void initElementId(String id) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onEmbedViewVisibilityChanged(int visible) {

    }

    @Override
    public void onWebViewResume() {

    }

    @Override
    public void onWebViewPause() {

    }

    @Override
    public void onAttachedToWebView() {

    }

    @Override
    public void onReceivedMessage(String event, JSONObject data, BridgeCallback callback) {
        Log.i("EmneCustomV", "onReceivedMessage: " + event);
        // The event name is matched case-insensitively, while actionType must match exactly.
        if("mpaasCustomEvent".equalsIgnoreCase(event)) {
            // Precondition: getView has already run, because mCustomBarrageView is created there.
            String actionType = data.getString("actionType");
            if(TextUtils.equals(actionType, "bindLivePlayer")) {
                JSONObject resultData = data.getJSONObject("data");
                // A missing barrages key gives null, which setData treats as nothing to add.
                JSONArray barrages = resultData.getJSONArray("barrages");
                mCustomBarrageView.setData(barrages);

                String tagId = resultData.getString("id");
                // Binding is skipped for a null or empty id, but the barrages are still set.
                if(!TextUtils.isEmpty(tagId)) {
                    MRLivePlayerHelper.bind(tagId, mCustomBarrageView);
                }
            }
        }
    }

    @Override
    public void onReceivedRender(JSONObject data, BridgeCallback callback) {
        Log.i("EmneCustomV", "onReceivedRender: " + data);
        // The render data is not applied; the call is only acknowledged.
        notifySuccess(callback);
    }

    @Override
    public void onRequestPermissionResult(int i, String[] strings, int[] ints) {

    }

    @Override
    public void onDetachedToWebView() {

    }
}
