/*
 * Contract for a page title bar that the host drives. It exposes the bar's content view and
 * divider. It holds the title text, images, loading state and which buttons are visible. It
 * applies themes and colors, sets alpha, and routes user events through an ITitleEventDispatcher.
 * A Page is bound through setPage, and onRelease is the teardown call.
 */
package com.mpaas.mriver.base.view.title;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.mpaas.mriver.base.view.ITitleEventDispatcher;
import com.mpaas.mriver.base.view.TitleBarTheme;

public interface ITitleView {

    void onRelease();

    View getContentView();

    View getDivider();

    String getTitle();

    void setTitle(String title);

    void showTitleLoading(boolean loading);

    void setPage(Page mPage);

    void applyTheme(TitleBarTheme theme);

    void setTitlePenetrate(boolean isTitlePenetrate);

    void setTitleEventDispatcher(ITitleEventDispatcher titleEventDispatcher);

    void setTitleImage(Bitmap bitmap, String imageName);

    void setOptionMenu(Bitmap bitmap);

    boolean isShowHomeButton();

    void showHomeButton(boolean shouldShow);

    void showBackButton(boolean shouldShow);

    void showOptionMenu(boolean shouldShow);

    void addCapsuleButtonGroup(View capsuleButton);

    /**
     * The alpha value comes with a flag that also decides whether the divider stays visible.
     */
    void setAlpha(int alpha, boolean isShowDivider);

    void setStatusBarColor(int color);

    void setBackgroundColor(int color);
}
