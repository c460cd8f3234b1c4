/*
 * ListView that asks its listener for the next page when the last row comes into view, and reports
 * whether pull-to-refresh should be allowed depending on whether the first row sits at topHeight.
 * The scroll listener set in initContext drives both. It calls onPullLoading and
 * OnPullToRefreshListener.onPull, after which the owner must call onPullFinish when a page arrives
 * or onPullNoMoreData at the end. isPullFinish and isNoMoreData gate further loads, and one
 * inflated footer shows the spinner, the tap-to-load text or the end message.
 */
package com.cytavel.bundlelibrary.business.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;

public class PullListView extends ListView {

    private View footerView;
    private boolean isSingleScreen;
    /**
     * False only between onPullLoading and the owner's onPullFinish or onPullNoMoreData call;
     * while false, scrolling starts no new load.
     */
    private boolean isPullFinish = true;
    private boolean isNoMoreData;
    /**
     * Read once at construction; setNoMoreDataDetail changes only the text set by later
     * onPullNoMoreData calls.
     */
    private String noMoreDataDetail = getResources().getString(R.string.no_more_data);
    private OnPullToRefreshListener onPullToRefreshListener;
    private boolean isOpenPull = true;
    private boolean isOpenSingle = true;
    /**
     * Top offset in pixels the first child must have for refresh to be reported as enabled; 0
     * until setTopHeight is called.
     */
    private int topHeight;
    private Handler mHandler;
    /**
     * Last value reported through onRefreshEnabled: 0 before any report, 1 for disabled, 2 for
     * enabled.
     */
    private int refreshEnable;
    /**
     * First visible row, visible count and row count when the last pull started. onScroll also
     * runs on every layout pass, so without this a load that fails at once would start again on
     * the relayout its own footer change causes, and again without end; the footer tap retries.
     */
    private final int[] lastPull = {-1, -1, -1};

