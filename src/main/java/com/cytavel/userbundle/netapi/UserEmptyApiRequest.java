/*
 * Base for user API requests whose response has no typed payload: it reports Object as the data
 * class and routes the two-argument buildCmd to the three-argument overload with false.
 */
package com.cytavel.userbundle.netapi;

import android.content.Context;

import com.cytavel.corebundle.net.command.inter.ApiCallback;
import com.cytavel.corebundle.net.command.inter.ICommand;

import org.codehaus.jackson.annotate.JsonIgnore;

public abstract class UserEmptyApiRequest extends UserApiRequest<Object> {
    public UserEmptyApiRequest(String path, String apiServerUrl) {
        super(path, apiServerUrl);
    }
    @JsonIgnore
    @Override
    public ICommand buildCmd(Context context, ApiCallback<Object> callback) {
        return buildCmd(context, false, callback);
    }
    @Override
    public Class<Object> getDataClazz() {
        return Object.class;
    }
}
