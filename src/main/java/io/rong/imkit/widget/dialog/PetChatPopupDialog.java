/*
 * Shows a list popup beside an anchor view at a tapped point. Callers set the anchor, the item
 * data and, optionally, the click listener, modal flag and animation style, then call show with
 * the tap point. show stores the point; initView then inflates the layout, fills a RecyclerView
 * through PopupViewAdapter, sizes the popup and builds a new PopupWindow. Finally showPoP picks
 * offsets that open the popup toward the screen centre and flip it above the anchor near the
 * bottom edge.
 */
package io.rong.imkit.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.pet.R;

import io.rong.imkit.picture.tools.ScreenUtils;
import io.rong.imkit.widget.adapter.ChatPopupItemEntity;
import io.rong.imkit.widget.adapter.PopupViewAdapter;

import java.util.List;

public class PetChatPopupDialog {
    private static final int ANCHORED_GRAVITY = Gravity.START | Gravity.TOP;
    private PopupWindow mPopupWindow;
    private int mPopupWindowHeight;
    private int mPopupWindowWidth;
    private int mPopAnimStyle;
    private View mPopView;
    private View mAnchorView;
    private boolean mModal;
    private PopupViewAdapter.OnItemClickListener mItemClickListener;
    private int clickX, clickY;
    private Context mContext;
    private RecyclerView recyclerView;
    private List<ChatPopupItemEntity> mItemData;
    private final int VERTICAL_OFFSET;
    private final int BOTTOM_TAB_HEIGHT;
    private Point screenPoint;


    /**
     * Pixel offsets and the screen size are computed once here from this context's display
     * metrics, so later rotation or display changes do not affect placement.
     */
    public PetChatPopupDialog(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        mContext = context;
        VERTICAL_OFFSET = ScreenUtils.dip2px(context, 5F);
        BOTTOM_TAB_HEIGHT = ScreenUtils.dip2px(context, 55F);
        screenPoint = getScreenMetrics(context);
    }

    /**
     * 返回屏幕尺寸
     */
    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        return new Point(w_screen, h_screen);
    }


    /**
     * Throws IllegalArgumentException unless setAnchorView and setItemData were called first. It
     * runs on every show, so each show inflates a fresh view and replaces mPopupWindow.
     */
    private void initView() {

        if (mAnchorView == null)
            throw new IllegalArgumentException("PopupWindow show location view can  not be null");
        if (mItemData == null) throw new IllegalArgumentException("please fill ListView Data");
        mPopView = LayoutInflater.from(mContext).inflate(R.layout.chat_popup_layout, null);
        recyclerView = mPopView.findViewById(R.id.recycler_view);
        recyclerView.setVerticalScrollBarEnabled(false);
        PopupViewAdapter adapter = new PopupViewAdapter(mContext, mItemData);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClick(mItemClickListener);
        mPopView.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        // Size the popup from the first measured item unless set explicitly
        if (mPopupWindowHeight == 0) {
            // Assumes every row is as tall as the first: 4 items with a 120px first row give
            // 480px. The list must be non-empty for child 0 to exist. Once set, the height and
            // width stay cached for later shows, even if setItemData supplies a different list.
            mPopupWindowHeight = mItemData.size() * recyclerView.getChildAt(0).getHeight();
        }
        if (mPopupWindowWidth == 0) {
            mPopupWindowWidth = recyclerView.getChildAt(0).getWidth();
        }

        mPopupWindow = new PopupWindow(mPopView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (mPopAnimStyle != 0) {
            mPopupWindow.setAnimationStyle(mPopAnimStyle);
        }
        mPopupWindow.setOutsideTouchable(true);
        // When modal, the popup takes focus, so keys such as back go to it rather than to the
        // screen beneath.
        mPopupWindow.setFocusable(mModal);
        // A drawable with no bitmap gives the window a background that draws nothing; on older
        // platform versions, PopupWindow needs a background for outside touches to dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));

    }

    private void showPoP() {
        if (isShowing()) {
            return;
        }
        // Open towards the screen centre horizontally; flip above the anchor when there is no room below
        Rect rect = locateView(mAnchorView);
        // In the left half, an x offset of clickX puts the popup's left edge at the tap. In the
        // right half, subtracting the width puts its right edge there instead.
        if (clickX <= screenPoint.x / 2) {
            if (rect.bottom + mPopupWindowHeight >= screenPoint.y) {
                // Example: an anchor 100px tall, a 300px popup and a 15px offset (5dp at density
                // 3) give a y offset of -415. Drop-down offsets start at the anchor's bottom, so
                // the popup ends 15px above the anchor's top.
                mPopupWindow.showAsDropDown(mAnchorView, clickX, -mAnchorView.getHeight() - mPopupWindowHeight - VERTICAL_OFFSET);
            } else {
                // Below the anchor, -VERTICAL_OFFSET pulls the popup up so it overlaps the
                // anchor's bottom by 5dp.
                mPopupWindow.showAsDropDown(mAnchorView, clickX, -VERTICAL_OFFSET);
            }
        } else {
            if (rect.bottom + mPopupWindowHeight >= screenPoint.y) {
                mPopupWindow.showAsDropDown(mAnchorView, clickX - mPopupWindowWidth, -mAnchorView.getHeight() - mPopupWindowHeight - VERTICAL_OFFSET);
            } else {
                mPopupWindow.showAsDropDown(mAnchorView, clickX - mPopupWindowWidth, -VERTICAL_OFFSET);
            }
        }

    }


    /**
     * Does nothing when there is no window or it is not showing, so it can be called repeatedly.
     */
    public void hide() {
        if (!isShowing()) {
            return;
        }
        mPopupWindow.dismiss();
    }

    /**
     * Returns whether popup is showing
     *
     * @return whether popup is showing
     */
    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    /**
     * locate a view on the screen
     *
     * @return rect, or null if the view is null or cannot be located
     */
    public Rect locateView(View view) {
        Rect loc = null;
        int[] location = new int[2];
        if (view == null) {
            return null;
        }
        try {
            view.getLocationOnScreen(location);
        } catch (NullPointerException ex) {
            return loc;
        }
        // The bounds combine the on-screen origin with the current width and height, so a view not
        // yet laid out yields a zero-size rect at its origin.
        loc = new Rect();
        loc.left = location[0];
        loc.top = location[1];
        loc.right = loc.left + view.getWidth();
        loc.bottom = loc.top + view.getHeight();
        return loc;
    }

    /**
     * 设置 锚点View 弹出PopWindow
     */
    public void setAnchorView(View anchorView) {
        this.mAnchorView = anchorView;
    }

    /**
     * 设置数据源
     */
    public void setItemData(List<ChatPopupItemEntity> itemData) {
        this.mItemData = itemData;
    }

    public void setModal(boolean modal) {
        this.mModal = modal;
    }

    public void setOnItemClickListener(PopupViewAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setPopAnimStyle(int popAnimStyle) {
        this.mPopAnimStyle = popAnimStyle;
    }

    public void show(Point point) {
        clickX = point.x;
        clickY = point.y;
        initView();
        showPoP();
    }
}
