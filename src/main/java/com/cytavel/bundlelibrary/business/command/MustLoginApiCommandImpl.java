/*
 * Runs an API request that needs a signed-in user and hands the decoded result to a typed
 * callback. requestApi, given the user's info, stamps the request with the token, an optional
 * ticket and a version, then submits it over HTTP. handleResponse turns the response data into the
 * request's data class or a simple value, and reports either success or failure. Nothing is
 * delivered once the callback reports itself destroyed.
 */
package com.cytavel.bundlelibrary.business.command;

import android.content.Context;
import android.text.TextUtils;

import com.talrelia.cknetworking.socketmanager.CKNetworking;
import com.talrelia.cknetworking.socketmanager.NetCallback;
import com.cytavel.bundlelibrary.business.command.impl.AbstractMustLoginApiCommandImpl;
import com.cytavel.bundlelibrary.business.command.model.api.MustLoginApiRequest;
import com.cytavel.bundlelibrary.business.command.model.entity.UserInfo;
import com.cytavel.bundlelibrary.util.SysUtils;
import com.cytavel.corebundle.net.model.api.ApiResponse;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.publicbundle.utils.JsonUtils;
import com.cytavel.publicbundle.utils.VersionUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class MustLoginApiCommandImpl<Data> extends AbstractMustLoginApiCommandImpl<ApiResponse> {
    /**
     * Same object passed to the base class, kept here with its typed success method.
     */
    private MustLoginApiCallback<Data> callback2;

    private MustLoginApiRequest request;

    private String tag;

    private String url;

    public MustLoginApiCommandImpl(Context context, String url, MustLoginApiRequest request, String tag, boolean checkEnabled, MustLoginApiCallback<Data> callback) {
        super(context, checkEnabled, callback);
        this.url = url;
        this.request = request;
        this.tag = tag;
        this.callback2 = callback;
    }

    @Override
    protected void handleResponse(ApiResponse response) {
        if (this.callback2 == null || this.callback2.isDestroy())
            return;
        Object data = response.getData();
        if (data == null) {
            // Empty data counts as success only when checking is off; with checkEnabled set, it
            // fails with code -1.
            if (!this.checkEnabled) {
                this.callback2.onApiSuccess(null);
                return;
            }
            this.callback2.onFailed(-1, "");
            return;
        }
        // Maps and lists are converted into the request's data class; strings, booleans and integers pass through
        if (data instanceof Map) {
            try {
                // Converts the map to JSON text and back to bind it to the request's data class;
                // any conversion error turns into null, which leads to the -99 failure below.
                data = JsonUtils.jsonToObject(JsonUtils.objectToJson(data), this.request.getDataClazz());
            } catch (Exception exception) {
                exception.printStackTrace();
                data = null;
            }
        } else if (!(data instanceof String) && !(data instanceof Boolean) && !(data instanceof Integer)) {
            if (data instanceof List) {
                try {
                    // Lists pass through a JSONArray before being converted to the data class;
                    // errors become null as well.
                    JSONArray jsonArray = new JSONArray(JsonUtils.objectToJson(data));
                    data = JsonUtils.jsonToObject(jsonArray.toString(), this.request.getDataClazz());
                } catch (Exception exception) {
                    exception.printStackTrace();
                    data = null;
                }
            } else {
                // Any other type, such as a Long or Double, is rejected.
                data = null;
            }
        }
        // -99 marks data that could not be converted, which keeps it apart from the -1 used for
        // empty data.
        if (data == null) {
            this.callback2.onFailed(-99, "");
            return;
        }
        this.callback2.onApiSuccess((Data) data);
    }

    @Override
    protected void requestApi(UserInfo userInfo, NetCallback<ApiResponse> netCallback) {
        // The token comes from the user info on every call, while the ticket is set only when the
        // user store has one.
        this.request.setToken(userInfo.getToken());
        String ticket = DBAccessor.getInstance().getUserAccessor().getTicket();
        if (!TextUtils.isEmpty(ticket))
            this.request.setTicket(ticket);
        // A version already on the request is kept; otherwise the app's version name is passed
        // through SysUtils.firstSegment.
        if (TextUtils.isEmpty(this.request.getVersion()))
            this.request.setVersion(SysUtils.firstSegment(VersionUtils.getVersionName(this.context)));
        CKNetworking.client().submitHttpRequest(this.url, this.request, netCallback);
        // Action tagging happens after submission and only when a tag was given.
        if (!TextUtils.isEmpty(this.tag))
            setUbtActionInfo(this.request.getAction(), this.tag);
    }
}
