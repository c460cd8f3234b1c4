package com.cytavel.userbundle.business.vip.refactory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cytavel.router.HelloUriCallback;
import com.cytavel.router.HelloUriHandler;
import com.cytavel.router.HelloUriRequest;
import com.cytavel.userbundle.business.vip.refactory.vipcenter.VipCenterActivity;

/**
 * The member centre route (/member_center, behind the login interceptor): opens the member centre
 * screen with the request's extras.
 */
public class VipRoute extends HelloUriHandler {

    @Override
    protected boolean shouldHandler(HelloUriRequest request) {
        return true;
    }

    @Override
    protected void handleInternal(HelloUriRequest request, HelloUriCallback callback) {
        Context context = request.getContext();
        Intent intent = new Intent(context, VipCenterActivity.class);
        intent.putExtras(request.getExtras());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        callback.onSuccess();
    }
}
