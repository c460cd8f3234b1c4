/*
 * Presenter that, after login, reloads the user's account and then decides where to go next.
 * loadAccountAndProceed hides the loading indicator, clears a stored deposit record unless the
 * account status is -1 or -2, and broadcasts a local login action. It then either hands control to
 * the caller's listener or closes the view. The type argument picks between the two targets in
 * ILoginCheckZmFree; with the finish target, a result of "1" also opens a success screen first.
 */
package com.cytavel.userbundle.business.login.check.zmfree;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.platform.accountinfo.listener.OnLoadSuccessListener;
import com.cytavel.platform.accountinfo.useraccount.UserAccountInfoLoader;
import com.cytavel.platform.accountinfo.useraccount.model.UserAccountInfo;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.transactorlibrary.modulebridge.kernal.ModuleManager;
import com.cytavel.userbundle.business.login.check.ILoginCheck;
import com.cytavel.userbundle.scsshow.SuccessActivity;
import com.cytavel.userbundle.scsshow.model.entity.SuccessInfo;

public class LoginCheckZmFreeImpl extends AbstractMustLoginPresenter implements ILoginCheckZmFree {
    private ILoginCheckZmFree.View view;
    public LoginCheckZmFreeImpl(Context context, ILoginCheckZmFree.View view) {
        super(context, view);
        // The presenter's context field is what every later SPHandle, ModuleManager, broadcast and
        // success-screen call reads.
        this.context = context;
        this.view = view;
    }

    /**
     * 回到主页
     */
    private void finishToHome() {
        // Only when this flag in the sp_user_login store is true is home restarted, with NEW_TASK
        // and CLEAR_TOP so the stack above home is dropped; either way the view then finishes.
        if (SPHandle.getInstance(context, "sp_user_login").
                getBoolean("user_login_is_from_token_invalid", false)) {
            ModuleManager.start(context, "module.action.app.home", null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        view.finish();
    }
    /**
     * 处理押金结果
     */
    private void handleDepositResult(int depositResult) {
        // Statuses -1 and -2 keep the stored last-deposit record; any other status, for example 0
        // or 1, clears it.
        if (depositResult != -2 &&
                depositResult != -1) {
            SPHandle.getInstance(context, "sp_last_deposit_success").clear2();
        }
    }

    /**
     * Any type other than TYPE_FINISH_PAGE takes the jump branch. zmxyFreeResult is checked only
     * on the finish branch, and listener may be null on either branch.
     */
    public void loadAccountAndProceed(final int type, final String zmxyFreeResult, final ILoginCheck.OnLoginSuccessListener listener) {
        // Everything below runs only inside the success callback of the account load.
        UserAccountInfoLoader.INSTANCE.load(context, new OnLoadSuccessListener<UserAccountInfo>() {
            @Override
            public void onLoadSuccess(UserAccountInfo userAccountInfo) {
                view.hideLoading();
                handleDepositResult(userAccountInfo.getAccountStatus());

                // Sent on every successful load before the branch, so both targets announce the
                // login.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.cytavel.login.action"));
                // Jump target: a listener takes over if present; otherwise finishToHome may
                // relaunch home before closing.
                if (type != ILoginCheckZmFree.TYPE_FINISH_PAGE) {
                    if (listener != null) {
                        listener.onJumpPage();
                    } else {
                        finishToHome();
                    }
                } else {
                    // Finish target: "1" opens the success screen with the logo before the
                    // listener runs or the view closes; "0", "-1" or null skip it.
                    if ("1".equals(zmxyFreeResult)) {
                        SuccessInfo successInfo = new SuccessInfo();
                        successInfo.setTitle(getString(R.string.str_zmmy_success));
                        successInfo.setShowZmLogo(true);
                        SuccessActivity.start(context, successInfo);
                    }
                    if (listener != null) {
                        listener.onJumpPage();
                    } else {
                        // Unlike the jump branch, this path only finishes and never relaunches
                        // home.
                        view.finish();
                    }
                }
            }
        });
    }

    @Override
    public boolean isDestroy() {
        // With a lifecycle owner attached, destruction is read from its lifecycle state; otherwise
        // the parent's rule decides.
        if (lifecycleOwner != null){
            return lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
        }
        return super.isDestroy();
    }
}
