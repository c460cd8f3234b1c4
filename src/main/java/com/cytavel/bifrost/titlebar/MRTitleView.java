/*
 * Builds a page title bar from an inflated layout and lets the hosting container drive it through
 * the title view interface. The constructor finds every child view, wires them all to this one
 * click listener, and applies icon fonts and light-theme colours from specs read once from a
 * shared provider. Later calls switch between a text or image title, show the back, home and
 * option buttons, and change alpha, background, theme and status-bar padding. Clicks are routed to
 * the event dispatcher only once setPage has supplied a page, and double taps are dropped first.
 */
package com.cytavel.bifrost.titlebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.StateListUtils;
import com.alibaba.ariver.app.api.ui.StatusBarUtils;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bifrost.utils.BifrostTinyAppUtils;
import com.mpaas.mriver.base.view.ITitleEventDispatcher;
import com.mpaas.mriver.base.view.TitleBarFrameLayout;
import com.mpaas.mriver.base.view.TitleBarTheme;
import com.mpaas.mriver.base.view.TitleViewSpecProvider;
import com.mpaas.mriver.base.view.spec.TitleViewIconSpec;
import com.mpaas.mriver.base.view.spec.TitleViewStyleSpec;
import com.mpaas.mriver.base.view.title.ITitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Default title view implementation of <code>ITitleView</code>.
 */
public class MRTitleView implements View.OnClickListener, ITitleView {
    public static final String TAG = "MrAriverInt:MRTitleView";

    protected Context mContext;
    protected TitleBarFrameLayout contentView;
    protected TextView tvTitle;
    protected ImageView ivImageTitle;
    protected View statusBarAdjustView;
    protected ViewGroup h5NavOptions;
    protected ImageButton btIcon;
    protected View h5NavOptions1;
    protected ImageButton btIcon1;
    /*
    * 表示可见的 options num
    * */
    protected int visibleOptionNum = 0;

    protected TextView btBack;
    protected TextView btBackToHome;
    protected View mDivider;
    protected RelativeLayout rlTitle;
    /**
     * Holds the option buttons by slot: index 0 is btIcon and index 1 is btIcon1, matching the
     * positions that onClick reports.
     */
    protected List<ImageButton> btIconList = new ArrayList<>();
    protected Page mPage;

    protected TitleViewIconSpec mTitleViewIconSpec;
    protected TitleViewStyleSpec mDarkStyleSpec;
    protected TitleViewStyleSpec mLightStyleSpec;
    /**
     * Stays null until setTitleEventDispatcher is called; every click branch checks it, so clicks
     * before then do nothing.
     */
    protected ITitleEventDispatcher mTitleEventDispatcher;
    private final DoubleTapCheck doubleTap;

    public MRTitleView(Context context) {

        Log.d(TAG, "initView");

        mContext = context;
        // The content root is used only to give the inflated layout proper layout parameters. It
        // is null when the context is not an Activity or has no window, and inflation still works
        // without it.
        ViewGroup mRootView = context instanceof Activity && ((Activity) context).getWindow() != null
                ? (ViewGroup) ((Activity) context).findViewById(android.R.id.content) : null;
        // The three specs are read once here, so later changes in the provider do not affect an
        // existing title bar.
        mTitleViewIconSpec = TitleViewSpecProvider.getInstance().getIconSpec();
        mDarkStyleSpec = TitleViewSpecProvider.getInstance().getDarkSpec();
        mLightStyleSpec = TitleViewSpecProvider.getInstance().getLightSpec();


        // attachToRoot is false, so the bar is not added to the window here; the caller places it
        // through getContentView.
        contentView = (TitleBarFrameLayout) LayoutInflater.from(context).inflate(R.layout.mriver_title_bar, mRootView, false);
        tvTitle = contentView.findViewById(R.id.h5_tv_title);
        ivImageTitle = contentView.findViewById(R.id.h5_tv_title_img);
        statusBarAdjustView = contentView.findViewById(R.id.h5_status_bar_adjust_view);
        ivImageTitle.setVisibility(View.GONE);
        tvTitle.setOnClickListener(MRTitleView.this);
        ivImageTitle.setOnClickListener(MRTitleView.this);

        btBack = contentView.findViewById(R.id.h5_tv_nav_back);
        btBackToHome = contentView.findViewById(R.id.h5_tv_nav_back_to_home);
        mDivider = contentView.findViewById(R.id.h5_h_divider_intitle);

        rlTitle = contentView.findViewById(R.id.h5_rl_title);
        h5NavOptions = contentView.findViewById(R.id.h5_nav_options);
        btIcon = contentView.findViewById(R.id.h5_bt_image);
        h5NavOptions1 = contentView.findViewById(R.id.h5_nav_options1);
        btIcon1 = contentView.findViewById(R.id.h5_bt_image1);
        btIconList.add(btIcon);
        btIconList.add(btIcon1);
        // Only the first option slot is counted as visible until setOptionMenu raises this to 2.
        visibleOptionNum = 1;

        btBack.setOnClickListener(MRTitleView.this);
        btIcon.setOnClickListener(MRTitleView.this);
        btIcon1.setOnClickListener(MRTitleView.this);
        btBackToHome.setOnClickListener(MRTitleView.this);
        applyViewStyleAndIcon();

        doubleTap = new DoubleTapCheck();
    }

