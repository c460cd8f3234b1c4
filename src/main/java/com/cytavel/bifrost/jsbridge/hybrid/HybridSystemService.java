/*
 * Serves bridge calls under the name "system" that dial a number or read app and device details
 * for the web page. Each method follows the same path: build a JSONObject, call a helper with the
 * current activity, and answer through the callback handler with the call's callback id. An
 * exception in any method becomes callbackFail plus a logged trace. getDeviceInfo keeps a
 * generated identifier in shared preferences, so repeat calls return the same value.
 */
package com.cytavel.bifrost.jsbridge.hybrid;

import android.text.TextUtils;

import com.dalbelio.hybrid.BaseHybridService;
import com.dalbelio.hybrid.JsCallProto;
import com.carykey.hybrid.annotation.HybridMethod;
import com.carykey.hybrid.annotation.HybridService;
import com.cytavel.bundlelibrary.util.AppUtils;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.publicbundle.utils.SystemUtils;

import java.util.UUID;

import org.json.JSONObject;

@HybridService(name = "system")
@Deprecated
public class HybridSystemService extends BaseHybridService {

    @HybridMethod
    public void callTelephone(JsCallProto jsCallProto){
        try{
            // The model must be a JSON string holding a "tel" field. getString throws when that
            // field is absent, which sends a fail reply and skips dialing.
            JSONObject jsonObject = new JSONObject(jsCallProto.getModel());
            String tel = jsonObject.getString("tel");
            SystemUtils.dialPhone(getActivity(), tel);
            // Success carries an empty string rather than a JSON object, so the page gets no data
            // back from this call.
            getJsCallbackHandler().callbackOk("", jsCallProto.getCallbackId());
        }catch (Exception e){
            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());
            traceException(e, "HybridMethod:callTelephone");
        }
    }

    @HybridMethod
    public void getAppVersion(JsCallProto jsCallProto){
        try{
            JSONObject jsonObject = new JSONObject();
            // The version name is looked up through the activity, so this call depends on an
            // activity being attached.
            jsonObject.put("appVersion", AppUtils.getVersionName(getActivity()));
            getJsCallbackHandler().callbackOk(jsonObject, jsCallProto.getCallbackId());
        }catch (Exception e){
            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());
            traceException(e, "HybridMethod:getAppVersion");
        }
    }

    @HybridMethod
    public void getImei(JsCallProto jsCallProto){
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("imei", SystemUtils.getImei(getActivity()));
            getJsCallbackHandler().callbackOk(jsonObject, jsCallProto.getCallbackId());
        }catch (Exception e){
            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());
            traceException(e, "HybridMethod:getAppVersion");
        }
    }

    @HybridMethod
    public void getSubscriberId(JsCallProto jsCallProto){
        try{
            JSONObject jsonObject = new JSONObject();
            // The value comes from getSubscriberId2 and is returned under the key "subscriberId".
            jsonObject.put("subscriberId", SystemUtils.getSubscriberId2(getActivity()));
            getJsCallbackHandler().callbackOk(jsonObject, jsCallProto.getCallbackId());
        }catch (Exception e){
            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());
            traceException(e, "HybridMethod:getAppVersion");
        }
    }

    @HybridMethod
    public void getDeviceInfo(JsCallProto jsCallProto){
        try{
            // The preferences handle needs the activity, so without one the call fails directly
            // instead of reaching the catch.
            if(getActivity() != null){
                String uuid = SPHandle.getInstance(getActivity()).getString("sp_app_ssid");
                // On the first call, or after the stored value is cleared, a random UUID is stored
                // under "sp_app_ssid". Dropping its four dashes turns 36 characters into 32 hex
                // characters. Later calls read the same value back.
                if(TextUtils.isEmpty(uuid)){
                    uuid = UUID.randomUUID().toString().replace("-", "");
                    SPHandle.getInstance(getActivity()).putString2("sp_app_ssid", uuid);
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("identifier", uuid);
                getJsCallbackHandler().callbackOk(jsonObject, jsCallProto.getCallbackId());
            }else {
                getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());
            }
        }catch (Exception e){
            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());
            traceException(e, "HybridMethod:getDeviceInfo");
        }
    }

}
