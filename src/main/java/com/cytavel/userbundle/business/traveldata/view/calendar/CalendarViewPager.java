package com.cytavel.userbundle.business.traveldata.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytavel.library.lego.api.model.ModuleEntity;

import java.util.List;

/**
 * 日历翻页：每页一个日历视图（以页序号为 tag），页面建好时请求自己的出行数据，
 * 当前页变化或数据到达时通知监听
 */
public abstract class CalendarViewPager extends ViewPager {

    CalendarViewDelegate mDelegate;

    private String mPageKey = "";

    public CalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new CalendarPagerAdapter());
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                notifyCurrentPage();
            }
        });
    }

    final void setup(CalendarViewDelegate delegate) {
        mDelegate = delegate;
        notifyRangeChanged();
    }

    public void setPageKey(String pageKey) {
        mPageKey = pageKey == null ? "" : pageKey;
    }

    final void notifyRangeChanged() {
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Shows the last page, the one holding today.
     */
    final void scrollToCurrent() {
        int count = getAdapter().getCount();
        if (count > 0) {
            setCurrentItem(count - 1, false);
        }
    }

    /**
     * Tells the listener which items the current page shows.
     */
    public void notifyCurrentPage() {
        BaseView view = findViewWithTag(getCurrentItem());
        if (view != null && view.mItems != null && !view.mItems.isEmpty()) {
            onPageShown(view.mItems);
        }
    }

    abstract int getPageCount();

    abstract BaseView createPageView(int position);

    /**
     * WEEK, MONTH or YEAR.
     */
    abstract String getDetailTab();

    abstract void onPageShown(List<LocalCalendar> items);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        if (height == 0 && mDelegate != null) {
            height = mDelegate.getItemHeight();
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private void loadPage(final BaseView view, final int position) {
        CalendarDataLoader.load(mPageKey, getDetailTab(), view.mItems.get(0).toString(), new CalendarDataLoader.Callback() {
            @Override
            public void onLoaded(@NonNull List<ModuleEntity> modules) {
                view.setupNetData(mPageKey, modules);
                view.mDataLoaded = true;
                if (position == getCurrentItem()) {
                    notifyCurrentPage();
                }
            }
        });
    }

    private final class CalendarPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDelegate == null ? 0 : getPageCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            BaseView view = createPageView(position);
            view.setTag(position);
            container.addView(view);
            loadPage(view, position);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            BaseView view = (BaseView) object;
            view.onDestroy();
            container.removeView(view);
        }
    }
}
