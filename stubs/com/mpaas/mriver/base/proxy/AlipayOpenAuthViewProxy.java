// Stand-in for the Mriver open-auth view proxy type (not served): the open platform's authorisation
// dialogs. The manifest names the opensdk implementation, which this host doesn't have, so the
// default one has no dialogs to give (null): no open-platform authorisation can be shown.
package com.mpaas.mriver.base.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.permission.view.IOpenAuthDialog;
import com.alibaba.ariver.permission.view.IOpenAuthNoticeDialog;

@DefaultImpl("com.mpaas.mriver.base.proxy.AlipayOpenAuthViewProxy$NoOpenAuth")
public interface AlipayOpenAuthViewProxy extends Proxiable {
    IOpenAuthNoticeDialog getAuthNoticeDialog(Context context);

    IOpenAuthDialog getOpenAuthDialog(Context context);

    class NoOpenAuth implements AlipayOpenAuthViewProxy {
        @Override
        public IOpenAuthNoticeDialog getAuthNoticeDialog(Context context) {
            return null;
        }

        @Override
        public IOpenAuthDialog getOpenAuthDialog(Context context) {
            return null;
        }
    }
}
