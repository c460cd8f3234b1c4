/*
 * Login-required base for requests with no typed payload: buildCmd passes false to the
 * three-argument overload with the login callback, and the data class is reported as null rather
 * than Object.
 */
package com.cytavel.userbundle.netapi;

import android.content.Context;

import com.cytavel.bundlelibrary.business.command.MustLoginApiCallback;
import com.cytavel.corebundle.net.command.inter.ICommand;

import org.codehaus.jackson.annotate.JsonIgnore;

public abstract class UserEmptyMustLoginApiRequest extends UserMustLoginApiRequest<Object> {
    public UserEmptyMustLoginApiRequest(String path) {
        super(path);
    }

    @JsonIgnore
    @Override
    public ICommand buildCmd(Context context, MustLoginApiCallback<Object> callback) {
        return buildCmd(context, false, callback);
    }

    @Override
    public Class<Object> getDataClazz() {
        return null;
    }
}