    @Override
    public void addCapsuleButtonGroup(View capsuleButtonGroup) {
        // A null group leaves the existing option children untouched.
        if (null == capsuleButtonGroup) {
            return;
        }
        // Hides every child already in the first option container, so the added capsule group
        // becomes the only visible content there.
        for (int i =0; i< h5NavOptions.getChildCount(); i++) {
            View v = h5NavOptions.getChildAt(i);
            if (null != v) {
                v.setVisibility(View.GONE);
            }
        }
        RVLogger.d(TAG, "init..optionContainer=" + h5NavOptions);
        float scale = DimensionUtil.getDensity(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.
                LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // The margins are density-scaled pixels. For example, a density of 3.0 gives a 36px left
        // margin and a 6px right margin.
        layoutParams.leftMargin = (int) (12.0f * scale);
        layoutParams.rightMargin = (int) (2.0f * scale);
        h5NavOptions.addView(capsuleButtonGroup, layoutParams);
    }

    protected void addLeftMarginOnTitle() {
        // Reads the current visibility, so callers must change the back or home button before
        // calling this.
        boolean hasLeftButton = (btBack.getVisibility() == View.VISIBLE)
                || (btBackToHome.getVisibility() == View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlTitle.getLayoutParams();
        // With no left button the title gets a 16dp gap from the edge, for example 32px at density
        // 2; otherwise it sits right after the button.
        layoutParams.setMargins(hasLeftButton ? 0 : DimensionUtil.dip2px(mContext, 16),
                0, 0, 0);
    }

    @Override
    public void applyTheme(TitleBarTheme titleBarTheme) {
        // A theme other than DARK or LIGHT leaves the colours as they are.
        if (titleBarTheme == TitleBarTheme.DARK) {
            switchToDarkTheme();
        } else if (titleBarTheme == TitleBarTheme.LIGHT) {
            switchToLightTheme();
        }
    }

    protected void applyViewStyleAndIcon() {
        boolean iconCfgByNoDown = false;
        boolean iconConfigByH5Down = false;
        // An icon spec entry supplies both the typeface and the glyph text, and the matching flag
        // records that the button was styled from the spec.
        if (null != mTitleViewIconSpec) {
            TitleViewIconSpec.IconSpecEntry iconSpec = mTitleViewIconSpec.getBackButton();
            if (null != iconSpec) {
                btBack.setTypeface(iconSpec.getKey());
                btBack.setText(iconSpec.getValue());
                iconCfgByNoDown = true;
            }

            iconSpec = mTitleViewIconSpec.getHomeButton();
            if (null != iconSpec) {
                btBackToHome.setTypeface(iconSpec.getKey());
                btBackToHome.setText(iconSpec.getValue());
                iconConfigByH5Down = true;
            }
        }
        // Without a spec entry, only a bundled asset font is applied and the button keeps whatever
        // text the layout gives it.
        if (!iconCfgByNoDown) {
            Typeface face = Typeface.createFromAsset(mContext.getAssets(), "mrv_titlebar.ttf");
            btBack.setTypeface(face);
        }
        if (!iconConfigByH5Down) {
            Typeface home = Typeface.createFromAsset(mContext.getAssets(), "mrv_iconfont.ttf");
            btBackToHome.setTypeface(home);
        }
        // Colours always start from the light spec, whatever the spec flags say; applyTheme can
        // switch them later.
        btBack.setTextColor(StateListUtils.getStateColor(mLightStyleSpec.getBackButtonColor()));
        btBackToHome.setTextColor(StateListUtils.getStateColor(mLightStyleSpec.getHomeButtonColor()));
    }

    // Titles that look like web URLs are not shown.
    protected boolean enableSetTitle(String title) {
        return !(title.startsWith("http://") || title.startsWith("https://"));

    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public View getDivider() {
        return mDivider;
    }

    @Override
    public String getTitle() {
        // Returns the text even when the text view is hidden behind an image title.
        return ((tvTitle == null || tvTitle.getText() == null) ? null : tvTitle.getText().toString());
    }

    protected boolean isOutOfBound(int index, int listSize) {
        // An empty list always counts as out of bounds, so after onRelease has cleared the list,
        // setButtonIcon ignores every index.
        return listSize == 0 || listSize < index;
    }

    @Override
    public void onClick(View v) {
        // Runs before the page check, so a rapid second tap is dropped even when it would not have
        // reached the dispatcher.
        boolean ret = doubleTap.checkNotDoubleTap();
        if (!ret) {
            return;
        }
        RVLogger.d(TAG, "onClick " + v);
        // Clicks are ignored until setPage has been called.
        if (null == mPage) {
            return;
        }

        // btIcon, the first option slot, reports position 0 and btIcon1 position 1.
        if (v.equals(btBack)) {
            if (mTitleEventDispatcher != null) {
                mTitleEventDispatcher.onBackPressed();
            }
        } else if (v.equals(btIcon)) {
            if (mTitleEventDispatcher != null) {
                mTitleEventDispatcher.onOptionMenuClick(0);
            }
        } else if (v.equals(btIcon1)) {
            if (mTitleEventDispatcher != null) {
                mTitleEventDispatcher.onOptionMenuClick(1);
            }
        } else if (v.equals(tvTitle) || v.equals(ivImageTitle)) {
            if (mTitleEventDispatcher != null) {
                mTitleEventDispatcher.onTitleClick();
            }
        } else if (v.equals(btBackToHome)) {
            if (mTitleEventDispatcher != null) {
                mTitleEventDispatcher.onHomeClick();
            }
        }
    }

    @Override
    public void onRelease() {
        // Only the slot list is cleared; the buttons stay in the layout, but setButtonIcon can no
        // longer reach them.
        btIconList.clear();
    }

    @Override
    public void setAlpha(int alpha, boolean isTitle) {
        // The alpha is passed straight through to the background view. For the title it is
        // scaled from 0 to 255 into the 0 to 1 range of View.setAlpha.
        contentView.getContentBgView().setAlpha(alpha);
        if(isTitle) {
            tvTitle.setAlpha(alpha / 255f);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        contentView.getContentBgView().setColor(color);
    }

    protected void setButtonIcon(Bitmap drawable, int index) {
        if (isOutOfBound(index, btIconList.size())) {
            return;
        }
        btIconList.get(index).setImageBitmap(drawable);
    }

    @Override
    public void setOptionMenu(Bitmap icon) {
        // Choosing two slots makes showOptionMenu show both containers, and the icon then goes to
        // the second slot, index 1.
        visibleOptionNum = 2;//默认第二个槽位
        showOptionMenu(true);
        setButtonIcon(icon, 1);
    }

    @Override
    public void setPage(Page page) {
        mPage = page;
        // Runs a utility check on the new page before the long-press handler, which captures this
        // page, is installed.
        BifrostTinyAppUtils.checkTitleView(mPage);
        tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press on the text title asks the page's app to restart from the server;
                // returning false does not consume the long press.
                mPage.getApp().restartFromServer(null);
                return false;
            }
        });
    }

    @Override
    public void setStatusBarColor(int transparentColor) {
        if (StatusBarUtils.isSupport()) {
            int statusHeight = StatusBarUtils.getStatusBarHeight(mContext);
            // A reported status-bar height of 0 leaves the spacer view hidden and skips the colour
            // change.
            if(statusHeight == 0){
                return;
            }

            LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) statusBarAdjustView.getLayoutParams();
            // Sizes the spacer to the status-bar height so the title content sits below the status
            // bar.
            para.height = statusHeight;
            statusBarAdjustView.setLayoutParams(para);
            statusBarAdjustView.setVisibility(View.VISIBLE);

            // Any exception from setting the status-bar colour, including the cast of the context
            // to Activity, is logged and not thrown.
            try {
                if(StatusBarUtils.isConfigSupport()) {
                    StatusBarUtils.setTransparentColor((Activity) mContext, transparentColor);
                }
            } catch (Exception e) {
                RVLogger.e(TAG, e);
            }
        }
    }

