/*
 * Sends an ApiRequest through CKNetworking to a given URL and converts the response's data field
 * into the request's data class before reporting to an ApiCallback. The same callback serves as
 * the base class's failure receiver and as dataCallback for success.
 */
package com.cytavel.corebundle.net.command.impl;

import android.content.Context;
import android.text.TextUtils;

import com.talrelia.cknetworking.socketmanager.CKNetworking;
import com.talrelia.cknetworking.socketmanager.NetCallback;
import com.talrelia.cknetworking.utils.JsonUtils;
import com.cytavel.corebundle.net.command.inter.ApiCallback;
import com.cytavel.corebundle.net.model.api.ApiRequest;
import com.cytavel.corebundle.net.model.api.ApiResponse;
import com.cytavel.publicbundle.utils.VersionUtils;
import com.cytavel.dbbundle.accessor.DBAccessor;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ApiCommandImpl<Data> extends AbstractApiCommandImpl<ApiResponse> {

    private ApiRequest request;
    private String url;

    private ApiCallback<Data> dataCallback;

    public ApiCommandImpl(Context context, ApiRequest request, String url, boolean failOnNull, ApiCallback<Data> callback) {
        super(context, failOnNull, callback);
        this.request = request;
        this.url = url;
        this.dataCallback = callback;
    }

    @Override
    protected void submitRequest(NetCallback netCallback) {
        // The app version name is written onto the request before each submission.
        this.request.setVersion(VersionUtils.getVersionName(this.context));

        // A ticket from the user store is attached only when the request already carries a token
        // and a stored ticket exists.
        if (!TextUtils.isEmpty(request.getToken())) {
            String ticket = DBAccessor.getInstance().getUserAccessor().getTicket();
            if (!TextUtils.isEmpty(ticket)) request.setTicket(ticket);
        }


        CKNetworking
                .client()
                .submitHttpRequest(
                        url,
                        request,
                        netCallback
                );
    }

    @Override
    protected void handleResponse(ApiResponse response) {
        // Unlike base-class failures, these callbacks are invoked directly on the thread that
        // delivered the response.
        if (dataCallback == null || dataCallback.isDestroy()) return;
        Data data = null;
        Object obj = response.getData();
        if (obj == null) {
            // With failOnNull true a missing data field gives code -1; otherwise the caller gets
            // onSuccess(null).
            if (failOnNull) dataCallback.onFailed(-1, "");//非法response
            else dataCallback.onSuccess(null);
            return;
        }
        // A JSON object arrives as a Map; it is serialized back to JSON and parsed into
        // getDataClazz, and a parse exception is printed and leaves data null.
        if (obj instanceof Map) {
            try {
                data = (Data) JsonUtils.fromJson(JsonUtils.toJson(obj), request.getDataClazz());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (obj instanceof String
                || obj instanceof Boolean
                || obj instanceof Integer
                || obj instanceof Double) {
            // Plain JSON scalars are cast straight to Data with no conversion.
            data = (Data) obj;
        } else if (obj instanceof List) {
            try {
                // Lists take the same JSON round trip, as an array.
                data = (Data) JsonUtils.fromJson(new JSONArray(JsonUtils.toJson(obj)).toString(), request.getDataClazz());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any other data type, or a failed parse, ends here with code -99.
        if (data == null) dataCallback.onFailed(-99, "");//解析错误
        else dataCallback.onSuccess(data);
    }

}
