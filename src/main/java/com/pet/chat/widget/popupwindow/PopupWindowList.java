/*
 * Shows a popup menu of items next to a tapped point on an anchor view. A caller sets the anchor,
 * the items and optionally the click listener, modal flag and animation, then calls show with the
 * touch point. show stores the point, initView inflates a RecyclerView menu and wraps it in a new
 * PopupWindow, and showPoP picks the position. The popup opens to the right of the touch when the
 * touch is in the left half of the screen and to the left otherwise. It is moved above the anchor
 * when the anchor's bottom plus the popup height reaches the screen height.
 */
package com.pet.chat.widget.popupwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.pet.R;

import io.rong.imkit.picture.tools.ScreenUtils;

import java.util.List;

public class PopupWindowList {
    private static final int ANCHORED_GRAVITY = Gravity.START | Gravity.TOP;

    /**
     * Both offsets are set once in the constructor: 10 dp and 55 dp turned into pixels for the
     * current screen density.
     */
    private final int VERTICAL_OFFSET;//距离手指高度
    private final int BOTTOM_TAB_HEIGHT;//底部Tab高度

    private Context mContext;
    private View mPopView;
    private RecyclerView recyclerView;
    private PopupWindow mPopupWindow;
    /**
     * Width and height are only computed while still zero, so the size measured on the first show
     * is reused for every later show.
     */
    private int mPopupWindowHeight;
    private int mPopupWindowWidth;
    /**
     * The touch point stored by show; clickX is both compared to half the screen width and passed
     * as the horizontal offset from the anchor's left edge.
     */
    private int clickX;
    private int clickY;

    /**
     * 位置参照view,一般选用ListView item的view，每次都是定位，以当前view为准
     */
    private View mAnchorView;
    private int mPopAnimStyle;

    private List<PopupItemEntity> mItemData;

    /**
     * 是否模态;若为false,PopupWindow后面的view可获取焦点
     */
    private boolean mModal;

    private PopupViewAdapter.OnItemClickListener mItemClickListener;

    /**
     * Screen size in pixels, read once in the constructor and used for the half-width and
     * bottom-edge checks in showPoP.
     */
    private Point screenPoint;

    public PopupWindowList(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }


        this.mContext = context;
        VERTICAL_OFFSET = ScreenUtils.dip2px(mContext, 10);
        BOTTOM_TAB_HEIGHT = ScreenUtils.dip2px(mContext, 55);
        screenPoint = getScreenMetrics(context);
    }

    /**
     * Reads the display width and height in pixels from the resources' DisplayMetrics and returns
     * them as x and y.
     */
    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        return new Point(w_screen, h_screen);
    }

    /**
     * 触发PopupWindow显示的控件,以该控件为参照
     *
     * @param view
     */
    public void setAnchorView(View view) {
        this.mAnchorView = view;
    }

    public void setItemData(List<PopupItemEntity> itemData) {
        this.mItemData = itemData;
    }

    public void setModal(boolean modal) {
        this.mModal = modal;
    }

    public void setOnItemClickListener(PopupViewAdapter.OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setPopAnimStyle(int animStyle) {
        this.mPopAnimStyle = animStyle;
    }


    /**
     * Builds a new content view and PopupWindow on every show; the anchor and item list must be
     * set first, or this throws IllegalArgumentException.
     */
    private void initView() {
        if (null == mAnchorView) {
            throw new IllegalArgumentException("PopupWindow show location view can  not be null");
        }

        if (null == mItemData) {
            throw new IllegalArgumentException("please fill ListView Data");
        }
        mPopView = LayoutInflater.from(mContext).inflate(R.layout.pet_popup_layout, null);
        recyclerView = mPopView.findViewById(R.id.recycler_view);
        recyclerView.setVerticalScrollBarEnabled(false);
        PopupViewAdapter mAdapter = new PopupViewAdapter(mContext, mItemData);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClick(mItemClickListener);

        // Measuring with UNSPECIFIED in both directions lets the view take the size it wants, with
        // no parent limit.
        mPopView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        if (mPopupWindowHeight == 0) {
            // Height is estimated as item count times the first row's height, e.g. 4 items with
            // 120 px rows give 480 px.
            mPopupWindowHeight = mItemData.size() * recyclerView.getChildAt(0).getHeight();
        }

        if (mPopupWindowWidth == 0) {
            mPopupWindowWidth = recyclerView.getChildAt(0).getWidth();
        }

        mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (0 != mPopAnimStyle) {
            mPopupWindow.setAnimationStyle(mPopAnimStyle);
        }

        //设置点击外部可以被关闭
        mPopupWindow.setOutsideTouchable(true);
        //设置是否可获得焦点
        mPopupWindow.setFocusable(mModal);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
    }

    /**
     * Needs initView to have run, since it uses the new window and the sizes worked out there.
     */
    private void showPoP() {
        if (isShowing()) {
            return;
        }


        final Rect rect = locateView(mAnchorView);
        // Example on a 1080 x 1920 screen: clickX 300 is at most 540, so the popup starts 300 px
        // right of the anchor's left edge; with anchor bottom 1700 and popup height 300, 2000 >=
        // 1920 selects the upward branch.
        if (clickX <= screenPoint.x / 2) {
            //第二象限显示
            if (rect.bottom + mPopupWindowHeight >= screenPoint.y) {
                //底部被遮挡,向上移
                mPopupWindow.showAsDropDown(mAnchorView, clickX, -mAnchorView.getHeight() - mPopupWindowHeight - VERTICAL_OFFSET);
            } else {
                //右下
                mPopupWindow.showAsDropDown(mAnchorView, clickX, -VERTICAL_OFFSET);
            }
        } else {
            //第一象限显示
            if (rect.bottom + mPopupWindowHeight >= screenPoint.y) {
                //底部被遮挡,向上移
                mPopupWindow.showAsDropDown(mAnchorView, clickX - mPopupWindowWidth, -mAnchorView.getHeight() - mPopupWindowHeight - VERTICAL_OFFSET);
            } else {
                //左下
                mPopupWindow.showAsDropDown(mAnchorView, clickX - mPopupWindowWidth, -VERTICAL_OFFSET);
            }
        }
    }

    public void hide() {
        if (isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Returns false before the first show, while no window exists yet.
     */
    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }


    /**
     * 获取view在当前手机屏幕的坐标
     *
     * @param v 当前view
     * @return Rect Rect(0, 144 - 1080, 1776)
     */
    public Rect locateView(View v) {
        // Returns null for a null view or if getLocationOnScreen throws; otherwise the screen
        // position plus the view's size, e.g. a 1080 x 1632 view at (0, 144) gives Rect(0, 144,
        // 1080, 1776).
        if (null == v) {
            return null;
        }
        int[] loc = new int[2];
        try {
            v.getLocationOnScreen(loc);
        } catch (NullPointerException e) {
            return null;
        }
        Rect locationRect = new Rect();
        locationRect.left = loc[0];
        locationRect.top = loc[1];
        locationRect.right = locationRect.left + v.getWidth();
        locationRect.bottom = locationRect.top + v.getHeight();
        return locationRect;

    }


    /**
     * Calls are ignored while the popup is showing; otherwise the touch point is stored before
     * initView and showPoP, which both depend on it.
     */
    public void show(Point clickPoint) {
        if (isShowing()) {
            return;
        }
        clickX = clickPoint.x;
        clickY = clickPoint.y;
        initView();
        showPoP();
    }
}
