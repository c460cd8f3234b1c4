/*
 * Shows a mini-app menu as a full-width dialog pinned to the top of the screen, over a blurred
 * capture of the host activity. showMenu snapshots the activity content on the main thread, blurs
 * it on a background executor, then calls showMenuInternal, which asks the view model for the
 * display list, copies it through setMenus and shows the dialog on the main thread. onStart then
 * lays the items out in rows of five, measures the content and paints the blurred background. Each
 * close path (close button, empty area, back key, header tap, item tap) goes through
 * doDismissWithAnimation, and onDismiss resets the state so the next showMenu can run.
 */
package com.mpaas.mriver.integration.view.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.StatusBarUtils;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.mpaas.mriver.base.util.H5ImageListener;
import com.mpaas.mriver.base.util.H5ImageUtil;
import com.mpaas.mriver.integration.MriverResourceIds;
import com.mpaas.mriver.integration.utils.PageHelper;
import com.mpaas.mriver.integration.view.ITinyMenuPopupWindow;
import com.mpaas.mriver.integration.view.IconView;
import com.mpaas.mriver.integration.view.menu.blur.Blur;
import com.mpaas.mriver.integration.view.menu.blur.BlurFactor;
import com.mpaas.mriver.integration.view.menu.state.TinyAppActionState;
import com.mpaas.mriver.integration.view.menu.state.TinyAppActionStatePoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own dismiss, click and global-layout listener, so one instance handles item taps,
 * dismissal and status-bar padding. Item views are rebuilt from menuItems on each onStart, not
 * kept across shows.
 */
public class TinyMenuPopupWindow extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, ITinyMenuPopupWindow {

    /**
     * Pixel width of one menu cell, set by computeItemWidth from the current display width. It
     * stays 0 until initScreenWidth has run in onCreate.
     */
    protected int itemWidth;
    /***menu datas***/
    private final TinyMenuViewModel viewModel;
    /**
     * Holds copies made by setMenus, never the caller's list or objects, with null entries already
     * dropped. renderMenuItems and showMenuInternal read it to decide whether anything can be
     * shown.
     */
    private List<TinyMenuItemData> menuItems = new ArrayList<TinyMenuItemData>();
    /**
     * Starts true so the first onStart measures the content; setMenus sets it again whenever the
     * new list differs by mid. onStart clears it after measuring, so an unchanged list reuses the
     * cached contentHeight.
     */
    private boolean needMeasure = true;
    /**
     * Set when showMenu starts and cleared in onDismiss, or when there are no items to show, so a
     * second showMenu returns early until the dialog has been dismissed.
     */
    private boolean menuShowing = false;
    /**
     * Maps a menu mid to an iconfont unicode string read from resources in the constructor.
     * bindMenuItemView falls back to the "default" key when a mid has no entry.
     */
    private Map<String, String> menuNameMap = new HashMap<String, String>();
    /**
     * Rebuilt on each renderMenuItems call, keyed by mid, so a repeated mid keeps only the last
     * view added for it.
     */
    private Map<String, View> menuViewMap = new HashMap<String, View>();

    protected View contentView;
    protected View menuContentView;
    private LinearLayout menuArea;
    private View closeView;

    //content height
    private int contentHeight = 0;
    /**
     * contentHeight plus room for the action tip when it is visible; createBlurBackground sizes
     * the blurred region with it.
     */
    private int popupHeight = 0;
    /**
     * True from the start of a dismissal until the next onStart. Click and back-key handlers check
     * it so a second close request during the hide animation is ignored.
     */
    private boolean dismissing = false;


    private TextView titleView;
    private TextView descView;
    private IconView aboutIconView;

    private ITinyMenuPopupWindow.OnMenuWindowDismissListener dismissListener;
    /**
     * Written on a background executor thread in showMenu and read in onStart. A null value means
     * onStart shows the plain default background instead.
     */
    private Bitmap blurBitmap;
    /**
     * Display density cached by initScreenWidth; the dp-to-pixel roundings in computeItemWidth and
     * renderMenuItems read it.
     */
    private float density;

    private LinearLayout actionContentView;
    private TextView actionTextView;

    protected Context context;
    private String appId;
    private Page page;

    /**
     * Guards item taps in onClick; the close, empty-area and header listeners each keep their own
     * checker, so a tap on one does not block the others.
     */
    private final DoubleTapCheck doubleTap;
    /**
     * Time of the last header-triggered dismissal, used to allow at most one per second.
     */
    private long lastDismissTime = 0L;

