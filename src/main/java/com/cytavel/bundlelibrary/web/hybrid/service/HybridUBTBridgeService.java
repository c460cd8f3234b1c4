/*
 * Links web-page performance checks and tracking calls to native code under the service name
 * "UBTBridge". The timing, white-screen and load-time methods send the work to the host: first a
 * WebFragment, then a PhWebFragment, then a web view whose isAPWebView() is true.
 * getNativePerformanceTime answers by running a JS function the page names in "callbackName",
 * through sendCallback, instead of the standard callback handler. The three tracking methods read
 * the JSON model as a HashMap and pass its fields to HiUBT. Every method drops its exceptions
 * without answering the page.
 */
package com.cytavel.bundlelibrary.web.hybrid.service;

import android.text.TextUtils;

import com.dalbelio.hybrid.BaseHybridService;
import com.dalbelio.hybrid.JsCallProto;
import com.dalbelio.hybrid.JsonUtil;
import com.dalbelio.hybrid.control.HybridCode;
import com.dalbelio.hybrid.entity.HyCallBack;
import com.carykey.hybrid.annotation.HybridMethod;
import com.carykey.hybrid.annotation.HybridService;
import com.cytavel.bundlelibrary.phWeb.PhWebFragment;
import com.cytavel.bundlelibrary.web.WebFragment;
import com.cytavel.bundlelibrary.web.hybrid.model.TimeIntervalModel;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.publicbundle.utils.JsonUtils;

import java.util.HashMap;

import org.json.JSONObject;

@HybridService(name = "UBTBridge")
public class HybridUBTBridgeService extends BaseHybridService {

    /**
     * Returns the value for key when it is a non-null String. A missing key, a null value, or a
     * non-String value (whose cast throws) gives "".
     */
    private String getStringParam(HashMap map,String key){
        try{
            String timeObj = (String) map.get(key);
            if(timeObj != null){
                return timeObj;
            }
        }catch (Exception e){}
        return "";
    }

    /**
     * data is parsed back from its JSON string into an object, so it is written as nested JSON
     * rather than a quoted string. The script runs only when callbackId is non-empty and has the
     * form javascript:callbackName({...}).
     */
    private void sendCallback(int code, String data, String msg, String callbackId, String callbackName){
        HyCallBack callback = new HyCallBack();
        callback.setCode(code);
        callback.setData(JsonUtil.fromJson(data, Object.class));
        callback.setMsg(msg);
        if (!TextUtils.isEmpty(callbackId)) {
            callback.setCallbackId(callbackId);
            getWebView().loadUrl("javascript:" + callbackName + "(" + JsonUtil.toJson(callback) +")");
        }
    }

    /**
     * 获取H5首页导航时间、H5页面开始渲染时间
     */
    @HybridMethod
    public void getNativePerformanceTime(JsCallProto proto) {
        try {
            // These zero defaults are replaced in every branch that goes on to send a callback.
            Long loadStart = 0l;
            Long inWebView = 0l;
            String model = proto.getModel();

            JSONObject jo = new JSONObject(model);
            String callbackId = jo.getString("callbackId");
            String callbackName = jo.getString("callbackName");
            if (getHost().getHostObject() instanceof WebFragment) {
                loadStart = ((WebFragment)getHost().getHostObject()).getLoadStartTimes();
                inWebView = ((WebFragment) getHost().getHostObject()).getInWebViewTimes();
            } else if (getHost().getHostObject() instanceof PhWebFragment) {
                loadStart = ((PhWebFragment) getHost().getHostObject()).getLoadStartTime();
                inWebView = ((PhWebFragment) getHost().getHostObject()).getWebViewCreateTime();
            } else if (getWebView().isAPWebView()) {
                loadStart = getWebView().getLoadStartTimes();
                inWebView = getWebView().getInWebViewTimes();
            } else {
                // A host that matches no branch gets no callback.
                return;
            }
            JSONObject result = new JSONObject();
            result.put("nativePageNavigationStartTime", loadStart);
            result.put("nativePageRenderStartTime", inWebView);
            // Example: loadStart 1200 and inWebView 1350 give
            // {"nativePageNavigationStartTime":1200,"nativePageRenderStartTime":1350}, sent with
            // the OK code and an empty message.
            sendCallback(HybridCode.OK.getCode(), result.toString(), "", callbackId, callbackName);
        } catch (Exception e) {
        }
    }

