/*
 * A screen with no layout that reads login and redirect settings from its Intent and passes them
 * to a LifeHousePresenterImpl. The presenter then opens the final web page and finishes the
 * screen. The static start helpers build the Intent through createIntent and start it. When the
 * caller is an Activity, they fade the screen in, and finish fades it out. The Duiba helpers
 * always pass isYouzanMall as false, together with LOGIN_TYPE_DUIBA.
 */
package com.cytavel.advertbundle.business.lifehouse;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.hello.pet.R;
import com.cytavel.advertbundle.business.lifehouse.presenter.LifeHousePresenter;
import com.cytavel.advertbundle.business.lifehouse.presenter.LifeHousePresenterImpl;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;

public class LifeHouseJumpActivity extends BaseActivity implements LifeHousePresenter.View {
    public static final String EXTRA_REDIRECT_URL = "redirectUrl";
    public static final String EXTRA_LOGIN_TYPE = "loginType";
    public static final String EXTRA_REDIRECT_TYPE = "redirectType";
    public static final String EXTRA_IS_YOUZAN_MALL = "isYouzanMall";

    private LifeHousePresenter presenter;

    public static Intent createIntent(Context context, boolean isYouzanMall, final int loginType, final String redirectUrl, final int redirectType) {
        Intent intent = new Intent(context, LifeHouseJumpActivity.class);
        // An Application context has no task to start into, so Android needs
        // FLAG_ACTIVITY_NEW_TASK here; Activity callers keep the default task.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_IS_YOUZAN_MALL, isYouzanMall);
        intent.putExtra(EXTRA_LOGIN_TYPE, loginType);
        intent.putExtra(EXTRA_REDIRECT_URL, redirectUrl);
        intent.putExtra(EXTRA_REDIRECT_TYPE, redirectType);
        return intent;
    }

    /**
     * 进入有赞页面
     *
     * @param loginType   登陆类型
     * @param redirectUrl 有赞跳转后的redirectUrl
     */
    public static void startYouzanMall(Context context, int loginType, String redirectUrl, int redirectType) {
        context.startActivity(createIntent(context, true, loginType, redirectUrl, redirectType));
        // overridePendingTransition exists only on Activity, so other contexts get the system's
        // default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.bl_alpha_in, 0);
        }
    }

    /**
     * 进入对吧页面
     *
     * @param redirectUrl 对吧跳转后的redirectUrl
     */
    public static void startRedirect(Context context, String redirectUrl, int redirectType) {
        context.startActivity(createRedirectIntent(context, redirectUrl, redirectType));
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.bl_alpha_in, 0);
        }
    }

    public static Intent createRedirectIntent(Context context, String redirectUrl, int redirectType) {
        // The presenter's Duiba branch does not read loginType, because load forwards it only when
        // isYouzanMall is true.
        return createIntent(context, false, LifeHousePresenter.LOGIN_TYPE_DUIBA, redirectUrl, redirectType);
    }

    @Override
    protected int getContentView() {
        return -1;
    }

    @Override
    protected void init() {
        super.init();
        presenter = new LifeHousePresenterImpl(this, this);
        setPresenter(presenter);

        // Missing extras fall back to LOGIN_TYPE_NONE, redirect type 0 and isYouzanMall false,
        // which sends the presenter down the Duiba request; redirectUrl may be null.
        int loginType = getIntent().getIntExtra(EXTRA_LOGIN_TYPE, LifeHousePresenter.LOGIN_TYPE_NONE);
        String redirectUrl = getIntent().getStringExtra(EXTRA_REDIRECT_URL);
        int redirectType = getIntent().getIntExtra(EXTRA_REDIRECT_TYPE, 0);
        boolean isYouzanMall = getIntent().getBooleanExtra(EXTRA_IS_YOUZAN_MALL,false);

        presenter.load(isYouzanMall,loginType, redirectUrl, redirectType);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so closing the screen fades it out instead of using the default
        // exit animation.
        overridePendingTransition(0, R.anim.bl_alpha_out);
    }

    @Override
    protected void onDestroy() {
        presenter = null;
        super.onDestroy();
    }
}
