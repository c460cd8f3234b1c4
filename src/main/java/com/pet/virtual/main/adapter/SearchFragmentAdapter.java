/*
 * Backs a ViewPager of search result tabs: the page count and pages come from the fragment list,
 * and each title comes from the tab list at the same position, so the two lists are read index by
 * index in parallel.
 */
package com.pet.virtual.main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pet.virtual.main.net.SearchTab;

import java.util.List;

/**
 * 搜索结果Tab viewPage适配器
 */
public class SearchFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList;
    private List<SearchTab> mTabList;

    public SearchFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList, List<SearchTab> tabList) {
        super(fm);
        mFragmentList = fragmentList;
        mTabList = tabList;
    }

    @Override
    public int getCount() {
        // Only the fragment list sets the page count; the tab list is consulted just for titles.
        return mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An empty tab list or a null entry at this position gives an empty title; otherwise a
        // non-empty tab list must have an entry at every position the fragment list has.
        return mTabList.size() > 0 && null != mTabList.get(position) ? mTabList.get(position).getTabName() : "";
    }
}