    public PullListView(Context context) {
        super(context);
        initContext(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public PullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initContext(context);
    }

    private void initContext(Context context) {
        setOnScrollListener(listener);
        // Bound to the main looper, so posted footer changes run on the UI thread whichever thread
        // builds the view.
        mHandler=new Handler(Looper.getMainLooper());
        // Inflated with no parent; the same view is added, removed and re-added as the footer for
        // the list's whole life.
        footerView = LayoutInflater.from(context).inflate(R.layout.view_lv_footview, null);
        addFooterView(footerView);
    }

    private void onPullLoading() {
        // The footer may have been taken off by removeFooterView on a short list, so it is put
        // back before the spinner is shown.
        if (getFooterViewsCount() == 0) {
            addFooterView(footerView);
        }

        isPullFinish = false;
        footerView.findViewById(R.id.footview_pb).setVisibility(View.VISIBLE);
        ((TextView) footerView.findViewById(R.id.footview_tv)).setText(getResources().getString(R.string.load_more_data));
        // Clearing the tap handler keeps a tap on the footer from starting another load while this
        // one runs.
        footerView.findViewById(R.id.footview_tv).setOnClickListener(null);
    }

    private void removeFooterView() {
        // Overloads ListView.removeFooterView(View) with no argument; the footer is only removed
        // when the last scroll found the rows shorter than the list, and refreshDrawableState runs
        // only if the removal succeeded.
        if (isSingleScreen && getFooterViewsCount() > 0 && removeFooterView(footerView)) {
            refreshDrawableState();
        }
    }

    private OnScrollListener listener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            if (onPullToRefreshListener != null) {
                // refresh is 2 when the first row is shown with its top exactly at topHeight, else
                // 1; e.g. with topHeight 0, a first child top of 0 gives 2 and a top of -12 gives
                // 1.
                int refresh = 1;
                if (firstVisibleItem == 0) {
                    View child = getChildAt(0);
                    if (child != null && child.getTop() == topHeight) {
                        refresh = 2;
                    }
                }
                // Reports only on the first pass or on a change, so onRefreshEnabled is not called
                // for every scroll frame.
                if (refreshEnable == 0 || refreshEnable != refresh) {
                    onPullToRefreshListener.onRefreshEnabled(refresh != 1);
                    refreshEnable = refresh;
                }

                // totalItemCount includes the footer, so this holds once the footer row is at
                // least partly on screen.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && isOpenPull) {
                    View lastChild = getChildAt(getChildCount() - 1);
                    if (lastChild != null) {
                        boolean fillList;
                        // A last row ending above the list bottom means the rows don't fill the
                        // list, which marks a single screen when isOpenSingle is set; a row ending
                        // exactly at the bottom also allows a load, while one cut off below does
                        // not.
                        if (lastChild.getBottom() < getHeight()) {
                            if (isOpenSingle) {
                                isSingleScreen = true;
                            }
                            fillList = true;
                        } else if (lastChild.getBottom() == getHeight()) {
                            isSingleScreen = false;
                            fillList = true;
                        } else {
                            fillList = false;
                        }

                        boolean moved = lastPull[0] != firstVisibleItem || lastPull[1] != visibleItemCount
                                || lastPull[2] != totalItemCount;
                        // All four must hold: rows reach or end above the bottom, no load is
                        // running, more data may exist, and the position differs from the last
                        // pull.
                        if (fillList && isPullFinish && !isNoMoreData && moved) {
                            lastPull[0] = firstVisibleItem;
                            lastPull[1] = visibleItemCount;
                            lastPull[2] = totalItemCount;
                            onPullLoading();
                            onPullToRefreshListener.onPull();
                        } else if (isNoMoreData && isOpenSingle) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    removeFooterView();
                                    onPullNoMoreData();
                                }
                            });
                        }
                    }
                }
            }
        }
    };

    public boolean isNoMoreData() {
        return isNoMoreData;
    }

    public void onPullFinish() {
        // Set first so that, whichever branch runs, a later scroll or tap can start a load again
        // unless isNoMoreData is set.
        isPullFinish = true;

        if (isNoMoreData) {
            onPullNoMoreData();
            return;
        }

        footerView.findViewById(R.id.footview_pb).setVisibility(View.GONE);
        ((TextView) footerView.findViewById(R.id.footview_tv)).setText(getResources().getString(R.string.click_load_more_data));
        // The footer text becomes a tap-to-load control; a tap runs the same steps as a
        // scroll-triggered load, without checking or updating lastPull.
        footerView.findViewById(R.id.footview_tv).setOnClickListener(new OnClickListener() {
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();
            @Override
            public void onClick(View v) {
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }
                onPullLoading();
                if (onPullToRefreshListener != null) {
                    onPullToRefreshListener.onPull();
                }
            }
        });
    }

    public void onPullNoMoreData() {
        isPullFinish = true;
        // Nothing in this class sets isNoMoreData back to false, so after this call no scroll
        // starts a load and the footer tap stays cleared.
        isNoMoreData = true;
        footerView.findViewById(R.id.footview_pb).setVisibility(View.GONE);
        ((TextView) footerView.findViewById(R.id.footview_tv)).setText(noMoreDataDetail);
        footerView.findViewById(R.id.footview_tv).setOnClickListener(null);
    }

    public void setIsOpenSingle(boolean open) {
        isOpenSingle = open;
    }

    public void setNoMoreDataDetail(String noMoreDataDetail) {
        this.noMoreDataDetail = noMoreDataDetail;
    }

    public void setOnPullToRefreshListener(final OnPullToRefreshListener onPullToRefreshListener) {
        this.onPullToRefreshListener = onPullToRefreshListener;
    }

    public void setOpenPull(boolean openPull) {
        isOpenPull = openPull;
        // Hiding the footer does not remove it; with openPull false the scroll listener also skips
        // the bottom check entirely.
        footerView.setVisibility(openPull ? View.VISIBLE : View.GONE);
    }

    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
    }

    public interface OnPullToRefreshListener {
        void onPull();

        void onRefreshEnabled(boolean enabled);
    }
}
