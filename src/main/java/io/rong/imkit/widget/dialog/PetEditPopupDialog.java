/*
 * Shows a horizontal row of option items in a PopupWindow next to an anchor view and reports which
 * item was tapped. The caller sets the anchor, and optionally modality, animation and the options
 * listener, then calls show(). show() rebuilds the content and window in initView() and places
 * them in showPoP(). showPoP() uses locateView() to choose an offset based on which half of the
 * screen the anchor starts in. A tap on an item passes its position to the options listener and
 * then closes the window through hide().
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
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.pet.R;
import com.cytavel.ads.utils.DpUtils;

import io.rong.imkit.picture.tools.ScreenUtils;
import io.rong.imkit.widget.adapter.ConversationViewAdapter;
import io.rong.imkit.widget.adapter.PopupItemEntity;
import io.rong.imkit.widget.adapter.PopupViewAdapter;

import java.util.List;

/**
 * popupWindow
 */

public class PetEditPopupDialog {
    /**
     * Required before show(); initView() throws IllegalArgumentException when it is null.
     */
    private View mAnchorView;
    private View mPopView;
    private PopupViewAdapter.OnItemClickListener mItemClickListener;
    /**
     * Read only when initView() builds the window, so setModal() must be called before show() to
     * take effect.
     */
    private boolean mModal;
    private OnOptionsItemClickedListener mItemClickedListener;
    private RecyclerView recyclerView;
    /**
     * Zero keeps the PopupWindow's default animation; any other value is applied as the animation
     * style resource.
     */
    private int mPopAnimStyle;

    /**
     * Zero means not yet measured; initView() fills these on the first show() and keeps them for
     * later shows.
     */
    private int mPopupWindowHeight;
    private int mPopupWindowWidth;

    private Context mContext;
    private int clickX;

    private int clickY;

    // 控制弹窗的上下偏移
    private final int VERTICAL_OFFSET;

    // 聊天页面底部 tab 高度
    private final int BOTTOM_TAB_HEIGHT;

    // 屏幕宽高
    private Point screenPoint;

    private List<PopupItemEntity> mItemData;
    private static final int ANCHORED_GRAVITY = Gravity.START | Gravity.TOP;

    private PopupWindow mPopupWindow;

