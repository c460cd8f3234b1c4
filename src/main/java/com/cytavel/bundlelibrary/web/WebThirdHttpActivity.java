/*
 * Hosts a WebThridHttpFragment under a fixed tag and applies status-bar settings from the intent
 * extras in init, removing them on destroy. Back presses reach the default handler only when the
 * fragment's onBackPressedHandle returns false.
 */
package com.cytavel.bundlelibrary.web;

import android.os.Bundle;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.web.util.WebStatusBarUtils;

public class WebThirdHttpActivity extends BaseBackActivity {

    private static final String fragmentTag = "TAG_WEB_HTTP_FRAGMENT";

    private WebThridHttpFragment fragment;

    @Override
    protected int getContentView() {
        return R.layout.bl_activity_webhttp;
    }

    @Override
    protected void init() {
        super.init();

        WebStatusBarUtils.applyStatusBar(getIntent().getExtras(),this);

        // A fragment found by tag is reused, but it gets the current intent extras and is
        // re-placed either way. commitNowAllowingStateLoss attaches it synchronously, even after
        // state has been saved.
        fragment = (WebThridHttpFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment == null) {
            fragment = new WebThridHttpFragment();
        }
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.http_root_view, fragment, fragmentTag)
                .commitNowAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (fragment != null && fragment.onBackPressedHandle()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        WebStatusBarUtils.destroyStatusBar(this);
    }
}