    @Override
    public void setTitle(String title) {
        // The null check must come first, because enableSetTitle calls startsWith on the title.
        if (title == null || !enableSetTitle(title)) {
            return;
        }
        tvTitle.setText(title);
        // A text title replaces any image title; setTitleImage does the reverse.
        tvTitle.setVisibility(View.VISIBLE);
        ivImageTitle.setVisibility(View.GONE);
    }

    @Override
    public void setTitleEventDispatcher(ITitleEventDispatcher ITitleEventDispatcher) {
        mTitleEventDispatcher = ITitleEventDispatcher;
    }

    @Override
    public void setTitleImage(Bitmap imgTitle, String imgTitleDesc) {
        // The description is applied even when no bitmap is given, so it can label an image set
        // earlier.
        if (!TextUtils.isEmpty(imgTitleDesc)) {
            ivImageTitle.setContentDescription(imgTitleDesc);
        }
        // A null bitmap leaves the current title, text or image, unchanged.
        if (imgTitle != null) {
            RVLogger.d(TAG, "imgTitle width " + imgTitle.getWidth() + ", imgTitle height " + imgTitle.getHeight());
            ivImageTitle.setImageBitmap(imgTitle);
            ivImageTitle.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            RVLogger.d(TAG, "ivImageTitle width " +  ivImageTitle.getWidth()
                    +", ivImageTitle height " + ivImageTitle.getHeight());
        }
    }

