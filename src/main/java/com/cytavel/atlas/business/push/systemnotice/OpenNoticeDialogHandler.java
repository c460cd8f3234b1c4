/*
 * Home-dialog handler that passes each intercept call to a new SystemNoticeHelper, with the
 * context, data and callback as they are.
 */
package com.cytavel.atlas.business.push.systemnotice;

import android.content.Context;

import com.cytavel.routerprotocol.service.homepage.homedialog.IHomeDialogCallback;
import com.cytavel.routerprotocol.service.homepage.homedialog.IHomeDialogHandler;

/**
 * 拦截器
 */
public class OpenNoticeDialogHandler implements IHomeDialogHandler {

    @Override
    public void intercept(Context context, final Object handleData, IHomeDialogCallback callback) {
        SystemNoticeHelper helper = new SystemNoticeHelper();
        helper.intercept(context,handleData,callback);
    }
}
