// Stand-in for the IM business login task (io.rong.business.task.UserTask). Signing in to the IM
// server is refused: there is no server here. Only a test's own call to setLoginAccepted(true) lets
// a login with an id go through.
package io.rong.business.task;

import android.content.Context;
import android.text.TextUtils;

import io.rong.imkit.IMManager;
import io.rong.imkit.model.IMResultCallback;

public class UserTask {

    public static final int ERROR_NO_SERVER = -1;
    public static final int ERROR_EMPTY_ID = -2;

    private static volatile boolean loginAccepted = false;

    private final Context context;

    public UserTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void setLoginAccepted(boolean accepted) {
        loginAccepted = accepted;
    }

    public void iMLogin(String imId, String imPwd, int loginType, IMResultCallback callback) {
        if (TextUtils.isEmpty(imId)) {
            if (callback != null) {
                callback.onFail(ERROR_EMPTY_ID);
            }
            return;
        }
        if (!loginAccepted) {
            if (callback != null) {
                callback.onFail(ERROR_NO_SERVER);
            }
            return;
        }
        IMManager.getInstance().onLoggedIn(imId);
        if (callback != null) {
            callback.onSuccess(imId);
        }
    }
}
