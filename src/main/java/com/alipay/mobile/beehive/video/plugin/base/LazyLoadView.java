/*
 * Defers inflating a plugin layout until the view is first made visible or invisible, then hands
 * the inflated tree to viewInflated. showControl and hideControl switch visibility on the main
 * thread and report each change to an optional IVisibleListener. One Handler and one hide Runnable
 * give an auto-hide whose delay restarts with each new show.
 */
package com.alipay.mobile.beehive.video.plugin.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.mobile.beehive.utils.LogUtils;

/**
 * 懒加载View，首次显示时才加载布局
 */
public abstract class LazyLoadView extends RelativeLayout {
    /**
     * 3 * 1000 = 3000 ms, the delay before an auto-hide.
     */
    protected static final long DEFAULT_HIDE_INTERVAL = 3 * 1000;
    protected Context mContext;

    /**
     * 控制栏自动隐藏相关定时
     */
    protected Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so removeCallbacks can cancel the hide that an earlier show scheduled.
     */
    protected Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideControl(true);
        }
    };

    /**
     * 布局是否已加载
     */
    protected volatile boolean mInflated = false;

    /**
     * Global switch for auto-hide. A delayed hide is scheduled only when both this flag and the
     * caller's isAutoHide are true.
     */
    protected boolean mAutoHide = true;
    protected IVisibleListener mVisibleListener;

    //region 构造

    public LazyLoadView(Context context) {
        super(context);
        this.mContext = context;
    }

    public LazyLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public LazyLoadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }
    //endregion

    /**
     * 获取插件View的资源Id
     *
     * @return 插件View的资源Id
     */
    protected abstract int getLayoutId();

    /**
     * 布局加载完成后的回调方法
     *
     * @param context     上下文数据
     * @param convertView 被初始化的实际view
     */
    protected void viewInflated(Context context, View convertView) {
    }


    /**
     * 动态初始化View，显示时调用
     */
    private void inflateView() {
        Context context = getContext();
        // Inflates at most once. Without a Context there is nothing to inflate with, so it returns
        // and a later visibility change tries again.
        if (mInflated || context == null) {
            return;
        }
        try {
            // Inflating with this as root attaches the layout's views to this RelativeLayout.
            // mInflated is set only after viewInflated returns, so if either step throws, the
            // error is logged and the flag stays false.
            LayoutInflater.from(context).inflate(getLayoutId(), this);
            viewInflated(context, this);
            mInflated = true;
        } catch (Throwable t) {
            LogUtils.error("LazyLoadView", t);
        }
    }


    /**
     * 设置懒加载View是否自动隐藏
     *
     * @param autoHide true：自动隐藏
     */
    public void setAutoHide(boolean autoHide) {
        mAutoHide = autoHide;
    }

    /**
     * 是否是自动隐藏
     *
     * @return true：自动隐藏
     */
    public boolean isAutoHide() {
        return mAutoHide;
    }

    @Override
    public void setVisibility(int visibility) {
        // GONE never triggers inflation. INVISIBLE does, so the layout exists before the view is
        // first shown.
        if (visibility == View.VISIBLE || visibility == View.INVISIBLE) {
            inflateView();
        }
        super.setVisibility(visibility);
    }

    /**
     * LazyLoadView显示隐藏监听接口
     */
    public interface IVisibleListener {
        /**
         * 显示隐藏回调方法
         *
         * @param visible 是否可见
         */
        void onShow(boolean visible);
    }

    /**
     * 设置懒加载view可见性监听
     *
     * @param listener 可见性监听
     */
    public void setVisibleListener(IVisibleListener listener) {
        this.mVisibleListener = listener;
    }

    /**
     * 当前是否显示状态
     *
     * @return true：显示
     */
    public boolean isShowing() {
        return mInflated && getVisibility() == View.VISIBLE;
    }

    /**
     * @see #hideControl(boolean)
     */
    public void hide() {
        hideControl(false);
    }

    /**
     * @see #showControl(boolean, boolean)
     */
    public void show() {
        showControl(false, false);
    }

    /**
     * 在主线程执行
     * <p>
     * 若在主线程执行，直接执行，否则为主线程加入到Handler队列，无延时
     *
     * @param runnable 执行内容
     */
    protected void runOnUIThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        // On the main thread the runnable runs at once, before this method returns. On any other
        // thread it is posted to the main queue without delay.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    protected void notifyVisible(final boolean isShow) {
        if (mVisibleListener != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    mVisibleListener.onShow(isShow);
                }
            });
        }
    }

    /**
     * 显示播放控制栏，此方法只做显示控制，不做Video相关的业务操作
     *
     * @param isAutoHide 操作后是否自动隐藏，3s后自动隐藏，true：是
     * @param isEasyShow 快速显示，无淡入操作，true：是
     */
    public void showControl(final boolean isAutoHide, final boolean isEasyShow) {
        // isEasyShow is not passed on; the hide delay is always DEFAULT_HIDE_INTERVAL.
        showControl(isAutoHide, DEFAULT_HIDE_INTERVAL);
    }

    @SuppressWarnings("ConstantConditions")
    private void showControl(final boolean isAutoHide, final long hideInterval) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Cancelling first restarts the timer on each show. With auto-hide on, shows at 0
                // ms and 2000 ms hide the view at 5000 ms, not 3000 ms.
                mMainHandler.removeCallbacks(mHideRunnable);
                if (isAutoHide && mAutoHide) {
                    mMainHandler.postDelayed(mHideRunnable, hideInterval);
                }
                // Visibility and the listener change only on a hidden-to-shown transition, so
                // repeated shows give one onShow(true).
                if (!isShowing()) {
                    setVisibility(View.VISIBLE);
                    notifyVisible(true);
                }
            }
        });
    }

    /**
     * 隐藏控制栏，此方法只做显示控制，不做Video相关的业务操作，无淡出操作
     */
    public void hideControl(final boolean isEasyHide) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    setVisibility(View.GONE);
                    // After GONE, isShowing() is false, so the listener gets onShow(false).
                    // isEasyHide is not read.
                    notifyVisible(isShowing());
                }
            }
        });
    }

    /**
     * 重置控制栏，主要为清除Handler计时器
     */
    public void releaseControl(){
        // Off the main thread the hide is only posted, while the pending auto-hide is cancelled
        // right away.
        hideControl(false);
        mMainHandler.removeCallbacks(mHideRunnable);
    }
}
