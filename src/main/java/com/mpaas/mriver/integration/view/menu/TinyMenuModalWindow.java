/*
 * Bottom-anchored modal dialog that shows the app's name, icon and optional slogan above up to two
 * horizontal rows of menu items. showMenu loads the list from TinyMenuViewModel.updateDisplayList
 * and calls show. onCreate builds the views, window params and animators. Each onStart replays the
 * slide-in, splits the cached items into rows by their line field and binds the header. An item
 * tap passes a copy of the item to the view model and dismisses the dialog 50 ms later. Animated
 * dismissals slide the layout down by menuHeight before dismiss runs, and isDismissing stops a
 * second dismissal from starting.
 */
package com.mpaas.mriver.integration.view.menu;

import static com.mpaas.mriver.integration.view.menu.TinyMenuConst.LOG_TAG;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.antui.basic.AUCircleImageView;
import com.alipay.mobile.antui.basic.AUDialog;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.iconfont.manager.TypefaceCache;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.mpaas.mriver.base.util.H5ImageListener;
import com.mpaas.mriver.base.util.H5ImageUtil;
import com.mpaas.mriver.integration.MriverResourceIds;
import com.mpaas.mriver.integration.utils.PageHelper;
import com.mpaas.mriver.integration.view.ITinyMenuPopupWindow;
import com.mpaas.mriver.integration.view.autolayout.AutoLayoutUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a dialog that displays as modal dialog at the bottom of the view layout.
 * It has 2 rows of menu items.
 * The icon and the name of the application is showed at the header of this window.
 * The slogan is showed at the header too.
 */
public class TinyMenuModalWindow extends AUDialog implements DialogInterface.OnDismissListener, ITinyMenuPopupWindow, View.OnClickListener {

    /**
     * Supplies the app id, page and display list, and receives item actions from onClick.
     */
    private final TinyMenuViewModel viewModel;
    private Context context;
    private Resources resources;

    private RecyclerView topMenuList;
    private RecyclerView bottomMenuList;

    private ModalMenuItemAdapter topAdapter;
    private ModalMenuItemAdapter bottomAdapter;

    private View emptyViewClose;
    private AUTextView closeMenuView;

    private ViewGroup headerLayout;
    private ViewGroup dialogLayout;

    private AUCircleImageView appIcon;
    private AUTextView appNameText;
    private AUTextView appSloganText;

    private ViewGroup sloganContainer;
    //Icon beside the title, hidden when a slogan is shown.
    private AUTextView enterTitleIcon;

    //The view that contains all the layout of this dialog.
    private ViewGroup dialogRoot;

    /**
     * Scaled pixel distance that both animators slide through. It is set in initViews, which
     * onCreate runs before setupAnimators.
     */
    private int menuHeight;

    /**
     * Cache that setMenus replaces and refreshMenuLists splits into the two rows.
     */
    private List<TinyMenuItemData> menuItems = new ArrayList<TinyMenuItemData>();
    private String slogan;

    private static int getLayoutResId() {
        return MriverResourceIds.layout.tiny_modal_menu_dialog;
    }

    //Whether a dismiss is already in progress.
    private boolean isDismissing = false;
    /**
     * Receives header taps only. Item taps go to viewModel.invokeAction instead.
     */
    private View.OnClickListener menuClickListener;

    //Animation to show/hide this window.
    private Animator showAnimator;
    private Animator hideAnimator;

    /**
     * bindHeader makes the header clickable only when this is non-null, and onClick ignores header
     * taps otherwise.
     */
    private TinyMenuItemData headerData;

    private String appId;
    private Page h5Page;
    private OnMenuWindowDismissListener dismissListener;

    private final DoubleTapCheck doubleTap;

    /**
     * The app id and page are snapshots here. setCurrentAppId and setH5Page can replace them, and
     * bindHeader reads them again on every onStart.
     */
    public TinyMenuModalWindow(Context context, TinyMenuViewModel viewModel) {
        super(context, MriverResourceIds.style.Mriver_Tiny_Pop_Menu_Style);
        this.context = context;
        this.resources = context.getResources();
        this.viewModel = viewModel;
        appId = viewModel.getAppId();
        h5Page = viewModel.getPage();
        doubleTap = new DoubleTapCheck();
    }

