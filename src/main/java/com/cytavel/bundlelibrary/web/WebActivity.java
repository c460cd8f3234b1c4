/*
 * Hosts one WebFragment in the bl_activity_webhttp layout and passes it the intent extras, both on
 * creation and on each new intent, and lets it handle back presses. init() styles the status bar
 * from the extras, then reuses a fragment found under the tag or creates a new one, and in both
 * cases replaces it into http_root_view. The status bar styling is removed in onDestroy.
 */
package com.cytavel.bundlelibrary.web;

import android.content.Intent;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.bundlelibrary.web.util.WebStatusBarUtils;

public class WebActivity extends BaseActivity {
    private static final String TAG = "WebActivity";
    private static final String WEB_FRAGMENT_TAG = "TAG_WEB_HTTP_FRAGMENT";
    public static int TYPE_DEFAULT = 0;
    public static int TYPE_FIRST = 1;
    public static int TYPE_SECOND = 2;
    public static int TYPE_THIRD = 3;

    private WebFragment fragment;

    public WebFragment getFragment() {
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.bl_activity_webhttp;
    }

    @Override
    protected void init() {
        super.init();
        WebStatusBarUtils.applyStatusBar(getIntent().getExtras(), this);
        // After the activity is recreated, the fragment manager still holds the old fragment under
        // this tag, so it is reused and given the current extras.
        this.fragment = (WebFragment)this.getSupportFragmentManager().findFragmentByTag("TAG_WEB_HTTP_FRAGMENT");
        if (this.fragment == null) {
            this.fragment = WebFragment.newInstance(this.getIntent().getExtras());
        } else {
            this.fragment.processBundle(this.getIntent().getExtras());
        }

        // Attaches the fragment synchronously, so it is added before init returns, and does not
        // throw if state has already been saved.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.http_root_view, this.fragment, WEB_FRAGMENT_TAG).commitNowAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Back reaches the activity only when the fragment is missing, not attached, or returns
        // false from handleOnBack.
        if (!(this.fragment != null && this.fragment.isAdded() && this.fragment.handleOnBack())) {
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebStatusBarUtils.destroyStatusBar(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (this.fragment != null) {
            this.fragment.processBundle(intent.getExtras());
        }

    }
}
