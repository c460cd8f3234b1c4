package com.cytavel.userbundle.remote.protocolupdate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.transactorlibrary.BaseSynExecute;
import com.cytavel.userbundle.business.userprotocol.ProtocolService;
import com.cytavel.userbundle.business.userprotocol.UserProtocolUpdateDialog;
import com.cytavel.userbundle.business.userprotocol.model.api.ProtocolChangeAction;
import com.cytavel.userbundle.business.userprotocol.model.entity.ProtocolChangeInfo;
import com.cytavel.userbundle.net.UserNetClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Asks the server whether the user protocol changed and, when it names a new protocol, shows the
 * update dialog on the calling screen. Nothing is returned to the caller.
 */
public class ProtocolUpdateSyncExecute extends BaseSynExecute {

    public ProtocolUpdateSyncExecute(String target) {
        super(target);
    }

    @Override
    public Bundle onExecuteSync(final Context context, String targetName, Bundle params) {
        UserNetClient.INSTANCE
                .createPlatformService(ProtocolService.class)
                .changeProtocol(new ProtocolChangeAction())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<ProtocolChangeInfo>() {
                    @Override
                    public void onApiSuccess(ProtocolChangeInfo info) {
                        super.onApiSuccess(info);
                        if (info == null || TextUtils.isEmpty(info.protocolGuid)) {
                            return;
                        }
                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                            return;
                        }
                        new UserProtocolUpdateDialog(context)
                                .build()
                                .setContent(info.updateAgreementName, info.signDescribe, info.protocolUrl,
                                        info.protocolGuid, info.startTime)
                                .show();
                    }
                });
        return null;
    }
}