    /**
     * A null context throws at once. The dp sizes and the screen size are read only here, so later
     * rotation or density changes are not reflected.
     */
    public PetEditPopupDialog(Context context, List<PopupItemEntity> data) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        mContext = context;
        VERTICAL_OFFSET = ScreenUtils.dip2px(context, 5);
        BOTTOM_TAB_HEIGHT = ScreenUtils.dip2px(context, 55);
        screenPoint = getScreenMetrics(context);
        mItemData = data;
    }

    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        return new Point(w_screen, h_screen);
    }

    /**
     * Checks the anchor and data, then builds a new content view, adapter and PopupWindow on every
     * call, replacing any earlier window reference.
     */
    private void initView() {
        if (mAnchorView == null) {
            throw new IllegalArgumentException("PopupWindow show location view can  not be null");
        }
        if (mItemData == null) {
            throw new IllegalArgumentException("please fill ListView Data");
        }
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        mPopView = mInflater.inflate(R.layout.chat_conversation_layout, null);

        recyclerView = mPopView.findViewById(R.id.recycler_view);
        recyclerView.setVerticalScrollBarEnabled(false);

        ConversationViewAdapter recyclerViewAdapter = new ConversationViewAdapter(mContext, mItemData);
        // Items are laid out left to right in a single row.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.setOnItemClick(new ConversationViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Without an options listener a tap neither reports nor closes the popup; with
                // one, the position is reported first and the popup is hidden afterwards.
                if (mItemClickedListener != null) {
                    mItemClickedListener.onOptionsItemClicked(position);
                    hide();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        // Measuring with UNSPECIFIED lets the content take its natural size before the window is
        // created with WRAP_CONTENT.
        mPopView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        if (mPopupWindowHeight == 0) {
            // Assumes every item is as tall as the first child, e.g. a 120px child with 4 items
            // gives 480.
            int height = recyclerView.getChildAt(0).getHeight() * mItemData.size();
            mPopupWindowHeight = height;
        }

        if (mPopupWindowWidth == 0) {
            mPopupWindowWidth = recyclerView.getChildAt(0).getWidth();
        }
        mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (this.mPopAnimStyle != 0) {
            mPopupWindow.setAnimationStyle(this.mPopAnimStyle);
        }
        // 触摸外面的时候关闭(设置为true，使PopupWindow可以响应外部区域的触摸事件，才能响应PopupWindow的onTouch事件)
        mPopupWindow.setOutsideTouchable(true);
        // 设置是否模式，true为模式，false为非模式
        mPopupWindow.setFocusable(mModal);
        // The BitmapDrawable wraps a null bitmap, so the window gets a background that draws
        // nothing.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
    }

    /**
     * 显示PopupWindow
     */
    private void showPoP() {
        if (isShowing())
            return;

        Rect mRect = locateView(mAnchorView);

        // Anchors whose left edge is at or left of mid-screen open below the anchor, shifted 64dp
        // up. For example, on a 1080px-wide screen a left edge of 400 is <= 540 and takes this
        // branch. A left edge of 700 takes the other branch, which also shifts 80dp left.
        if (mRect.left <= screenPoint.x / 2) {
            // 锚点在屏幕左半部分
            mPopupWindow.showAsDropDown(mAnchorView, 0,
                    DpUtils.dip2px(-64));
        } else {

            mPopupWindow.showAsDropDown(mAnchorView, DpUtils.dip2px(-80),
                    DpUtils.dip2px(-80));
        }

    }


    /**
     * 隐藏PopupWindow
     */
    public void hide() {
        // Does nothing when no window has been built or it is already closed.
        if (isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 判断弹出框是否存在
     */
    public boolean isShowing() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            return true;
        }
        return false;
    }



    /**
     * 在屏幕中锁定目标View的位置。同时返回一个矩形，表示View在屏幕中的位置。
     *
     * @param view
     * @return
     */
    public Rect locateView(View view) {
        // Returns null for a null view or when getLocationOnScreen throws NullPointerException;
        // otherwise returns a screen-coordinate rectangle, e.g. a 200x50 view at (100, 300) gives
        // left 100, top 300, right 300, bottom 350.
        Rect loc = null;
        if (view == null) {
            return null;
        }
        int[] location = new int[2];
        try {
            view.getLocationOnScreen(location);
        } catch (NullPointerException e) {
            return loc;
        }
        loc = new Rect();
        loc.left = location[0];
        loc.top = location[1];
        loc.right = loc.left + view.getWidth();
        loc.bottom = loc.top + view.getHeight();
        return loc;
    }

    public void setAnchorView(View anchorView) {
        this.mAnchorView = anchorView;
    }

    /**
     * Replaces the items used by the next show(); a popup that is already open keeps its adapter.
     */
    public void setItemData(List<PopupItemEntity> data) {
        mItemData = data;
    }

    public void setModal(boolean modal) {
        mModal = modal;
    }

    /**
     * Wraps only the window that exists at call time, so it has no effect before the first show(),
     * and each later show() builds a new window without it.
     */
    public void setOnDismissListener(final PopupWindow.OnDismissListener l) {
        if (this.mPopupWindow != null) {
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    l.onDismiss();
                }
            });
        }
    }

    public void setOnItemClickListener(PopupViewAdapter.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public PetEditPopupDialog setOptionsPopupDialogListener(OnOptionsItemClickedListener itemClickedListener) {
        mItemClickedListener = itemClickedListener;
        return this;
    }

    /**
     * 设置popupwindow的动画
     */
    public void setPopAnimStyle(int mPopAnimStyle) {
        this.mPopAnimStyle = mPopAnimStyle;
    }


    /**
     * Stores the touch coordinates, then rebuilds and shows the popup; touchPoint must be
     * non-null.
     */
    public void show(Point touchPoint) {
        clickX = touchPoint.x;
        clickY = touchPoint.y;
        initView();
        showPoP();
    }

    public interface OnOptionsItemClickedListener {
        void onOptionsItemClicked(int which);
    }
}
