// Stand-in for the Ariver video view base (not served): the view a "video" embed view shows; a player
// implementation (none in this app) plays what the page asks for.
package com.alibaba.ariver.jsapi.multimedia.video;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public abstract class VideoBaseView extends FrameLayout {
    public VideoBaseView(Context context) {
        super(context);
    }

    public abstract void setConfig(Map<String, String> config);

    public abstract void startPlay(JSONObject data, BridgeCallback callback);

    public abstract void pausePlay(BridgeCallback callback);

    public abstract void stopPlay(BridgeCallback callback);

    public abstract void seekTo(JSONObject data, BridgeCallback callback);

    public abstract void setMute(JSONObject data, BridgeCallback callback);

    public abstract void setPlayRate(JSONObject data, BridgeCallback callback);

    public abstract void sendDanmu(JSONObject data, BridgeCallback callback);

    public abstract void enterFullScreen(JSONObject data, BridgeCallback callback);

    public abstract void exitFullScreen(BridgeCallback callback);

    public abstract void sendMessage(String action, JSONObject data, BridgeCallback callback);

    public abstract void renderView(JSONObject data, BridgeCallback callback);
}
