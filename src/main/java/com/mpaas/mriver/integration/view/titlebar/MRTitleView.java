/*
 * Builds and drives an in-app page title bar inflated from one layout: a back or home button, a
 * text or image title, up to two option buttons, a loading spinner and a status-bar spacer. The
 * constructor looks up each child view, makes this object their click listener, and colours the
 * buttons from the light style spec. onClick forwards clicks to the dispatcher given through
 * setTitleEventDispatcher, but only after setPage has supplied a non-null page. Visibility state
 * is shared across methods: showing back hides home and the reverse, each change recomputes the
 * title's left margin, and optionMenuState decides how many option buttons showOptionMenu reveals.
 */
package com.mpaas.mriver.integration.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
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
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.mpaas.mriver.base.view.ITitleEventDispatcher;
import com.mpaas.mriver.base.view.TitleBarFrameLayout;
import com.mpaas.mriver.base.view.TitleBarTheme;
import com.mpaas.mriver.base.view.TitleViewSpecProvider;
import com.mpaas.mriver.base.view.spec.TitleViewIconSpec;
import com.mpaas.mriver.base.view.spec.TitleViewStyleSpec;
import com.mpaas.mriver.base.view.title.ITitleView;
import com.mpaas.mriver.integration.MriverResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * description：be Used to view the title bar
 */
public final class 	MRTitleView implements View.OnClickListener, ITitleView {

    private static final String TAG = "MrAriverInt:MRTitleView";

    // only the first option button is shown
    private static final int OPTION_MENU_ONE = 1;

    // both option buttons are shown
    private static final int OPTION_MENU_TOW = 2;

    protected TitleBarFrameLayout titleBarFrame;

    protected TextView backButton;

    protected TextView homeButton;

    protected Context context;

    protected View divider;

    protected TextView titleView;

    protected ImageView titleImageView;

    protected Page page;

    protected RelativeLayout titleRelativeLayout;

    protected ViewGroup optionContainer;

    protected ImageButton optionImageButton;

    protected ITitleEventDispatcher titleEventDispatcher;

    /**
     * Holds the first option button at index 0 and the second at index 1; setOptionMenuImage
     * writes to index 1, and onRelease empties the list.
     */
    protected List<ImageButton> optionButtons = new ArrayList<ImageButton>();

    protected TitleViewIconSpec iconSpec;

    protected  TitleViewStyleSpec darkSpec;

    protected TitleViewStyleSpec lightSpec;

    protected View secondOptionContainer;

    protected ImageButton secondOptionButton;

    /**
     * Either OPTION_MENU_ONE or OPTION_MENU_TOW; starts at one and is raised to two by
     * setOptionMenu, after which showOptionMenu(true) reveals both option containers.
     */
    protected int optionMenuState;

    private boolean homeButtonShown;

    protected TitleLoadingController loadingIndicator;

    protected View statusBarAdjustView;

    /**
     * Screens clicks in onClick; when its check returns false the click is dropped before any
     * routing.
     */
    private final DoubleTapCheck doubleTap;

