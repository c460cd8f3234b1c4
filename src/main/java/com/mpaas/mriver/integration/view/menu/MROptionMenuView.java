/*
 * Builds a title-bar capsule that holds a more button, a divider and a close button, and keeps it
 * in step with the page. initViews lays the views out once and reads config to decide whether the
 * more button, or the whole capsule, is added. setEventHandler wires both buttons' clicks to the
 * handler, and applyTheme recolors the capsule by theme on the UI thread. setPage registers the
 * view for action-state changes, which swap the more icon and start or stop one shared blink
 * animator. The animator, the glyph strings and the child views are fields shared by all of these
 * paths.
 */
package com.mpaas.mriver.integration.view.menu;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.mpaas.mriver.base.view.TitleBarTheme;
import com.mpaas.mriver.base.view.TitleViewSpecProvider;
import com.mpaas.mriver.base.view.menu.IOptionMenuEventHandler;
import com.mpaas.mriver.base.view.menu.IOptionMenuView;
import com.mpaas.mriver.base.view.spec.TitleViewIconSpec;
import com.mpaas.mriver.base.view.spec.TitleViewStyleSpec;
import com.mpaas.mriver.integration.MriverResourceIds;
import com.mpaas.mriver.integration.view.IconView;
import com.mpaas.mriver.integration.view.menu.state.TinyAppActionState;
import com.mpaas.mriver.integration.view.menu.state.TinyAppActionStateListener;
import com.mpaas.mriver.integration.view.menu.state.TinyAppActionStatePoint;

/**
 * Root horizontal LinearLayout that holds one RelativeLayout, which in turn holds the capsule
 * container unless the close-button config is "no".
 */
public class MROptionMenuView extends LinearLayout implements IOptionMenuView, TinyAppActionStateListener {
    /**
     * Matches the id initViews gives the capsule container.
     */
    public static final int ID_CLOSE_OPTTION_CONTAINER = 103;
    public static final int ID_FAVORITE_CONTAINER = 104;
    /**
     * Matches the id initViews gives this root view.
     */
    public static final int ID_ROOT_CONTAINER = 105;

    protected RelativeLayout container;
    protected ViewGroup optionMenu;
    protected ImageView divider;
    protected ViewGroup closeButton;
    /**
     * Icon-font glyph strings; the resource values are replaced by the icon spec's values whenever
     * a spec exists.
     */
    protected String moreIconUnicode, closeIconUnicode;
    /**
     * Field initializers run after the superclass constructor and before initViews, so these specs
     * are already read when the views are built; lightSpec colors are used for the initial state
     * and the LIGHT theme, darkSpec colors for the DARK theme.
     */
    protected TitleViewStyleSpec lightSpec = TitleViewSpecProvider.getInstance().getLightSpec();
    protected TitleViewStyleSpec darkSpec = TitleViewSpecProvider.getInstance().getDarkSpec();
    protected TitleViewIconSpec iconSpec = TitleViewSpecProvider.getInstance().getIconSpec();
    /**
     * Assigned only in the one-button layout, where it equals the close-only width; otherwise it
     * stays 0.
     */
    protected int menuWidth;
    protected float density;
    protected float scaledDensity;

    public MROptionMenuView(Context context) {
        super(context);
        this.initViews();
    }

    /**
     * Rounds the resource's pixel size; the 1.0F factors leave it unchanged, so a 36 px dimension
     * returns 36.
     */
    private int getScaledDimensionPixelSize(int id) {
        return Math.round((float) this.getResources().getDimensionPixelSize(id) * 1.0F * 1.0F);
    }

