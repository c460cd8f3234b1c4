/*
 * Request for endpoints whose reply carries no typed data, with no data class to parse into.
 */
package com.cytavel.corebundle.net.model.api;

import android.content.Context;

import com.cytavel.corebundle.net.command.inter.ApiCallback;
import com.cytavel.corebundle.net.command.inter.ICommand;

import org.codehaus.jackson.annotate.JsonIgnore;

public class EmptyApiRequest extends ApiRequest<Object> {

    public EmptyApiRequest(String baseUrl, String apiUrl) {
        super(baseUrl, apiUrl);
    }

    @Override
    public Class<Object> getDataClazz() {
        return null;
    }

    @Override
    @JsonIgnore
    public ICommand buildCmd(Context context, ApiCallback<Object> callback) {
        // Switches the default failOnNull to false, so a reply without data reaches
        // onSuccess(null) instead of onFailed.
        return buildCmd(context, false, callback);
    }
}