    public MRTitleView(Context context) {
        this.context = context;
        // get content view if context is activity
        ViewGroup titleBarContainer = null;
        // Only an Activity with a window offers android.R.id.content; otherwise the container
        // stays null and the layout is inflated without a parent.
        if (context instanceof Activity && ((Activity) context).getWindow() != null) {
            titleBarContainer = (ViewGroup) ((Activity) this.context).findViewById(android.R.id.content);
        }
        iconSpec = TitleViewSpecProvider.getInstance().getIconSpec();
        darkSpec = TitleViewSpecProvider.getInstance().getDarkSpec();
        lightSpec = TitleViewSpecProvider.getInstance().getLightSpec();

        // The container only supplies layout parameters to the inflated root; passing false leaves
        // the title bar unattached, so whoever calls getContentView decides where it is added.
        titleBarFrame = (TitleBarFrameLayout) LayoutInflater.from(context).inflate(
                MriverResourceIds.layout.mriver_title_bar, titleBarContainer, false);
        titleView = (TextView) titleBarFrame.findViewById(MriverResourceIds.id.h5_tv_title);
        titleImageView = (ImageView) titleBarFrame.findViewById(MriverResourceIds.id.h5_tv_title_img);
        statusBarAdjustView = titleBarFrame.findViewById(MriverResourceIds.id.h5_status_bar_adjust_view);
        // The image title starts hidden; setTitle and setTitleImage switch between the two title
        // views.
        titleImageView.setVisibility(View.GONE);
        titleView.setOnClickListener(this);
        titleImageView.setOnClickListener(this);
        backButton = (TextView) titleBarFrame.findViewById(MriverResourceIds.id.h5_tv_nav_back);
        homeButton = (TextView) titleBarFrame.findViewById(MriverResourceIds.id.h5_tv_nav_back_to_home);
        divider = titleBarFrame.findViewById(MriverResourceIds.id.h5_h_divider_intitle);

        titleRelativeLayout = (RelativeLayout) titleBarFrame.findViewById(MriverResourceIds.id.h5_rl_title);
        optionContainer = (ViewGroup) titleBarFrame.findViewById(MriverResourceIds.id.h5_nav_options);
        optionImageButton = (ImageButton) titleBarFrame.findViewById(MriverResourceIds.id.h5_bt_image);
        secondOptionContainer = titleBarFrame.findViewById(MriverResourceIds.id.h5_nav_options1);
        secondOptionButton = (ImageButton) titleBarFrame.findViewById(MriverResourceIds.id.h5_bt_image1);
        // Order matters: index 0 must be the first button and index 1 the second, matching the
        // positions onClick reports and the index setOptionMenuImage uses.
        optionButtons.add(optionImageButton);
        optionButtons.add(secondOptionButton);
        optionMenuState = OPTION_MENU_ONE;
        backButton.setOnClickListener(this);
        optionImageButton.setOnClickListener(this);
        secondOptionButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);

        // The spinner sits in a ViewStub; the controller inflates it on first display and then
        // finds it by mr_nav_loading inside the frame.
        loadingIndicator = new TitleLoadingController(
                (ViewStub) titleBarFrame.findViewById(MriverResourceIds.id.mr_nav_loading_stub),
                titleBarFrame,
                MriverResourceIds.id.mr_nav_loading);