    /**
     * Builds the view tree once. The option menu sits LEFT_OF the divider's id 102 and the close
     * button RIGHT_OF it, with the divider centered, so the capsule splits around the divider.
     */
    private void initViews() {
        this.setId(105);
        Context context = this.getContext();
        this.density = DimensionUtil.getDensity(context);
        this.scaledDensity = density * 1.0F;
        Resources res = context.getResources();
        this.moreIconUnicode = res.getString(MriverResourceIds.string.mriver_title_more_icon_font_unicode);
        this.closeIconUnicode = res.getString(MriverResourceIds.string.mriver_title_close_icon_font_unicode);
        // A non-null icon spec overrides both glyphs and, further down, both typefaces; without
        // one, both buttons use the bundled mrv_iconfont.ttf asset.
        if (this.iconSpec != null) {
            this.moreIconUnicode = this.iconSpec.getMenuMoreButton().getValue();
            this.closeIconUnicode = this.iconSpec.getMenuCloseButton().getValue();
        }

        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.container = new RelativeLayout(context);
        // The capsule starts with the same background the DARK theme sets, while the glyphs start
        // in lightSpec colors until a theme is applied.
        this.container.setBackgroundResource(MriverResourceIds.drawable.mriver_close_btn_bg);
        RelativeLayout linearLayout = new RelativeLayout(context);
        linearLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.getScaledDimensionPixelSize(MriverResourceIds.dimen.mriver_right_view_icon_size);
        int rightViewWidth;
        // With the more button shown, the capsule takes the two-button width; otherwise it takes
        // the narrower one-button width.
        if (this.shouldShowOptionMenu()) {
            rightViewWidth = this.getScaledDimensionPixelSize(MriverResourceIds.dimen.mriver_right_view_width);
        } else {
            rightViewWidth = this.getScaledDimensionPixelSize(MriverResourceIds.dimen.mriver_right_view_width_one_button);
            this.menuWidth = rightViewWidth;
        }

        int margin_vertical = this.getScaledDimensionPixelSize(MriverResourceIds.dimen.mriver_right_view_margin_vertical);
        int margin_horizontal = this.getScaledDimensionPixelSize(MriverResourceIds.dimen.mriver_right_view_margin_horizontal);
        int margin_divider_padding = this.getScaledDimensionPixelSize(MriverResourceIds.dimen.mriver_right_view_divider_padding);
        // Close-button padding is the divider padding plus a third of it: with 6 px, 6 + 2 = 8 px.
        // The more button gets 8 + 2 = 10 px on the left and 6 px on the right.
        int right_padding = margin_divider_padding + margin_divider_padding / 3;
        // The capsule is centered in its parent, inset from the top and bottom and from the right
        // edge.
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(rightViewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.topMargin = margin_vertical;
        layout.bottomMargin = margin_vertical;
        layout.rightMargin = margin_horizontal;
        this.container.setLayoutParams(layout);

        // rightView
        RelativeLayout.LayoutParams optionMenuLayout = new RelativeLayout.LayoutParams(-2, -1);
        optionMenuLayout.addRule(RelativeLayout.LEFT_OF, 102);
        this.optionMenu = new IconView(context);
        optionMenu.setPadding(right_padding + margin_divider_padding / 3, 0, margin_divider_padding, 0);
        this.optionMenu.setBackgroundResource(MriverResourceIds.drawable.mriver_title_btn_bg_r_left);
        if (iconSpec == null) {
            ((IconView) this.optionMenu).setIconfontFileName("mrv_iconfont.ttf");
        } else {
            ((IconView) this.optionMenu).setTypeface(iconSpec.getMenuMoreButton().getKey());
        }
        ((IconView) this.optionMenu).setIconfontUnicode(moreIconUnicode);
        ((IconView) this.optionMenu).setIconfontSize(22);
        ((IconView) this.optionMenu).setIconfontColor(lightSpec.getMenuMoreButtonColor());
        this.optionMenu.setLayoutParams(optionMenuLayout);
        this.optionMenu.setContentDescription(context.getResources().getString(MriverResourceIds.string.mriver_more));

        // divider
        this.divider = new ImageView(context);
        this.divider.setId(102);
        RelativeLayout.LayoutParams dividerLayout = new RelativeLayout.LayoutParams(res.getDimensionPixelSize(MriverResourceIds.dimen.mriver_right_view_divider_width), ViewGroup.LayoutParams.MATCH_PARENT);
        dividerLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Inset top and bottom by the divider padding, so the divider is shorter than the capsule.
        dividerLayout.setMargins(0, margin_divider_padding, 0, margin_divider_padding);
        this.divider.setLayoutParams(dividerLayout);

        RelativeLayout.LayoutParams closeButtonLayout = new RelativeLayout.LayoutParams(-2, -1);
        closeButtonLayout.addRule(RelativeLayout.RIGHT_OF, 102);
        this.closeButton = new IconView(context);
        this.closeButton.setPadding(right_padding, 0, right_padding, 0);
        this.closeButton.setBackgroundResource(MriverResourceIds.drawable.mriver_title_btn_bg_r_right);
        ((IconView) this.closeButton).setIconfontUnicode(closeIconUnicode);
        if (iconSpec == null) {
            ((IconView) this.closeButton).setIconfontFileName("mrv_iconfont.ttf");
        } else {
            ((IconView) this.closeButton).setTypeface(iconSpec.getMenuCloseButton().getKey());
        }
        ((IconView) this.closeButton).setIconfontSize(22);
        ((IconView) this.closeButton).setIconfontColor(lightSpec.getMenuCloseButtonColor());
        this.closeButton.setLayoutParams(closeButtonLayout);
        this.closeButton.setContentDescription(context.getResources().getString(MriverResourceIds.string.mriver_close));

        this.setOrientation(HORIZONTAL);
        // A config value of "no", in any letter case, drops the whole capsule, so neither button
        // is shown; any other value, including the empty default, keeps the close button.
        String showCloseConfig = RVProxy.get(RVConfigService.class).getConfig("h5_showCloseButtonTitleBarRight", "");
        if (!"no".equalsIgnoreCase(showCloseConfig)) {
            // The more button and divider are added only when mr_showOptionMenu is not "no".
            if (this.shouldShowOptionMenu()) {
                this.container.addView(this.optionMenu);
                this.container.addView(this.divider);
            }

            this.container.addView(this.closeButton);
            this.container.setId(103);
            linearLayout.addView(this.container);
        }

        this.addView(linearLayout);
    }

    /**
     * Runs on the main thread. It stops the blink, restores the default more glyph, and resets
     * alpha to 1, because cancelling leaves the view at whatever alpha the animation had reached.
     */
    private void resetOptionMenuIcon() {
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                getOptionMenuBlinkAnimator().cancel();
                ((IconView)optionMenu).setIconfontUnicode(moreIconUnicode);
                optionMenu.setAlpha(1);
            }
        }, 0);
    }

    /**
     * A missing config falls back to the empty string, which counts as show.
     */
    private static boolean shouldShowOptionMenu() {
        String showOptionMenuConfig = RVProxy.get(RVConfigService.class).getConfig("mr_showOptionMenu", "");
        return !"no".equalsIgnoreCase(showOptionMenuConfig);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
    }

    @Override
    public void applyTheme(TitleBarTheme theme) {
        this.switchTheme(theme);
    }

    /**
     * 切换白色
     */
    protected final void switchToWhiteTheme() {
        RVLogger.d("MrAriverInt:MROptionMenuView", "switchToWhiteTheme...optionMenu=" + this.optionMenu);
        // Used for TitleBarTheme.LIGHT: white capsule background plus lightSpec glyph colors; each
        // view is null-checked before it is touched.
        if (this.container != null) {
            this.container.setBackgroundResource(MriverResourceIds.drawable.mriver_close_btn_bg_white);
        }

        if (this.optionMenu != null) {
            ((IconView) this.optionMenu).setIconfontColor(lightSpec.getMenuMoreButtonColor());
        }

        if (this.divider != null) {
            this.divider.setBackgroundColor(Color.parseColor("#26FFFFFF"));
        }

        if (this.closeButton != null) {
            ((IconView) this.closeButton).setIconfontColor(lightSpec.getMenuCloseButtonColor());
        }

    }

    /**
     * 切换深蓝色
     */
    protected final void switchToBlueTheme() {
        RVLogger.d("MrAriverInt:MROptionMenuView", "switchToBlueTheme...optionMenu=" + this.optionMenu);
        // Used for TitleBarTheme.DARK: the default capsule background plus darkSpec glyph colors;
        // only the glyph colors, the capsule background and the divider color change.
        if (this.optionMenu != null) {
            ((IconView) this.optionMenu).setIconfontColor(darkSpec.getMenuMoreButtonColor());
        }

        if (this.container != null) {
            this.container.setBackgroundResource(MriverResourceIds.drawable.mriver_close_btn_bg);
        }

        if (this.divider != null) {
            this.divider.setBackgroundColor(Color.parseColor("#80B0B0B0"));
        }

        if (this.closeButton != null) {
            ((IconView) this.closeButton).setIconfontColor(darkSpec.getMenuCloseButtonColor());
        }

    }

    /**
     * Returns this view itself to callers of the menu interface.
     */
    public View getView() {
        return this;
    }

    protected ObjectAnimator blinkAnimator;

    /**
     * Created lazily on first use and then reused, so set and reset act on the same animator. It
     * fades the more button from 1 to 0 and back to 1 each second, repeating until cancelled.
     */
    protected ObjectAnimator getOptionMenuBlinkAnimator() {
        if (blinkAnimator == null) {
            blinkAnimator = ObjectAnimator.ofFloat(optionMenu, "alpha", 1f, 0f, 1f);
            blinkAnimator.setDuration(1000);
            blinkAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            blinkAnimator.setRepeatMode(ObjectAnimator.RESTART);
        }
        return blinkAnimator;
    }

    @Override
    public void onStateChanged(TinyAppActionState state) {
        // A null state resets the icon; any other state hands its glyph to setOptionMenuIcon.
        if (state != null) {
            RVLogger.d("MrAriverInt:MROptionMenuView", "onStateChanged " + state.getAction() + " " + state.getCount());
            setOptionMenuIcon(state);
        } else {
            resetOptionMenuIcon();
        }
    }

    public void setCloseButtonOnClickListener(View.OnClickListener listener) {
        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(listener);
        }
    }

    public void setEventHandler(final IOptionMenuEventHandler eventHandler) {
        // Each listener owns its own double-tap check, so a tap on one button doesn't suppress a
        // tap on the other; with a null handler, clicks are consumed and do nothing.
        setCloseButtonOnClickListener(new OnClickListener() {
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                // When the check reports a double tap, the click is dropped.
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }
                if (eventHandler != null) {
                    eventHandler.onExitAppEvent();
                }
            }
        });

        setOptionMenuOnClickListener(new OnClickListener() {
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }
                if (eventHandler != null) {
                    eventHandler.onPopMenuEvent();
                }
            }
        });
    }

    protected void setOptionMenuIcon(final TinyAppActionState state) {
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                String iconUnicode = state.getIconUnicode(getResources());
                RVLogger.d("MrAriverInt:MROptionMenuView", "setOptionMenuIcon state: " + state.getAction() + " ,count " + state.getCount());
                // An empty glyph leaves the current icon and any running blink untouched.
                if (!TextUtils.isEmpty(iconUnicode)) {
                    RVLogger.d("MrAriverInt:MROptionMenuView", "setOptionMenuIcon iconUnicode not empty state: " + state.getAction() + " ,count " + state.getCount());
                    ((IconView)optionMenu).setIconfontUnicode(iconUnicode);
                    // Cancelling first ends any running blink, so the new one starts again from
                    // alpha 1.
                    getOptionMenuBlinkAnimator().cancel();
                    RVLogger.d("MrAriverInt:MROptionMenuView", "setOptionMenuIcon getOptionMenuBlinkAnimator start!");
                    getOptionMenuBlinkAnimator().start();
                }
            }
        },0);
    }

    public void setOptionMenuOnClickListener(View.OnClickListener listener) {
        if (this.optionMenu != null) {
            this.optionMenu.setOnClickListener(listener);
        }
    }

    @Override
    public void setPage(Page page) {
        // Creates the page's action-state extension point and registers this view as its listener,
        // so later states reach onStateChanged.
        TinyAppActionStatePoint appActionStatePoint = ExtensionPoint.as(TinyAppActionStatePoint.class).node(page).create();
        appActionStatePoint.registerStateListener(page, this);
    }

    @Override
    public boolean showOptionMenu(Page page) {
        return true;
    }

    public void switchTheme(final TitleBarTheme theme) {
        // Posted to the view's queue so the recoloring runs on the UI thread; themes other than
        // LIGHT and DARK leave the colors as they are.
        post(new Runnable() {
            @Override
            public void run() {
                if (theme == TitleBarTheme.LIGHT) {
                    switchToWhiteTheme();
                } else if (theme == TitleBarTheme.DARK) {
                    switchToBlueTheme();
                }

            }
        });
    }

}
