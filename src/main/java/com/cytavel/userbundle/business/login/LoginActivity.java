/*
 * Login screen that clears any existing session with a logout command on each init, makes the
 * status bar transparent and shows PetNormalLoginFragment in the content container. The static
 * starters put a boolean extra in the launching Intent that records whether login was triggered by
 * an invalid token, and startNewTask also replaces the whole task. startAliLogin creates the
 * presenter lazily and then calls it.
 */
package com.cytavel.userbundle.business.login;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.bundlelibrary.business.presenter.invalid.LogoutCommandImpl;
import com.cytavel.bundlelibrary.util.FragmentManagementUtil;
import com.cytavel.userbundle.business.login.presenter.NewLoginPresenter;
import com.cytavel.userbundle.business.login.presenter.NewLoginPresenterImpl;
import com.cytavel.userbundle.pet.PetNormalLoginFragment;
import com.cytavel.userbundle.utils.UserUtils;

public class LoginActivity extends BaseActivity implements NewLoginPresenter.View {
    private NewLoginPresenter presenter;
    private boolean enabled = true;

    public static final String FROM_TOKEN_INVALID_EXTRA = "isFromTokenInValid";

    public void noop() {
    }

    /**
     * Alipay login: the presenter asks the server for the auth info and hands it to the Alipay
     * auth platform.
     */
    public void startAliLogin() {
        // The presenter is built on first use only, so repeated calls reuse the same instance.
        if (presenter == null) {
            presenter = new NewLoginPresenterImpl(this, this);
        }
        presenter.handleLoginSuccess();
    }

    @Override
    public Fragment findFragment(Class<? extends Fragment> clazz) {
        // Fragments are looked up by their class's canonical name used as the tag, and the result
        // is null when no fragment with that tag is attached.
        return getSupportFragmentManager().findFragmentByTag(clazz.getCanonicalName());
    }

    public static void start(Context context) {
        // A plain start always records that login was not caused by an invalid token.
        LoginActivity.startWithTokenInvalidFlag(context, false);
    }

    /**
     * fromTokenInvalid是否由token失效触发登录
     * true是，false否
     */
    public static void startWithTokenInvalidFlag(Context context, boolean fromTokenInvalid) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(FROM_TOKEN_INVALID_EXTRA, fromTokenInvalid);
        context.startActivity(intent);
    }

    public static void startNewTask(Context context, boolean fromTokenInvalid) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so login becomes the only
        // screen; NEW_TASK also allows starting from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(FROM_TOKEN_INVALID_EXTRA, fromTokenInvalid);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_new_login;
    }

    @Override
    protected boolean isTintStatusBar() {
        return false;
    }

    @Override
    protected void init() {
        super.init();
        // The logout command runs before the login fragment is shown, so the screen always opens
        // with no session active.
        new LogoutCommandImpl(this, null).execute();
        UserUtils.initTransparentStatusBar(this, "login");
        FragmentManagementUtil.showFragmentByClass(this, getSupportFragmentManager(), R.id.content_fl, PetNormalLoginFragment.class, false);
    }
}
