/*
 * Collects the inputs for an identity-code refresh: a login token, a push device id and a list of
 * business tokens. It also supplies the operation that carries out the refresh. The business
 * tokens are not kept as model objects but as a JSON array of objects with bizToken, codeType and
 * bizContent keys. setOutBizTokenList writes that array, and getOutBizTokenList builds new model
 * objects from it on each call.
 */
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.model.code.IdentityCodeBizTokenModel;
import com.alipay.android.phone.inside.api.model.code.IdentityCodeTypeEnum;
import com.alipay.android.phone.inside.api.model.operation.IdentityCodeRefreshOp;
import com.alipay.android.phone.inside.api.result.code.IdentityCodeRefreshCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentityCodeRefreshModel extends BaseOpenAuthModel<IdentityCodeRefreshCode> {

    private String loginToken;

    /**
     * Starts as an empty array, so the getter has something to read even before any setter call.
     */
    private JSONArray bizTokenList = new JSONArray();

    private String pushDeviceId;

    /**
     * 设置用户登录态’
     * @param loginToken
     */
    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setOutBizTokenList(List<IdentityCodeBizTokenModel> tokens) {
        // A non-empty list is appended to whatever is already stored, so two calls with two tokens
        // each leave four entries. A null or empty list instead replaces the array with a new
        // empty one.
        if (tokens != null && !tokens.isEmpty()) {
            for (IdentityCodeBizTokenModel token : tokens) {
                // If a put throws JSONException, that token is skipped and the loop moves on to
                // the next one.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("bizToken", token.getOutBizToken());
                    // Stores the code type as its getName() string; the getter passes this string
                    // to IdentityCodeTypeEnum.valueOf to rebuild the enum.
                    jsonObject.put("codeType", token.getCodeType().getName());
                    jsonObject.put("bizContent", token.getOutBizContent());
                    bizTokenList.put(jsonObject);
                } catch (JSONException e) {
                }
            }

        } else {
            this.bizTokenList = new JSONArray();
        }
    }

    public String getLoginToken() {
        return loginToken;
    }

    public List<IdentityCodeBizTokenModel> getOutBizTokenList() {
        List<IdentityCodeBizTokenModel> identityCodeBizTokenModelList = new ArrayList<IdentityCodeBizTokenModel>();
        // Each stored entry becomes a new model object, so editing the returned list or its items
        // leaves the stored array unchanged.
        if (this.bizTokenList.length() > 0) {
            for (int i = 0; i < this.bizTokenList.length(); i++) {
                try {
                    // getJSONObject throws JSONException when entry i is not an object, and that
                    // entry is then left out of the result.
                    JSONObject jsonObject = this.bizTokenList.getJSONObject(i);
                    IdentityCodeBizTokenModel item = new IdentityCodeBizTokenModel();
                    // optString returns an empty string, not null, when the key is absent.
                    String codeType = jsonObject.optString("codeType");
                    item.setCodeType(IdentityCodeTypeEnum.valueOf(codeType));
                    item.setOutBizToken(jsonObject.optString("bizToken"));
                    item.setOutBizContent(jsonObject.optString("bizContent"));
                    identityCodeBizTokenModelList.add(item);
                } catch (JSONException e) {
                }
            }
        }
        // When nothing is stored this is an empty list, not null.
        return identityCodeBizTokenModelList;
    }

    public void setPushDeviceId(String pushDeviceId) {
        this.pushDeviceId = pushDeviceId;
    }

    public String getPushDeviceId() {
        return pushDeviceId;
    }

    @Override
    public IBizOperation<IdentityCodeRefreshCode> getOperaion() {
        // Builds a new operation object on every call.
        return new IdentityCodeRefreshOp();
    }
}
