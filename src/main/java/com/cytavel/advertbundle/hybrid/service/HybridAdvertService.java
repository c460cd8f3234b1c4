/*
 * Exposes one JS bridge method under MarketingUbtEvent. It reads a method name and an
 * extraBusinessInfo object from the page's JSON and flattens that object into a String map. The
 * map goes to the host's HybridAdvertBehavior: moduleExpose calls onAdvertEvent and clickButton
 * calls onAdvertResult.
 */
package com.cytavel.advertbundle.hybrid.service;

import com.dalbelio.hybrid.BaseHybridService;
import com.dalbelio.hybrid.JsCallProto;
import com.carykey.hybrid.annotation.HybridMethod;
import com.carykey.hybrid.annotation.HybridService;
import com.cytavel.advertbundle.hybrid.behavior.HybridAdvertBehavior;
import com.cytavel.bundlelibrary.model.Model;
import com.cytavel.publicbundle.utils.JsonUtils;

import java.util.HashMap;

import org.json.JSONObject;

@HybridService(name = "MarketingUbtEvent")
public class HybridAdvertService extends BaseHybridService {

    /**
     * Casts the host object, so the hosting page must implement HybridAdvertBehavior. Otherwise
     * the ClassCastException is caught in marketingCallAPPUbt.
     */
    private HybridAdvertBehavior getBehavior() {
        return (HybridAdvertBehavior) getHost().getHostObject();
    }

    /**
     * 商家活动的ubt采集统一方法
     *
     */
    private static final String MODULE_EXPOSE_METHOD = "moduleExpose";
    private static final String CLICK_BUTTON_METHOD = "clickButton";

    @HybridMethod
    public void marketingCallAPPUbt(JsCallProto jsCallProto) {
        // getString and getJSONObject throw when method or extraBusinessInfo is missing, so such a
        // call ends in the catch and sends no callback.
        try {
            //ubt事件名称继续用method携带
            JSONObject jsonObject = new JSONObject(jsCallProto.getModel());
            String method = jsonObject.getString("method");

            //JSON转map
            Model modelMap = JsonUtils.jsonToObject(jsonObject.getJSONObject("extraBusinessInfo").toString(), Model.class);
            // Stays null when extraBusinessInfo parses to nothing or is empty, so the behavior
            // receives null rather than an empty map. Null values are dropped and all others are
            // stringified, e.g. {"id":3} becomes id="3".
            HashMap<String, String> map = null;
            if (null != modelMap && modelMap.size() > 0) {
                map = new HashMap<>();
                for (String key : modelMap.keySet()) {
                    Object value = modelMap.get(key);
                    if (value != null) {
                        map.put(key, value.toString());
                    }
                }
            }

            if (MODULE_EXPOSE_METHOD.equals(method)) {
                getBehavior().onAdvertEvent(map);
            } else if (CLICK_BUTTON_METHOD.equals(method)) {
                getBehavior().onAdvertResult(map);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }
}
