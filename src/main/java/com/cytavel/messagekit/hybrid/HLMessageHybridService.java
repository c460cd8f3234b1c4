/*
 * Exposes two hybrid methods to web pages under the service name business/message. receiveMessage
 * parses the call model into HLMessageHybridData and, by its channel, asks HLMessagePusher to take
 * a TCP message, show one at once, or receive one for the page URL, passing a listener that
 * reports each shown message to the page's JS callback. unregisterReceiver and onDestroy drop the
 * pusher's listener, and unregisterReceiver also cancels one page's messages or unregisters the
 * whole activity.
 */
package com.cytavel.messagekit.hybrid;

import android.text.TextUtils;

import com.dalbelio.hybrid.BaseHybridService;
import com.dalbelio.hybrid.JsCallProto;
import com.carykey.hybrid.annotation.HybridMethod;
import com.carykey.hybrid.annotation.HybridService;
import com.cytavel.messagekit.engine.model.HLMessageHybridData;
import com.cytavel.messagekit.manager.HLMessageShowListener;
import com.cytavel.messagekit.view.HLMessagePusher;
import com.cytavel.publicbundle.utils.JsonUtils;

import org.json.JSONObject;

@HybridService(name = "business/message")
public class HLMessageHybridService extends BaseHybridService {

    //TCP消息
    private static final String CHANNEL_TCP = "0";

    //展示弹窗的消息
    private static final String CHANNEL_SHOW = "1";

    //接收显示消息
    private static final String CHANNEL_RECEIVE = "2";


    /**
     * Returns null when the page gave no callback id, so nothing is reported back; otherwise every
     * onMessageShow sends pageUrl, the page's url, the channel code and msgId as a success result
     * to that callback id.
     */
    private HLMessageShowListener createShowListener(final String callbackId, final String channel, final String url) {
        if (!TextUtils.isEmpty(callbackId)) {
            return new HLMessageShowListener() {
                @Override
                public void onMessageShow(String pageUrl, String msgId) {
                    // JSON errors are passed to traceException rather than thrown into the pusher
                    // that called onMessageShow.
                    try {
                        JSONObject responseJSONObject = new JSONObject();
                        responseJSONObject.put("pageUrl", pageUrl);
                        responseJSONObject.put("url", url);
                        responseJSONObject.put("channel", channel);
                        responseJSONObject.put("msgId", msgId);
                        callbackSuccess(responseJSONObject, callbackId);
                    } catch (Exception e) {
                        traceException(e, "HybridMethod:registerShowListener");
                    }
                }
            };
        }
        return null;
    }

    //取消监听消息
    private void stopListening() {
        // Called from onDestroy and from both branches of unregisterReceiver.
        HLMessagePusher.getInstance().unregisterListener();
    }

    private void callbackSuccess(JSONObject responseData, String callbackId) {
        getJsCallbackHandler().callbackOk(responseData, callbackId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopListening();
    }


    /**
     * 接收消息提示
     */
    @HybridMethod
    public void receiveMessage(JsCallProto callProto) {
        // A null parse result, a missing activity or an empty pageUrl all skip the pusher and go
        // to the failure branch.
        HLMessageHybridData hybridData = JsonUtils.jsonToObject(callProto.getModel(), HLMessageHybridData.class);
        if (getActivity() != null && hybridData != null && !TextUtils.isEmpty(hybridData.getPageUrl())) {
            //channel 0 tcp消息, 1 接收后立即显示消息, 2 接收消息
            if (CHANNEL_TCP.equals(hybridData.getChannel())) {
                HLMessagePusher.getInstance().receiveWebViewMessageTCP(getActivity(), hybridData.getPageUrl(), createShowListener(callProto.getCallbackId(), CHANNEL_TCP, hybridData.getUrl()));
            } else if (CHANNEL_SHOW.equals(hybridData.getChannel())) {
                HLMessagePusher.getInstance().showWebViewMessage(getActivity(), hybridData.getPageUrl(), null, createShowListener(callProto.getCallbackId(), CHANNEL_SHOW, hybridData.getUrl()));
            } else {
                // Any channel other than "0" or "1", including null, lands here and is reported
                // back as channel "2".
                HLMessagePusher.getInstance().receiveWebViewMessage(getActivity(), hybridData.getPageUrl(), createShowListener(callProto.getCallbackId(), CHANNEL_RECEIVE, hybridData.getUrl()));
            }
        } else {
            // Failure is reported only when the page supplied a callback id.
            if (callProto.getCallbackId() != null) {
                getJsCallbackHandler().callbackFail(callProto.getCallbackId());
            }
        }
    }

    @HybridMethod
    public void unregisterReceiver(JsCallProto callProto) {
        HLMessageHybridData hybridData = JsonUtils.jsonToObject(callProto.getModel(), HLMessageHybridData.class);
        // Without an activity nothing is undone, not even the listener.
        if (getActivity() == null) {
            return;
        }
        // With a pageUrl only that page's messages are cancelled; without one the whole activity
        // is unregistered from the pusher. The listener is dropped in both cases.
        if (hybridData != null && !TextUtils.isEmpty(hybridData.getPageUrl())) {
            stopListening();
            HLMessagePusher.getInstance().cancel(hybridData.getPageUrl());
        } else {
            stopListening();
            HLMessagePusher.getInstance().unregisterReceiver(getActivity());
        }
    }
}