    /**
     * 白屏检测JS调原生方法
     */
    @HybridMethod
    public void getNativeWhiteScreenStatus(JsCallProto proto) {
        try {
            String model = proto.getModel();
            JSONObject jo = new JSONObject(model);
            String callbackId = jo.getString("callbackId");
            String callbackName = jo.getString("callbackName");
            // The host runs the check and calls back itself, using the page's callbackId and
            // callbackName; nothing is sent here.
            if (getHost().getHostObject() instanceof WebFragment) {
                ((WebFragment) getHost().getHostObject()).jsCallNative(callbackId, callbackName);
            }else if (getHost().getHostObject() instanceof PhWebFragment) {
                ((PhWebFragment) getHost().getHostObject()).invokeJsCallback(callbackId, callbackName);
            }else if (getWebView().isAPWebView()) {
                getWebView().whiteCheckJsCall(callbackId, callbackName);
            }
        } catch (Exception e) {

        }
    }

    /**
     * H5 完全加载时间
     */
    @HybridMethod
    public void pushH5CompleteTime(JsCallProto proto) {
        try {
            String model = proto.getModel();
            // A null timeInterval returns early. A value that is not a number makes parseLong
            // throw, and the call is then ignored.
            TimeIntervalModel timeIntervalModel = JsonUtils.jsonToObject(model, TimeIntervalModel.class);
            if (timeIntervalModel.getTimeInterval() == null) return;
            long ts = Long.parseLong(timeIntervalModel.getTimeInterval());

            if (getHost().getHostObject() instanceof WebFragment) {
                ((WebFragment) getHost().getHostObject()).checkLoadH5Time(ts);
            } else if (getHost().getHostObject() instanceof PhWebFragment) {
                ((PhWebFragment) getHost().getHostObject()).reportLoadDuration(ts);
            } else if (getWebView().isAPWebView()) {
                getWebView().checkLoadH5Time(ts);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 跨平台外部渠道曝光
     */
    @HybridMethod
    public void setExternalAdTrace(JsCallProto proto) {
        try {
            String model = proto.getModel();
            // Each of the five utm_ fields is read through getStringParam, so a missing field is
            // passed as "". setInternalAdTrace does the same with its ptm_ fields.
            HashMap map = JsonUtils.jsonToObject(model, HashMap.class);

            HiUBT.getInstance().trackEventRaw(getStringParam(map, "utm_medium"),
                    getStringParam(map, "utm_source"),getStringParam(map, "utm_content")
                    ,getStringParam(map, "utm_campaign"),getStringParam(map, "utm_term") );
        } catch (Exception e) {
        }
    }

    /**
     * 跨平台内部渠道曝光
     */
    @HybridMethod
    public void setInternalAdTrace(JsCallProto proto) {
        try {
            String model = proto.getModel();
            HashMap map = JsonUtils.jsonToObject(model, HashMap.class);
            HiUBT.getInstance().trackEventWithFields(getStringParam(map, "ptm_category"),
                    getStringParam(map, "ptm_page"),getStringParam(map, "ptm_block")
                    ,getStringParam(map, "ptm_point"),getStringParam(map, "ptm_content") );
        } catch (Exception e) {
        }
    }


    /**
     * 通用埋点
     */
    @HybridMethod
    public void trackEvent(JsCallProto proto) {
        try {
            String model = proto.getModel();
            HashMap map = JsonUtils.jsonToObject(model, HashMap.class);
            // Missing keys are passed on as null. A value of the wrong type, such as an eventId
            // that is not a string, throws a ClassCastException and the event is dropped.
            HiUBT.getInstance().trackWithMaps((String) map.get("eventId"),(HashMap) map.get("baseParams")
                    ,(HashMap) map.get("detailProperties"),
                    (HashMap) map.get("businessInfo"));
        } catch (Exception e) {
        }
    }


}
