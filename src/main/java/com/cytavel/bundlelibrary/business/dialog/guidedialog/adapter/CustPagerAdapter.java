/*
 * ViewPager adapter over a caller-supplied list of ready-made page views, used as the pages
 * themselves and as their keys.
 */
package com.cytavel.bundlelibrary.business.dialog.guidedialog.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class CustPagerAdapter extends PagerAdapter {
    private List<View> views;

    public void setViews(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages.
        if (views != null && views.size() > 0) {
            return views.size();
        }
        return 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so setViews
        // followed by a notify shows the new list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A View can have only one parent, so each list entry must be a distinct view not attached
        // elsewhere.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
