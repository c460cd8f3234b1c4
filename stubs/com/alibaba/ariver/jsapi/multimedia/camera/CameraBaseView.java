// Stand-in for the Ariver camera view base (not served): the view a "camera" embed view shows; a camera
// implementation (none in this app) takes the photos and records that the page asks for.
package com.alibaba.ariver.jsapi.multimedia.camera;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public abstract class CameraBaseView extends FrameLayout {
    public CameraBaseView(Context context) {
        super(context);
    }

    public abstract void setConfig(Map<String, String> config);

    public abstract void takePhoto(JSONObject params, BridgeCallback callback);

    public abstract void startRecord(JSONObject params, BridgeCallback callback);

    public abstract void stopRecord(BridgeCallback callback);

    public abstract void checkHasHeadSet(BridgeCallback callback);

    public abstract void sendMessage(String action, JSONObject params, BridgeCallback callback);

    public abstract void renderCameraView(JSONObject params, BridgeCallback callback);
}