        applyButtonStyles();
        doubleTap = new DoubleTapCheck();
    }

    /**
     * Each icon spec entry pairs a typeface (key) with glyph text (value); when the spec or an
     * entry is missing, the button keeps its layout text and gets a font loaded from the app's
     * assets instead. Colours come from the light spec here, so a new title bar looks light-themed
     * until applyTheme(DARK) is called.
     */
    private void applyButtonStyles() {
        TitleViewIconSpec.IconSpecEntry backSpecEntry = iconSpec != null ? iconSpec.getBackButton() : null;
        boolean applyBack = backSpecEntry != null;
        if (applyBack) {
            backButton.setTypeface(backSpecEntry.getKey());
            backButton.setText(backSpecEntry.getValue());
        }
        TitleViewIconSpec.IconSpecEntry homeSpecEntry = iconSpec != null ? iconSpec.getHomeButton() : null;
        boolean applyHome = homeSpecEntry != null;
        if (applyHome) {
            homeButton.setTypeface(homeSpecEntry.getKey());
            homeButton.setText(homeSpecEntry.getValue());
        }

        if (!applyBack) {
            Typeface titlebarTypeface = Typeface.createFromAsset(context.getAssets(), "mrv_titlebar.ttf");
            backButton.setTypeface(titlebarTypeface);
        }
        if (!applyHome) {
            Typeface commonTypeface = Typeface.createFromAsset(context.getAssets(), "mrv_iconfont.ttf");
            homeButton.setTypeface(commonTypeface);
        }
        backButton.setTextColor(StateListUtils.getStateColor(lightSpec.getBackButtonColor()));
        homeButton.setTextColor(StateListUtils.getStateColor(lightSpec.getHomeButtonColor()));
    }

    @Override
    public final void addCapsuleButtonGroup(View group) {
        if (group == null) {
            return;
        }
        // Every existing child, including both built-in option containers, is hidden so the added
        // group takes their place; they stay in the container, only GONE.
        for (int i = 0; i < optionContainer.getChildCount(); ++i) {
            View child = optionContainer.getChildAt(i);
            if (child != null) {
                child.setVisibility(View.GONE);
            }
        }
        RVLogger.d(TAG, "init..optionContainer=" + optionContainer);
        float density = DimensionUtil.getDensity(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        // Margins are dp values scaled by density; at density 3.0 this gives a 36 px left and 6 px
        // right margin.
        params.leftMargin = (int) (density * 12);
        params.rightMargin = (int) (density * 2);
        optionContainer.addView(group, params);
    }

    @Override
    public final void applyTheme(TitleBarTheme titleBarTheme) {
        // Any other value, including null, leaves the current colours unchanged.
        if (TitleBarTheme.DARK.equals(titleBarTheme)) {
            applyDarkTheme();
        } else if (TitleBarTheme.LIGHT.equals(titleBarTheme)) {
            applyLightTheme();
        }
    }

    @Override
    public final View getContentView() {
        return titleBarFrame;
    }

    @Override
    public final View getDivider() {
        return divider;
    }

    @Override
    public final String getTitle() {
        if (titleView == null || titleView.getText() == null) {
            return null;
        }
        return titleView.getText().toString();
    }

    @Override
    public final boolean isShowHomeButton() {
        return homeButtonShown;
    }

    @Override
    public final void onClick(View v) {
        if (!doubleTap.checkNotDoubleTap()) {
            return;
        }
        RVLogger.d(TAG, "onClick " + v);
        // Clicks arriving before setPage are dropped, even though the dispatcher rather than the
        // page receives them.
        if (page == null) {
            return;
        }
        // Only back, first and second option, title text or image and home are routed; a click on
        // any other view ends here.
        if (v.equals(backButton)) {
            if (titleEventDispatcher != null) {
                titleEventDispatcher.onBackPressed();
            }
        } else if (v.equals(optionImageButton)) {
            if (titleEventDispatcher != null) {
                // The first option button reports position 0.
                titleEventDispatcher.onOptionMenuClick(0);
            }
        } else if (v.equals(secondOptionButton)) {
            if (titleEventDispatcher != null) {
                titleEventDispatcher.onOptionMenuClick(1);
            }
        } else if (v.equals(titleView) || v.equals(titleImageView)) {
            if (titleEventDispatcher != null) {
                titleEventDispatcher.onTitleClick();
            }
        } else if (v.equals(homeButton)) {
            if (titleEventDispatcher != null) {
                titleEventDispatcher.onHomeClick();
            }
        }
    }

    @Override
    public final void onRelease() {
        // Only the option button list is cleared; afterwards setOptionMenuImage finds it empty and
        // does nothing, while the views themselves stay in the frame.
        optionButtons.clear();
    }

    @Override
    public final void setAlpha(int alpha, boolean colorTransform) {
        // The background takes the raw 0–255 value while the title text needs 0.0–1.0, so alpha
        // 128 becomes about 0.50 for the text; with colorTransform false only the background
        // changes.
        titleBarFrame.getContentBgView().setAlpha(alpha);
        if (colorTransform) {
            titleView.setAlpha(alpha / 255f);
        }
    }

    @Override
    public final void setBackgroundColor(int color) {
        // set title back color
        titleBarFrame.getContentBgView().setColor(color);
    }

    @Override
    public final void setOptionMenu(Bitmap drawable) {
        // Raising the state first makes showOptionMenu(true) reveal the second container too, and
        // the bitmap then goes to the second option button.
        optionMenuState = OPTION_MENU_TOW;
        showOptionMenu(true);
        setOptionMenuImage(drawable);
    }

    @Override
    public final void setPage(Page page) {
        this.page = page;
    }

    @Override
    public final void setStatusBarColor(int statusBarColor) {
        // Nothing changes when status-bar tinting is unsupported or the reported height is 0.
        if (!StatusBarUtils.isSupport()) {
            return;
        }
        int height = StatusBarUtils.getStatusBarHeight(context);
        if (height == 0) {
            return;
        }
        // The spacer is sized to the status bar height, e.g. 72 px, so the title content starts
        // below that area; the cast requires the spacer's parent in the layout to be a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarAdjustView.getLayoutParams();
        layoutParams.height = height;
        statusBarAdjustView.setLayoutParams(layoutParams);
        statusBarAdjustView.setVisibility(View.VISIBLE);
        // The cast to Activity is inside the try, so a non-Activity context fails here and is only
        // logged, after the spacer has already been shown.
        try {
            if (StatusBarUtils.isConfigSupport()) {
                StatusBarUtils.setTransparentColor((Activity) context, statusBarColor);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    @Override
    public final void setTitle(final String title) {
        if (title == null || !isNotHttpUrl(title)) {
            return;
        }
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        titleImageView.setVisibility(View.GONE);
    }

    @Override
    public final void setTitleEventDispatcher(ITitleEventDispatcher titleEventDispatcher) {
        this.titleEventDispatcher = titleEventDispatcher;
    }

    @Override
    public final void setTitleImage(Bitmap bmp, String contentDescription) {
        // The content description is applied even when bmp is null, in which case the visible
        // title view stays as it is.
        if (!TextUtils.isEmpty(contentDescription)) {
            titleImageView.setContentDescription(contentDescription);
        }
        if (bmp == null) {
            return;
        }
        RVLogger.d(TAG, "imgTitle width " + bmp.getWidth() + ", imgTitle height " + bmp.getHeight());
        titleImageView.setImageBitmap(bmp);
        titleImageView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
        RVLogger.d(TAG, "ivImageTitle width " + titleImageView.getWidth() + ", ivImageTitle height " + titleImageView.getHeight());
    }

    @Override
    public final void setTitlePenetrate(boolean isPenetrate) {
        // A penetrable title bar turns off the frame's touch prevention; false turns it on.
        titleBarFrame.setPreventTouchEvent(!isPenetrate);
    }

    @Override
    public final void showBackButton(boolean visible) {
        // Showing back hides home, but hiding back does not restore home; the title margin is then
        // recomputed from what is visible.
        backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible && homeButton != null) {
            homeButton.setVisibility(View.GONE);
        }
        updateTitleMargin();
    }

    @Override
    public final void showHomeButton(boolean visible) {
        homeButtonShown = visible;
        // Mirrors showBackButton: showing home hides back, and the flag read by isShowHomeButton
        // follows the argument.
        homeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            backButton.setVisibility(View.GONE);
        }
        updateTitleMargin();
    }

    @Override
    public final void showOptionMenu(boolean visible) {
        // With state one only the first container is shown and the second keeps its current
        // visibility; hiding sets both to GONE.
        if (visible) {
            switch (optionMenuState) {
                case OPTION_MENU_ONE:
                    optionContainer.setVisibility(View.VISIBLE);
                    break;
                case OPTION_MENU_TOW:
                    optionContainer.setVisibility(View.VISIBLE);
                    secondOptionContainer.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else {
            optionContainer.setVisibility(View.GONE);
            secondOptionContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public final void showTitleLoading(boolean visible) {
        loadingIndicator.setLoadingVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private static boolean isNotHttpUrl(String title) {
        return !title.startsWith("http://") && !title.startsWith("https://");
    }

    private static boolean isNotPositive(int size) {
        return size == 0 || size <= 0;
    }

    private void setOptionMenuImage(Bitmap bm) {
        // Both buttons are added in the constructor, so the list holds two entries until onRelease
        // empties it; index 1 is the second option button.
        if (isNotPositive(optionButtons.size())) {
            return;
        }
        optionButtons.get(1).setImageBitmap(bm);
    }

    private void updateTitleMargin() {
        // The title gets no left margin when a back or home button sits beside it; with neither
        // visible it gets 16 dp, e.g. 32 px at density 2.
        boolean isShow = backButton.getVisibility() == View.VISIBLE || homeButton.getVisibility() == View.VISIBLE;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleRelativeLayout.getLayoutParams();
        layoutParams.setMargins((isShow ? 0 : DimensionUtil.dip2px(context, 16)),
                0, 0, 0);
    }

    /**
     * The light theme pairs light-spec colours with the white spinner drawable; the dark theme
     * below uses the default spinner drawable the controller starts with.
     */
    private void applyLightTheme() {
        titleView.setTextColor(lightSpec.getTitleTextColor());
        backButton.setTextColor(StateListUtils.getStateColor(lightSpec.getBackButtonColor()));
        homeButton.setTextColor(StateListUtils.getStateColor(lightSpec.getHomeButtonColor()));
        loadingIndicator.setProgressDrawable(MriverResourceIds.drawable.mriver_title_bar_progress_white);
    }

    private void applyDarkTheme() {
        titleView.setTextColor(darkSpec.getTitleTextColor());
        backButton.setTextColor(StateListUtils.getStateColor(darkSpec.getBackButtonColor()));
        homeButton.setTextColor(StateListUtils.getStateColor(darkSpec.getHomeButtonColor()));
        loadingIndicator.setProgressDrawable(MriverResourceIds.drawable.mriver_title_bar_progress);
    }
}