    @Override
    public void setTitlePenetrate(boolean isTransparent) {
        // Inverts the flag: a see-through title stops touch events from being blocked, so touches
        // can reach the content beneath it.
        contentView.setPreventTouchEvent(!isTransparent);
    }

    @Override
    public void showBackButton(boolean show) {
        // The back and home buttons are kept exclusive: showing one hides the other, while hiding
        // one leaves the other as it was.
        btBack.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show && btBackToHome != null) {
            btBackToHome.setVisibility(View.GONE);
        }
        // Runs after the visibility change so the title margin reflects the new button state.
        addLeftMarginOnTitle();
    }

    @Override
    public boolean isShowHomeButton() {
        return btBackToHome.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showHomeButton(boolean showHome) {
        btBackToHome.setVisibility(showHome ? View.VISIBLE : View.GONE);
        if (showHome) {
            btBack.setVisibility(View.GONE);
        }
        addLeftMarginOnTitle();
    }

    @Override
    public void showOptionMenu(boolean show) {
        if (show) {
            switch (visibleOptionNum) {
                case 1:
                    // Showing never hides a slot; for example, with a count of 1 the second slot
                    // keeps its current visibility.
                    h5NavOptions.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    h5NavOptions.setVisibility(View.VISIBLE);
                    h5NavOptions1.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else {
            // Hiding always affects both containers, whatever the count.
            h5NavOptions.setVisibility(View.GONE);
            h5NavOptions1.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTitleLoading(boolean show) {
    }

    protected void switchToDarkTheme() {
        // Unlike applyViewStyleAndIcon, the theme switches also set the title text colour.
        tvTitle.setTextColor(mDarkStyleSpec.getTitleTextColor());
        btBack.setTextColor(StateListUtils.getStateColor(mDarkStyleSpec.getBackButtonColor()));
        btBackToHome.setTextColor(StateListUtils.getStateColor(mDarkStyleSpec.getHomeButtonColor()));
    }

    protected void switchToLightTheme() {
        tvTitle.setTextColor(mLightStyleSpec.getTitleTextColor());
        btBack.setTextColor(StateListUtils.getStateColor(mLightStyleSpec.getBackButtonColor()));
        btBackToHome.setTextColor(StateListUtils.getStateColor(mLightStyleSpec.getHomeButtonColor()));
    }

}