    private void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            applyLayoutParams(params);
            window.setAttributes(params);
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
    }

    private void applyLayoutParams(WindowManager.LayoutParams params) {
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is either MATCH_PARENT or the screen height in pixels, depending on
        // TinyMenuUtils. Bottom gravity keeps the dialog anchored to the bottom edge.
        params.height = (TinyMenuUtils.modalMenuLayoutMatchParent()) ? WindowManager.LayoutParams.MATCH_PARENT: DimensionUtil.getScreenHeight(getContext());
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.4f;
    }

    private void setupAnimators() {
        showAnimator = createShowAnimator();
        hideAnimator = createHideAnimator();
        // On the animated path, dismiss is only reached here, at the end of the hide animation. A
        // failure in dismiss is logged rather than thrown.
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    dismiss();
                } catch (Throwable e) {
                    RVLogger.e(LOG_TAG + "TinyMenuModalWindow", e);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void initViews() {
        // Icon-font glyphs for the arrow and title icons come from this typeface, loaded through
        // the cache from "tinyfont/iconfont.ttf".
        Typeface typeface = TypefaceCache.getTypeface(context, "tinyfont", "tinyfont" + File.separator + "iconfont.ttf");
        float scale = TinyMenuUtils.getMenuScale(context);
        int menuHeightDimen = resources.getDimensionPixelSize(MriverResourceIds.dimen.tiny_modal_menu_height);
        // For example, a 200 px dimen at scale 1.2 gives menuHeight 240. The cast drops any
        // fraction.
        this.menuHeight = (int) (menuHeightDimen * scale);


        this.dialogRoot = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutResId(), null);
        this.headerLayout = dialogRoot.findViewById(MriverResourceIds.id.tiny_menu_modal_dialog_header);
        this.dialogLayout = dialogRoot.findViewById(MriverResourceIds.id.tiny_menu_modal_dialog_layout);
        this.appIcon = dialogRoot.findViewById(MriverResourceIds.id.tiny_app_icon);
        this.appNameText = dialogRoot.findViewById(MriverResourceIds.id.tiny_app_name);
        this.appSloganText = dialogRoot.findViewById(MriverResourceIds.id.tiny_app_slogan);
        this.sloganContainer = dialogRoot.findViewById(MriverResourceIds.id.tiny_app_slogan_container);

        //Set typeface for the icons.
        AUTextView arrowIcon = dialogRoot.findViewById(MriverResourceIds.id.tiny_app_enter_icon);
        this.enterTitleIcon = dialogLayout.findViewById(MriverResourceIds.id.tiny_app_enter_title_icon);
        arrowIcon.setTypeface(typeface);
        this.enterTitleIcon.setTypeface(typeface);

        //Init top and bottom menu list.
        this.topMenuList = dialogRoot.findViewById(MriverResourceIds.id.tiny_app_menu_top);
        this.bottomMenuList = dialogRoot.findViewById(MriverResourceIds.id.tiny_app_menu_bottom);

        //Bind the view for interaction.
        this.emptyViewClose = dialogRoot.findViewById(MriverResourceIds.id.tiny_app_empty_view_close);
        this.closeMenuView = dialogRoot.findViewById(MriverResourceIds.id.tiny_app_menu_close);

        setContentView(dialogRoot);
        topAdapter = new ModalMenuItemAdapter(context, appId);
        bottomAdapter = new ModalMenuItemAdapter(context, appId);
        LinearLayoutManager topLlm = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        LinearLayoutManager bottomLlm = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        topMenuList.setLayoutManager(topLlm);
        bottomMenuList.setLayoutManager(bottomLlm);
        topMenuList.setAdapter(topAdapter);
        bottomMenuList.setAdapter(bottomAdapter);

        // All four click sources feed onClick. It tells item views apart by the
        // tiny_menu_item_layout id and reads the item from the view tag.
        topAdapter.setOnClickListener(this);
        bottomAdapter.setOnClickListener(this);
        emptyViewClose.setOnClickListener(this);
        closeMenuView.setOnClickListener(this);

        //Calculate and scale the dimensions.
        RVLogger.d(LOG_TAG + "TinyMenuModalWindow", "scale = " + scale);
        // The whole view tree is scaled by the same factor as menuHeight, so the slide distance
        // matches the layout height.
        AutoLayoutUtils.scaleLayout(this.dialogRoot, scale);
    }

    private void bindHeader() {
        String appName = PageHelper.getAppName(appId, h5Page);
        this.appNameText.setText(appName);
        // With a slogan, the title arrow icon is hidden. Without one, the slogan container is
        // removed from the layout.
        if (TextUtils.isEmpty(slogan)) {
            sloganContainer.setVisibility(View.GONE);
        } else {
            appSloganText.setText(slogan);
            sloganContainer.setVisibility(View.VISIBLE);
            enterTitleIcon.setVisibility(View.GONE);
        }
        // The icon loads asynchronously. A null bitmap keeps whatever image was already set.
        H5ImageUtil.loadImage(PageHelper.getAppIcon(appId, h5Page), appId, new H5ImageListener() {
            @Override
            public void onImage(Bitmap bitmap) {
                if (bitmap != null) {
                    appIcon.setImageBitmap(bitmap);
                }
            }
        });
        TinyMenuItemData tinyMenuItemData = this.headerData;
        if (tinyMenuItemData != null) {
            // The tag lets a header click listener read the header item from the clicked view.
            headerLayout.setTag(tinyMenuItemData);
            headerLayout.setOnClickListener(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // configureWindow runs after setContentView in initViews. setupAnimators must come after
        // initViews because the animators target dialogLayout and read menuHeight.
        configureWindow();
        setupAnimators();
        // Routes every dismissal, animated or not, to onDismiss and from there to dismissListener.
        setOnDismissListener(this);
    }

    private void refreshMenuLists() {
        // Before onCreate has run, the adapters are null, so setMenus only fills the cache until
        // the first show.
        if (topAdapter == null || bottomAdapter == null) {
            return;
        }
        List<TinyMenuItemData> topList = new ArrayList<>();
        List<TinyMenuItemData> bottomList = new ArrayList<>();
        for (TinyMenuItemData menu : menuItems) {
            if (menu.line == 2) {
                bottomList.add(menu);
            } else {
                topList.add(menu);
            }
        }
        // A row with no items is hidden rather than left as empty space.
        topMenuList.setVisibility(topList.isEmpty() ? View.GONE : View.VISIBLE);
        bottomMenuList.setVisibility(bottomList.isEmpty() ? View.GONE : View.VISIBLE);
        topAdapter.setData(topList);
        bottomAdapter.setData(bottomList);
    }

    @Override
    public void onClick(final View v) {
        // When checkNotDoubleTap returns false, the tap is dropped entirely, including close taps.
        if (!doubleTap.checkNotDoubleTap()) {
            return;
        }

        if (v == emptyViewClose || v == closeMenuView) {
            doDismissWithAnimation(true);
        } else if (v.getId() == MriverResourceIds.id.tiny_menu_item_layout) {
            Object tag = v.getTag();
            if (!(tag instanceof TinyMenuItemData)) {
                return;
            }
            // The view model gets a copy of the item, not the object held in the adapter's tag.
            TinyMenuItemData menuItem = new TinyMenuItemData((TinyMenuItemData) tag);
            viewModel.invokeAction(menuItem);
            //Dismiss after a short delay.
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (!isDismissing) {
                        doDismissWithAnimation(true);
                    }
                }
            }, 50L);
        } else if (v.getId() == MriverResourceIds.id.tiny_menu_modal_dialog_header) {
            // The header branch acts only when headerData is set. The listener receives the header
            // view, whose tag carries the item.
            if (headerData != null) {
                if (menuClickListener != null) {
                    menuClickListener.onClick(v);
                }
                //Dismiss after a short delay.
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDismissing) {
                            doDismissWithAnimation(true);
                        }
                    }
                }, 50L);
            }
        }
    }

    private ObjectAnimator createShowAnimator() {
        // Slides dialogLayout up from menuHeight below its resting position to 0 over 220 ms.
        ObjectAnimator showAnim = ObjectAnimator.ofFloat(dialogLayout, "translationY", menuHeight, 0);
        showAnim.setDuration(220);
        return showAnim;
    }

    private ObjectAnimator createHideAnimator() {
        ObjectAnimator hideAnim = ObjectAnimator.ofFloat(dialogLayout, "translationY", 0, menuHeight);
        hideAnim.setDuration(220);
        return hideAnim;
    }

    @Override
    public void doDismissWithAnimation(boolean includeAnimation) {
        // Only the first call takes effect. The flag is cleared only in onStart, when the dialog
        // is shown again.
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        if (includeAnimation) {
            // The actual dismiss runs when this 220 ms animation ends, through the listener set in
            // setupAnimators.
            hideAnimator.start();
        } else {
            try {
                dismiss();
            } catch (Throwable e) {
                RVLogger.e(LOG_TAG + "TinyMenuModalWindow", e);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared here so a re-shown dialog can be dismissed again.
        isDismissing = false;
        showAnimator.start();

        //show data cache
        refreshMenuLists();
        // The header is rebound on every start, so changes to appId or h5Page take effect at the
        // next show.
        bindHeader();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            // Passes this window, not the DialogInterface, to the listener.
            dismissListener.onDismiss(this);
        }
    }

    /**
     *  特殊化处理，用于当前小程序信息变更： AppIcon等
     */
    @Override
    public void setCurrentAppId(String currentAppId) {
        // Used by the next bindHeader call to load the app name and icon.
        this.appId = currentAppId;
    }

    @Override
    public void setH5Page(Page h5Page) {
        this.h5Page = h5Page;
    }

    public void setMenuClickListener(View.OnClickListener listener) {
        this.menuClickListener = listener;
    }

    @Override
    public boolean isShowMenu() {
        return isShowing();
    }

    @Override
    public void showMenu(Context context) {
        try {
            // Reloads the list from the view model on each call. The first show() runs onCreate,
            // and each show runs onStart, which builds the rows. Resetting the scroll to position
            // 0 starts both rows at their first item, and any failure here is logged, not thrown.
            setMenus(this.viewModel.updateDisplayList());
            show();
            topMenuList.scrollToPosition(0);
            bottomMenuList.scrollToPosition(0);
            RVLogger.d(LOG_TAG + "TinyMenuModalWindow", "tiny pop menu really show!");
        } catch (Throwable e) {
            RVLogger.e(LOG_TAG + "TinyMenuModalWindow", e);
        }
    }

    @Override
    public void setMenus(List<TinyMenuItemData> dataSet) {
        // The cache is cleared before copying. If dataSet is null, addAll throws after the list is
        // already empty, and showMenu catches and logs that exception.
        menuItems.clear();
        menuItems.addAll(dataSet);
    }

    @Override
    public void setOnMenuWindowDismissListener(OnMenuWindowDismissListener listener) {
        // Replaces any earlier listener. A null value turns off the dismiss callback.
        this.dismissListener = listener;
    }


}
