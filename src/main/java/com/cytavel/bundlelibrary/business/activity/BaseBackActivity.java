package com.cytavel.bundlelibrary.business.activity;

import android.view.View;

import androidx.annotation.IdRes;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.view.TopBar;

/**
 * A screen with a TopBar whose back arrow closes it. The bar is the view getTopBarId names in the
 * screen's layout (top_bar unless overridden); its left, right-text and right-image taps go to
 * onTopBarLeftClick, onTopBarRightClick and onTopBarRightImgClick.
 */
public abstract class BaseBackActivity extends BaseActivity {

    protected TopBar topBar;

    @IdRes
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @Override
    protected void init() {
        super.init();
        View bar = findViewById(getTopBarId());
        if (bar instanceof TopBar) {
            topBar = (TopBar) bar;
            topBar.setOnLeftClickListener(this::onTopBarLeftClick);
            topBar.setOnRightActionClickListener(this::onTopBarRightClick);
            topBar.setOnRightImgActionClickListener(this::onTopBarRightImgClick);
        }
    }

    protected void onTopBarLeftClick() {
        finish();
    }

    /**
     * The right text action; a screen that shows one handles it here.
     */
    protected void onTopBarRightClick() {
        // no right action on this screen
    }

    /**
     * The right image action; a screen that shows one handles it here.
     */
    protected void onTopBarRightImgClick() {
        // no right image on this screen
    }

    /**
     * Shows the title in the top bar, or as the window title when the layout has no bar.
     */
    public void setTopBarTitle(String title) {
        if (topBar != null) {
            topBar.setTitle(title);
        } else {
            setTitle(title);
        }
    }
}
