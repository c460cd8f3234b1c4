// Stand-in for the Mriver local permission dialog proxy type (not served): a host's own permission
// dialog and its say over permission requests. By default the host has neither: create gives null
// (the container's DefaultLocalPermissionDialog is used) and no request is intercepted.
package com.mpaas.mriver.base.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.permission.view.LocalPermissionDialog;

import java.util.List;

@DefaultImpl("com.mpaas.mriver.base.proxy.LocalPermissionDialogProxy$NoHostDialog")
public interface LocalPermissionDialogProxy extends Proxiable {
    LocalPermissionDialog create(Context context);

    boolean interceptPermission(String appId, String action, String scope, String extra, List<String> permissions);

    class NoHostDialog implements LocalPermissionDialogProxy {
        @Override
        public LocalPermissionDialog create(Context context) {
            return null;
        }

        @Override
        public boolean interceptPermission(String appId, String action, String scope, String extra, List<String> permissions) {
            return false;
        }
    }
}