    // header click dismisses the menu, at most once per second
    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        private final DoubleTapCheck doubleTap = new DoubleTapCheck();

        @Override
        public void onClick(View view) {
            // Returns early when the checker reports a repeated tap; the one-second window below
            // then filters again.
            if (!doubleTap.checkNotDoubleTap()) {
                return;
            }
            // onStart sets aboutIconView to GONE on each show, so while it stays hidden any tap on
            // the title, description or icon returns here without dismissing.
            if (aboutIconView != null && aboutIconView.getVisibility() == View.GONE) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            // Example: a dismiss at 5000 ms stores 5000; a tap at 5800 ms is dropped (800 < 1000),
            // and a tap at 6000 ms goes through.
            if (currentTime - lastDismissTime < 1000L) {
                return;
            }
            lastDismissTime = currentTime;
            doDismissWithAnimation(true);
        }
    };

    // re-render the menu items when the screen width changes
    View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            try {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                int curWidth = windowManager.getDefaultDisplay().getWidth();
                RVLogger.debug(TAG, "on layout change width = " + curWidth);
                // Only a real width change, such as a rotation, recomputes itemWidth and rebuilds
                // the rows, so other layout passes cost just one display query.
                if (curWidth != screenWidth) {
                    initScreenWidth();
                    renderMenuItems();
                }
            } catch (Throwable throwable) {
                RVLogger.e(TAG, "onlayout change exception ", throwable);
            }
        }
    };

    /**
     * Wraps the blurred capture in a TinyMenuBgDrawable for menuContentView. It passes a region
     * that starts at x 0, y equal to the status bar height and spans the bitmap width, followed by
     * a 0,0,width,popupHeight region. Example: a 72 px status bar and popupHeight 600 give startY
     * 72 and realHeight 672. onStart must set popupHeight before calling it.
     */
    private TinyMenuBgDrawable createBlurBackground(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());

        int startX = 0;
        int startY = statusBarHeight;
        int realHeight = popupHeight + statusBarHeight;
        return new TinyMenuBgDrawable(bitmap, startX, startY, width, realHeight, 0, 0, width, popupHeight);
    }


    /**
     * Marks the dialog as dismissing at once, then either plays the hide animation and dismisses
     * when it ends, or dismisses directly. The direct path is used when animation is false or when
     * the content view or context is not yet set, for example before onCreate has run.
     */
    @Override
    public void doDismissWithAnimation(boolean animation) {
        // start to animation
        dismissing = true;
        // contentView only exists after onCreate, so an early call skips the animation rather than
        // starting it on a null view.
        if (contentView != null && context != null && animation) {

            Animation animation1 = AnimationUtils.loadAnimation(context, getHideAnimRes());
            animation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        // dismiss is deferred to the animation's end so the hide animation stays
                        // visible; any throwable is logged so a dismissal on a torn-down window
                        // does not crash.
                        dismiss();
                    } catch (Throwable throwable) {
                        RVLogger.e(TAG, throwable);
                    }
                }
            });
            contentView.startAnimation(animation1);
        } else {
            // dismiss directly
            try {
                dismiss();
            } catch (Throwable throwable) {
                RVLogger.e(TAG, throwable);
            }
        }
    }

    private static final String TAG = "TinyMenuPopupWindow";
    private int screenWidth = 0; // default..
    /**
     * Reads density and the current display width, derives itemWidth, then records screenWidth for
     * the layout-change listener to compare against. On any throwable, itemWidth and screenWidth
     * keep their earlier values.
     */
    private void initScreenWidth() {        
        try {
            density = context.getResources().getDisplayMetrics().density;
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int curWidth = windowManager.getDefaultDisplay().getWidth();
            computeItemWidth(curWidth);
            RVLogger.debug(TAG, "initScreenWidth width = " + curWidth);
            screenWidth = curWidth;
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "init screen width ", throwable);
        }
    }

    /**
     * Splits the width minus a 36 dp margin into five equal cells, matching the five items per row
     * in renderMenuItems. Example: density 2 gives round(72.5) = 73 px, and a 1080 px screen gives
     * (1080 - 73) / 5 = 201 px, with the integer division dropping the remainder.
     */
    private void computeItemWidth(int screenWidth) {
        int dp36 = Math.round(36 * density + 0.5f); // total margin..
        itemWidth = (screenWidth - dp36) / 5;
    }

    /**
     * apply dialog window params to implement dialog-window style..
     * @param params
     */
    private void applyWindowParams(WindowManager.LayoutParams params) {
        // Full width, full screen height and top gravity make the dialog cover the screen from the
        // top, while dimAmount 0.4 darkens the activity behind it.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DimensionUtil.getScreenHeight(getContext());
        params.gravity = Gravity.TOP;
        params.dimAmount = 0.4f;
    }

    /**
     * Fills one inflated item view with its label and icon. An icon URL takes priority over a
     * custom drawable, and when both are absent a font glyph chosen by mid is drawn.
     */
    private void bindMenuItemView(TinyMenuItemData data, View v) {
        if (v == null || data == null) {
            return;
        }
        String iconUrl = data.iconUrl;
        Drawable h5Icon = data.h5MenuIcon;

        TextView tv = (TextView) v.findViewById(MriverResourceIds.id.menu_item_text);
        IconView fontIconView = (IconView) v.findViewById(MriverResourceIds.id.menu_item_font_icon); // iconfont
        ImageView imageIconView = (ImageView) v.findViewById(MriverResourceIds.id.menu_item_img_icon); // image..
        if (tv != null) {
            tv.setText(data.menuName);
        }

        if (fontIconView != null && imageIconView != null) {
            // Font path: the font view is shown and the image view removed, with the glyph looked
            // up by mid and falling back to the "default" entry; both may be empty if the
            // constructor failed to read resources.
            if (TextUtils.isEmpty(iconUrl) && h5Icon == null) {
                fontIconView.setVisibility(View.VISIBLE);
                imageIconView.setVisibility(View.GONE);

                // draw default icon
                String menuId = data.mid;
                String defaultIconUnicode = menuNameMap.get(menuId);
                if (TextUtils.isEmpty(defaultIconUnicode)) {
                    defaultIconUnicode = menuNameMap.get("default");
                }
                fontIconView.setIconfontFileName("mrv_iconfont.ttf");
                fontIconView.setIconfontUnicode(defaultIconUnicode);
                fontIconView.setIconfontColor(Color.parseColor("#3C4550"));
            } else {
                // Image path: the font view is set INVISIBLE rather than GONE so it still takes up
                // space and the item size stays the same. The URL image arrives later through
                // TinyAppImageLoader.
                if (!TextUtils.isEmpty(iconUrl)) {
                    // draw icon with url
                    fontIconView.setVisibility(View.INVISIBLE);
                    imageIconView.setVisibility(View.VISIBLE);
                    H5ImageUtil.loadImage(iconUrl, appId, new TinyAppImageLoader(imageIconView));
                } else if (h5Icon != null) {
                    // draw custom icon ..
                    fontIconView.setVisibility(View.INVISIBLE);
                    imageIconView.setVisibility(View.VISIBLE);
                    imageIconView.setImageDrawable(h5Icon);
                }
            }
        }
    }

    /**
     * Copies each field by assignment, so dst shares the same callback, params, extra and drawable
     * objects as src; a null src leaves dst unchanged.
     */
    private static void copyMenuItemData(TinyMenuItemData dst, TinyMenuItemData src) {
        if (src == null) {
            return;
        }
        dst.action = src.action;
        dst.badgeType = src.badgeType;
        dst.callback = src.callback;
        dst.iconUrl = src.iconUrl;
        dst.latestMsgTime = src.latestMsgTime;
        dst.menuName = src.menuName;
        dst.messageCount = src.messageCount;
        dst.mid = src.mid;
        dst.params = src.params;
        dst.h5MenuIcon = src.h5MenuIcon;
        dst.extra = src.extra;
    }

    /**
     * Treats two lists as the same when they have equal length and equal mids in the same order;
     * other fields such as names or icons are not compared. A null on either side counts as
     * different, which forces a re-measure.
     */
    private boolean isSameMenuList(List<TinyMenuItemData> newList) {
        if (menuItems == null || newList == null) {
            return false;
        }
        boolean same = true;
        int size = menuItems.size();
        int newSize = newList.size();
        // Differing sizes always mean different lists, so the per-item loop only runs on
        // equal-length lists.
        if (size != newSize) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (i >= size || i >= newSize) {
                break;
            }
            TinyMenuItemData oldItem = menuItems.get(i);
            TinyMenuItemData newItem = newList.get(i);
            if (oldItem == null || newItem == null) {
                same = false;
                break;
            }
            // TextUtils.equals treats two null mids as equal, so items without mids at the same
            // index do not count as a difference.
            if (!TextUtils.equals(oldItem.getMid(), newItem.getMid())) {
                same = false;
                break;
            }
        }

        return same;
    }

    /**
     * Called from executor threads in showMenu. The display list is fetched and copied on the
     * calling thread, and only the empty check and show() are posted to the main thread.
     */
    private void showMenuInternal() {
        // check available state
        List<TinyMenuItemData> displayList = viewModel.updateDisplayList();
        // setMenus keeps the previous items when the view model returns null, so only an empty
        // result reaches the skip branch below.
        this.setMenus(displayList);
        // show() must run on the main thread; running it there also puts onStart, and so
        // renderMenuItems, on the UI thread.
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                // With no items there is nothing to show, so menuShowing is cleared here;
                // otherwise it would stay set and block every later showMenu call, since onDismiss
                // would never run.
                boolean skipDrawMenu = menuItems == null || menuItems.isEmpty();
                if (skipDrawMenu) {
                    RVLogger.d(TAG, "internalShowMenu.. no valid item");
                    menuShowing = false;
                    return;
                }
                // Skips show() when the dialog is already visible, so a repeat call does not
                // restart onStart or the intro animation.
                if (!isShowing()) {
                    try {
                        RVLogger.d(TAG, "tiny pop menu really show!");
                        TinyMenuPopupWindow.this.show();
                    } catch (Throwable throwable) {
                        RVLogger.e(TAG, throwable);
                    }
                }
            }
        });
    }

    /**
     * Hides the tip row first, then shows it only when the extension point reports a current state
     * for the page. onStart reads the row's visibility afterwards to add height for it.
     */
    private void updateActionTip() {
        actionContentView.setVisibility(View.GONE);
        PageHelper.getWebViewTag(page.getStartParams());
        // The extension is resolved against the current page node, so the tip follows whichever
        // page setH5Page last set.
        TinyAppActionStatePoint tinyAppActionStatePoint = ExtensionPoint.as(TinyAppActionStatePoint.class).node(page).create();
        TinyAppActionState state = tinyAppActionStatePoint.getCurrentState(page);
        if (state != null) {
            Resources resources = getContext().getResources();
            String tip = state.getTips(resources);
            actionTextView.setText(tip);
            actionContentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the whole item grid from menuItems: views and the mid cache are cleared, then items
     * are added five per row with the cell width from computeItemWidth.
     */
    private void renderMenuItems() {
        // An empty or missing item list still clears the old rows and cache, so a stale grid is
        // not shown.
        if (context == null || menuArea == null || menuItems == null || menuItems.size() <= 0) {
            menuViewMap.clear();
            menuArea.removeAllViews();
            return;
        }
        // add menu items...
        // row params
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Example for density 2: dp8 gives round(16.5) = 17 px margins around each row (none at
        // the bottom), and dp2 gives round(4.5) = 5 px side margins per item.
        int margin = Math.round(8 * density + 0.5f); // dp8
        rowParams.setMargins(margin, margin, margin, 0);

        // item params
        int imgWidth = itemWidth;
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(imgWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        int itemPadding = Math.round(2 * density + 0.5f); // dp2
        itemParams.setMargins(itemPadding, 0, itemPadding, 0);
        // Clearing right before adding means each call replaces the grid rather than adding to it.
        menuViewMap.clear();
        menuArea.removeAllViews();

        int count = menuItems.size();
        LinearLayout curRowLayout = null;
        for (int i = 0; i < count; i++) {
            TinyMenuItemData data = menuItems.get(i);
            // Skipped items still advance i, so row breaks follow the original index; if index 3
            // is skipped, indices 0-2 and 4 share the first row and index 5 starts the second.
            if (data == null || TextUtils.isEmpty(data.getMid())) {
                continue;
            }
            // A new row starts at every multiple of five, and also for the first valid item when
            // earlier ones were skipped and no row exists yet.
            if (i % 5 == 0 || curRowLayout == null) {
                curRowLayout = new LinearLayout(context);
                curRowLayout.setClipChildren(false);
                menuArea.addView(curRowLayout, rowParams);
            }
            if (curRowLayout != null) {
                // just float icon on a layout..
                RelativeLayout v = (RelativeLayout) LayoutInflater.from(context).inflate(MriverResourceIds.layout.mriver_menu_item, null);
                // bind item data
                v.setTag(data);
                v.setClipChildren(false);
                // Gives each later item a lower Z than the one before, so an earlier item's
                // overflowing content, such as a badge, draws above its neighbours; clipping is
                // turned off on the row and item for the same reason.
                ViewCompat.setTranslationZ(v, -i);
                bindMenuItemView(data, v);
                // The data object stored as the tag is what onClick reads back to decide the
                // action.
                v.setOnClickListener(this);

                // cache menu item view..
                menuViewMap.put(data.getMid(), v);
                // put item to line layout
                curRowLayout.addView(v, itemParams);
            }
        }
    }

    private static int getMenuLayoutRes() {
        return MriverResourceIds.layout.mriver_menu_layout_xml;
    }

    /**
     * The global layout listener that pads for the status bar is only added below API 26; on newer
     * versions onGlobalLayout is not registered here.
     */
    private void registerLayoutListener() {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < 26) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    private static int getShowAnimRes() {
        return MriverResourceIds.anim.mriver_tiny_menu_in;
    }

    private static int getHideAnimRes() {
        return MriverResourceIds.anim.mriver_tiny_menu_out;
    }

    /**
     * Reports true from the start of showMenu until dismissal, including during the capture and
     * blur before the dialog appears.
     */
    @Override
    public boolean isShowMenu() {
        return menuShowing;
    }

    /***
     * 菜单点击事件
     */
    @Override
    public void onClick(View v) {
        // check again
        if (!doubleTap.checkNotDoubleTap()){
            return;
        }
        // Taps are handled only on views whose tag is menu data; other views fall through the
        // instanceof check below.
        if (v == null) {
            return;
        }

        final Object tag = v.getTag();
        if (!(tag instanceof TinyMenuItemData)) {
            return;
        }
        // The view model receives a new object built from the view's tag rather than the tag
        // itself.
        final TinyMenuItemData menuItemData = new TinyMenuItemData((TinyMenuItemData) tag);
        // The action runs before the dismissal; the 50 ms delay on the main thread gives the
        // callback that time before the hide animation starts, and the dismissing check skips it
        // if a close is already under way.
        viewModel.invokeAction(menuItemData);

        // give menu ui some timeout while menu callback..
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!dismissing) {
                    doDismissWithAnimation(true);
                }
            }
        }, 50);
    }

    /**
     * Only stores the context, view model, app id and page and fills menuNameMap; views are built
     * later in onCreate. A resource lookup failure is logged and leaves the map partly filled.
     */
    public TinyMenuPopupWindow(Context context, TinyMenuViewModel viewModel) {
        // use custom style dialog
        super(context, MriverResourceIds.style.mriver_pop_menu_style);
        this.context = context;
        Resources resources = context.getResources();
        this.viewModel = viewModel;
        this.appId = viewModel.getAppId();
        this.page = viewModel.getPage();
        // OPEN and CLOSE variants of the same feature map to one glyph, so the toggle keeps the
        // same icon in both states.
        try {
            if (resources != null) {
                menuNameMap.put("1001", resources.getString(MriverResourceIds.string.mriver_menu_item_about));
                menuNameMap.put("1004", resources.getString(MriverResourceIds.string.mriver_menu_item_add_to_desktop));
                menuNameMap.put("1022", resources.getString(MriverResourceIds.string.mriver_menu_item_add_to_home));
                menuNameMap.put("BACK_TO_HOME", resources.getString(MriverResourceIds.string.mriver_bar_back_to_home));
                menuNameMap.put("1002", resources.getString(MriverResourceIds.string.mriver_menu_item_share));
                menuNameMap.put("1012", resources.getString(MriverResourceIds.string.mriver_menu_item_message));
                menuNameMap.put("1013", resources.getString(MriverResourceIds.string.mriver_menu_item_complaint));
                menuNameMap.put("1014", resources.getString(MriverResourceIds.string.mriver_menu_item_back_to_home));
                menuNameMap.put("OPEN_PERFORMANCE_ID", resources.getString(MriverResourceIds.string.mriver_menu_item_performance));
                menuNameMap.put("CLOSE_PERFORMANCE_ID", resources.getString(MriverResourceIds.string.mriver_menu_item_performance));
                menuNameMap.put("OPEN_VCONSOLE_ID", resources.getString(MriverResourceIds.string.mriver_menu_item_debug));
                menuNameMap.put("CLOSE_VCONSOLE_ID", resources.getString(MriverResourceIds.string.mriver_menu_item_debug));
                menuNameMap.put("INTERGRATE_SETTING_ID", resources.getString(MriverResourceIds.string.mriver_menu_setting_icon));
                menuNameMap.put("default", resources.getString(MriverResourceIds.string.mriver_menu_item_default));
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, throwable);
        }

        // Assigned last because the field is final and the constructor must set it on every path.
        doubleTap = new DoubleTapCheck();
    }

    /**
     * Runs once per dialog instance, on the first show. It inflates the layout, wires every close
     * path, reads the app title and applies window settings, so renderMenuItems in onStart can
     * rely on menuArea, density and itemWidth.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // content view, the menu canvas..
        this.contentView = LayoutInflater.from(context).inflate(getMenuLayoutRes(), null);

        // menu frame content
        this.menuContentView = this.contentView.findViewById(MriverResourceIds.id.menu_content);

        // get menu area..
        this.menuArea = (LinearLayout) contentView.findViewById(MriverResourceIds.id.menu_area);

        this.closeView = this.contentView.findViewById(MriverResourceIds.id.close_menu);
        this.titleView = (TextView) this.contentView.findViewById(MriverResourceIds.id.menu_title);
        this.descView = (TextView) this.contentView.findViewById(MriverResourceIds.id.tiny_app_desc);
        this.aboutIconView = (IconView) this.contentView.findViewById(MriverResourceIds.id.about_icon);
        this.actionContentView = (LinearLayout) this.contentView.findViewById(MriverResourceIds.id.menu_action_content);
        this.actionTextView = (TextView)this.contentView.findViewById(MriverResourceIds.id.menu_action_text);

        // close view iconfont settings
        ((IconView) closeView).setIconfontFileName("mrv_iconfont.ttf");
        ((IconView) closeView).setIconfontUnicode(this.getContext().getString(MriverResourceIds.string.mriver_iconfont_cancel));
        ((IconView) closeView).setIconfontColor("#969696");


        // Close button and empty area each use their own double-tap checker and skip the request
        // while a dismissal is running.
        this.closeView.setOnClickListener(new View.OnClickListener() {
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                if (!doubleTap.checkNotDoubleTap()){
                    return;
                }
                if (!dismissing) {
                    doDismissWithAnimation(true);
                }
            }
        });

        final View emptyCloseView = this.contentView.findViewById(MriverResourceIds.id.empty_close_view);
        if (emptyCloseView != null) {
            emptyCloseView.setOnClickListener(new View.OnClickListener() {
                                                  private final DoubleTapCheck doubleTap = new DoubleTapCheck();

                                                  @Override
                                                  public void onClick(View view) {
                                                      if (!doubleTap.checkNotDoubleTap()){
                                                          return;
                                                      }
                                                      if (!dismissing) {
                                                          doDismissWithAnimation(true);
                                                      }
                                                  }
                                              }

            );
        }

        // Must run after contentView is inflated, since it adds the listener to that view's tree
        // observer.
        registerLayoutListener();

        // initScreenWidth has to run before the first onStart so that renderMenuItems has a
        // non-zero itemWidth. If the app info lookup throws, the title is left as laid out and the
        // about icon keeps its default glyph.
        try {
            initScreenWidth();
            Resources resources = context.getResources();
            AppInfoQuery query = new AppInfoQuery(page.getApp().getAppId());
            AppInfoModel appInfoModel = RVProxy.get(RVAppInfoManager.class).getAppInfoModel(query);
            titleView.setText(appInfoModel.getName());

            aboutIconView.setIconfontFileName("mrv_iconfont.ttf");
            aboutIconView.setIconfontColor("#747474");
            aboutIconView.setIconfontSize(16);
            aboutIconView.setIconfontUnicode(resources.getString(MriverResourceIds.string.mriver_menu_mini_about_icon));

        } catch (Throwable e) {
            RVLogger.e(TAG, "initWidth...e=" + e);
        }

        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(this.contentView);

        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // set the style to dialog-window
            applyWindowParams(params);
            // The attributes are written back because changing the object alone does not update
            // the window; removing the decor padding lets the content touch the screen edges.
            window.setAttributes(params);
            // clean the window padding..
            View decoreView = window.getDecorView();
            if (decoreView != null) {
                decoreView.setPadding(0, 0, 0, 0);
            }
        }

        // Registering the dialog as its own dismiss listener makes onDismiss run on every
        // dismissal path, including dismiss() calls from outside.
        this.setOnDismissListener(this);
        // Back is handled on key-up with no repeat so that one press leads to one animated
        // dismissal; returning true consumes the key so the dialog's default instant cancel does
        // not also run.
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // handle back event
                if (!dismissing && event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    doDismissWithAnimation(true);
                    return true;
                }
                return false;
            }
        });


        // All three header views share one listener and so share the one-second dismiss window.
        titleView.setOnClickListener(headerClickListener);
        descView.setOnClickListener(headerClickListener);
        aboutIconView.setOnClickListener(headerClickListener);

    }

    /***
     * 菜单消失时调用
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the flag here, on every dismissal path, is what lets the next showMenu go
        // ahead.
        menuShowing = false;

        // purge the drawable cache
        if (menuContentView != null) {
            // Swapping the background drops the drawable that wraps the blurred bitmap, and the
            // bitmap reference is cleared so the capture can be collected.
            menuContentView.setBackgroundResource(MriverResourceIds.color.mriver_default_menu_bg);
            blurBitmap = null; // recall a gc
        }

        // The external listener is told after internal state is reset, so it may call showMenu
        // again straight away.
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    /**
     * 注册layout的direct layout变化监听
     */
    @Override
    public void onGlobalLayout() {
        // When the content sits at y 0 or above the top, as in a translucent window, the parent is
        // padded down by the status bar height. A 24 dp fallback is used when that height reads as
        // 0 or less.
        final int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        if (location[1] <= 0 && contentView.getParent() instanceof View) {
            // in translucent mode, the window location y is set to 0
            // so we need to set padding here for content..
            int statusHeight = StatusBarUtils.getStatusBarHeight(getContext());
            if (statusHeight <= 0) {
                statusHeight = DimensionUtil.dip2px(getContext(), 24);
            }
            View parentView = (View) contentView.getParent();
            parentView.setPadding(0, statusHeight, 0, 0);
        }
        RVLogger.d(TAG, "onGlobalLayout Menu  c,x=" + location[0] + ",y=" + location[1]);

        // only call the listener once, remove it after layout
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The listener removes itself after the first layout pass, so the padding is applied
            // once per registration.
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    /***
     * 菜单显示时调用
     */
    @Override
    protected void onStart() {
        // Runs on each show, after onCreate on the first. Items are rendered and the action tip
        // updated before any measuring, because both change the content height.
        super.onStart();
        renderMenuItems();
        // Reset here so close handlers work again on a reshown dialog.
        dismissing = false;
        updateActionTip();

        if (this.contentView != null && menuContentView != null) {
            // update the menu background drawable
            if (blurBitmap != null) {
                // The height is measured only when setMenus saw a different list; measure(0, 0)
                // passes UNSPECIFIED specs, so the view reports its natural height.
                if (needMeasure){
                    try {
                        contentView.measure(0, 0);
                    } catch (Throwable e) {
                        RVLogger.e(TAG, e);
                    }
                    contentHeight = contentView.getMeasuredHeight();
                needMeasure = false;
                }
                // Example: a cached height of 600 px with the tip visible at density 3 gives
                // popupHeight 600 + 66 = 666, since 22 dp is added for the tip row.
                popupHeight = contentHeight;
                // calculate new popupHeight when action is visible
                if (actionContentView.getVisibility() == View.VISIBLE){
                    popupHeight += DimensionUtil.dip2px(getContext(), 22);
                }

                // Without a blur capture, popupHeight is not recomputed and the default colour is
                // used; the intro animation runs in both cases.
                menuContentView.setBackgroundDrawable(createBlurBackground(blurBitmap));
            } else {
                // show default menu background
                menuContentView.setBackgroundResource(MriverResourceIds.color.mriver_default_menu_bg);
            }
            // start intro animation
            Animation showAnim = AnimationUtils.loadAnimation(context, getShowAnimRes());
            contentView.startAnimation(showAnim);
        }

        // Description and about icon are hidden on each show, which also makes the header listener
        // ignore taps.
        if (descView != null) {
            descView.setVisibility(View.GONE);
        }

        if (aboutIconView != null) {
            aboutIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the bitmap loaded for an item's icon URL and sets it on the image view given at
     * creation. A null bitmap leaves the view unchanged.
     */
    public class TinyAppImageLoader implements H5ImageListener {
        private ImageView imageView;

        TinyAppImageLoader(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onImage(Bitmap resource) {
            if (imageView != null && resource != null) {
                imageView.setImageBitmap(resource);
            }
        }
    }

    @Override
    public void setCurrentAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public void setH5Page(Page page) {
        this.page = page;
    }

    /**
     * Compares against the current items before replacing them, so needMeasure reflects whether
     * the mids changed. A null list leaves the items in place, and null entries are dropped from a
     * new one.
     */
    @Override
    public void setMenus(List<TinyMenuItemData> menuList) {
        if (!isSameMenuList(menuList)) {
            // need re-measure here..
            this.needMeasure = true;
        }

        if (menuList != null) {
            menuItems = new ArrayList<>();
            for (TinyMenuItemData data : menuList) {
                if (data != null) {
                    TinyMenuItemData copyItem = new TinyMenuItemData();
                    copyMenuItemData(copyItem, data);
                    menuItems.add(copyItem);
                }
            }
        }
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
    }


    @Override
    public void setOnMenuWindowDismissListener(OnMenuWindowDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Sets menuShowing at once so repeat calls return until dismissal. It then captures the
     * activity content into a bitmap sized to the display and blurs it with sampling 8 and a light
     * tint of alpha 230. The work moves from a background executor (bitmap allocation) to the main
     * thread (drawing views) and back (blur and showMenuInternal), because views may only be drawn
     * on the UI thread.
     */
    @Override
    public void showMenu(final Context context) {

        if (menuShowing) {
            return;
        }
        menuShowing = true;
        // set menu showing flag before we show. because the menu loading maybe slow
        final Context fContext = context;
        RVProxy
                .get(RVExecutorService.class)
                .getExecutor(ExecutorType.URGENT_DISPLAY)
                .execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Nothing is captured or shown without a page; the passed context
                                // is cast to Activity to reach its content view.
                                if (page != null) {
                                    Activity parent = (Activity) fContext;
                                    final View contentView = parent.findViewById(android.R.id.content);
                                    if (contentView != null) {
                                        DisplayMetrics dispMetrics = fContext.getResources().getDisplayMetrics();
                                        int width = 0;
                                        int height = 0;
                                        // Missing display metrics leave width and height at 0;
                                        // createBitmap then throws, and the menu is shown without
                                        // a blur.
                                        if (dispMetrics != null) {
                                            width = dispMetrics.widthPixels;
                                            height = dispMetrics.heightPixels;
                                        }
                                        final int widthPx = width;
                                        final int heightPx = height;
                                        Bitmap bitmap = null;
                                        try {
                                            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                        } catch (Throwable throwable) {
                                            RVLogger.e(TAG, throwable);
                                        }
                                        // A failed allocation, for example from low memory, still
                                        // shows the menu, just over the default background.
                                        if (bitmap == null) {
                                            // show without blur background if bitmap is null
                                            showMenuInternal();
                                            return;
                                        }
                                        // create capture bitmap and canvas..
                                        Canvas canvas = null;
                                        // A failed Canvas leaves canvas1 null; the main-thread
                                        // step then marks the capture as failed instead of
                                        // drawing.
                                        try {
                                            canvas = new Canvas(bitmap);
                                        } catch (Throwable throwable) {
                                            RVLogger.e(TAG, throwable);
                                        }
                                        final Bitmap sourceBitmap = bitmap;
                                        final Canvas canvas1 = canvas;
                                        // Drawing the activity's view tree into the canvas must
                                        // happen on the main thread; only the blur is sent back to
                                        // the executor.
                                        ExecutorUtils.runOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                boolean captureFailed = false;
                                                try {
                                                    if (canvas1 != null) {
                                                        contentView.draw(canvas1);
                                                    } else {
                                                        captureFailed = true;
                                                        RVLogger.d(TAG, "screen capture failed");
                                                    }
                                                } catch (Throwable e) {
                                                    RVLogger.e(TAG, e);
                                                    captureFailed = true;
                                                    RVLogger.d(TAG, "screen capture failed");
                                                }
                                                final boolean captureFailedCopy = captureFailed;
                                                // 创建blur背景失败,不应该影响菜单展现.
                                                RVProxy
                                                        .get(RVExecutorService.class)
                                                        .getExecutor(ExecutorType.URGENT_DISPLAY)
                                                        .execute(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // The blur runs only when the capture succeeded; on
                                                                // failure or an exception blurBitmap stays or
                                                                // becomes null, and showMenuInternal still runs, so
                                                                // a blur problem never stops the menu from showing.
                                                                BlurFactor factor = new BlurFactor();
                                                                factor.sampling = 8;
                                                                factor.width = widthPx;
                                                                factor.height = heightPx;
                                                                factor.color = Color.argb(230, 245, 245, 245);
                                                                try {
                                                                    if (!captureFailedCopy) {
                                                                        blurBitmap = Blur.of(context, sourceBitmap, factor);
                                                                    }
                                                                } catch (Throwable e) {
                                                                    RVLogger.e(TAG, e);
                                                                    RVLogger.e(TAG, "create menu blur failed");
                                                                    blurBitmap = null;
                                                                }
                                                                // After blur create..
                                                                // you should call show menu
                                                                showMenuInternal();
                                                            }
                                                        });
                                            }
                                        });
                                    }
                                }
                            }
                        });
    }

}
