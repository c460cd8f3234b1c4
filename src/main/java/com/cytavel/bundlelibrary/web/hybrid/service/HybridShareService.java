/*
 * Lets web pages start native sharing through three callable methods. Each method parses the
 * call's JSON model into a share entity, hands it to a share behavior and answers with callbackOk,
 * or with callbackFail when any step throws. The behavior is the host object when that object
 * implements HybridShareBehavior. Otherwise it is a ShareAdapter built on first need, kept for
 * later calls and released in onDestroy. Only initDirectShare also attaches tracking data taken
 * from the model's ubtData field.
 */
package com.cytavel.bundlelibrary.web.hybrid.service;

import android.text.TextUtils;

import com.dalbelio.hybrid.BaseHybridService;
import com.dalbelio.hybrid.JsCallProto;
import com.carykey.hybrid.annotation.HybridMethod;
import com.carykey.hybrid.annotation.HybridService;
import com.cytavel.bundlelibrary.bifrost.ShareAdapter;
import com.cytavel.bundlelibrary.share.base.model.entity.DirectSharePro;
import com.cytavel.bundlelibrary.share.base.model.entity.EventSharePro;
import com.cytavel.bundlelibrary.share.base.model.entity.ShareUBTInfo;
import com.cytavel.bundlelibrary.web.behavior.HybridShareBehavior;
import com.cytavel.publicbundle.utils.JsonUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * h5 分享
 */
@HybridService(name = "Share")
public class HybridShareService extends BaseHybridService {

    /**
     * Created lazily by getShareAdapter and reused by every later call of this service; it stays
     * null while the host itself implements the behavior.
     */
    private ShareAdapter shareAdapter;

    @HybridMethod
    public void initDirectShare(JsCallProto proto) {
        try {
            String jsonStr = proto.getModel();
            DirectSharePro directSharePro = JsonUtils.jsonToObject(jsonStr, DirectSharePro.class);
            // The raw JSON is read a second time because the tracking data under ubtData is
            // attached separately; a model that is not a JSON object makes this throw, so the page
            // gets callbackFail.
            directSharePro = applyUbtData(jsonStr, directSharePro);
            if (directSharePro != null) {
                getShareBehavior().directShare(directSharePro);
            }
            getJsCallbackHandler().callbackOk("", proto.getCallbackId());
        } catch (Exception e) {
            e.printStackTrace();
            getJsCallbackHandler().callbackFail(proto.getCallbackId());
        }
    }

    /**
     * Returns the entity unchanged when ubtData is absent or empty. Otherwise it attaches a
     * ShareUBTInfo built from ubtData's pageId (an empty string when missing) and its businessInfo
     * map (null when empty). If parsing gave no entity, it creates an empty DirectSharePro, so
     * tracking data alone still leads to a directShare call.
     */
    private DirectSharePro applyUbtData(String jsonStr, DirectSharePro directSharePro) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        if (!TextUtils.isEmpty(jsonObject.optString("ubtData"))) {
            // getString yields the text of ubtData whether the page sent it as a nested object or
            // as a JSON string, and both forms are parsed here.
            JSONObject ubtDataJson = new JSONObject(jsonObject.getString("ubtData"));
            String pageId = ubtDataJson.optString("pageId");
            String businessInfo = ubtDataJson.optString("businessInfo");
            HashMap<String, String> businessInfoMap = null;
            if (!TextUtils.isEmpty(businessInfo)) {
                businessInfoMap = JsonUtils.jsonToObject(businessInfo, HashMap.class);
            }
            ShareUBTInfo ubtInfo = new ShareUBTInfo(businessInfoMap, pageId);
            if (directSharePro == null) {
                directSharePro = new DirectSharePro();
            }
            directSharePro.setUbtData(ubtInfo);

        }
        return directSharePro;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareAdapter != null) {
            shareAdapter.release();
        }
    }

    @HybridMethod
    public void directItemShare(JsCallProto proto) {
        try {
            DirectSharePro directSharePro = JsonUtils.jsonToObject(proto.getModel(), DirectSharePro.class);
            if (directSharePro != null) {
                getShareBehavior().directItemShare(directSharePro);
            }
            getJsCallbackHandler().callbackOk("", proto.getCallbackId());
        } catch (Exception e) {
            e.printStackTrace();
            getJsCallbackHandler().callbackFail(proto.getCallbackId());
        }
    }

    @HybridMethod
    public void thirdPartyShowShareBtnWithParams(JsCallProto proto) {
        try {
            EventSharePro eventSharePro = JsonUtils.jsonToObject(proto.getModel(), EventSharePro.class);
            if (eventSharePro != null) {
                getShareBehavior().setNavBarRightShare(eventSharePro);
            }
            getJsCallbackHandler().callbackOk("", proto.getCallbackId());
        } catch (Exception e) {
            e.printStackTrace();
            getJsCallbackHandler().callbackFail(proto.getCallbackId());
        }
    }

    /**
     * The host check runs on every call, so a host implementing HybridShareBehavior always takes
     * precedence and no adapter is built for it.
     */
    private HybridShareBehavior getShareBehavior() {
        if (getHost().getHostObject() instanceof HybridShareBehavior) {
            return (HybridShareBehavior) getHost().getHostObject();
        }
        return getShareAdapter();
    }

    private ShareAdapter getShareAdapter() {
        if (shareAdapter == null) {
            shareAdapter = new ShareAdapter(getActivity(), getWebView());
            shareAdapter.initShareHandlers();
        }
        return shareAdapter;
    }

}
