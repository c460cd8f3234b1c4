/*
 * Hosts two history pages, month cards first and times cards second, in a ViewPager with a title
 * indicator above it. launch passes a platform number in the Intent. init reads that number, picks
 * a top-bar title from it, builds the indicator titles and both fragments with the same platform,
 * and attaches the pager adapter last. The indicator and the pager each forward selections to the
 * other, so tab taps and swipes stay in step.
 */
package com.cytavel.userbundle.business.ridecard.history;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.userbundle.business.ridecard.buy.view.PageTitleIndicator;

import java.util.ArrayList;
import java.util.List;

public class RideCardHistoryActivity extends BaseBackActivity {

    @BindView(R.id.indicator)
    PageTitleIndicator indicator;
    @BindView(R.id.detail_vp)
    ViewPager detailViewPager;

    private List<Fragment> fragments;

    /**
     * The adapter reads fragments only when asked. It must not be attached to the pager until init
     * has filled the list, because getCount would otherwise dereference null.
     */
    FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    };

    public static void launch(Context context, int platform) {
        Intent intent = new Intent(context, RideCardHistoryActivity.class);
        // The key must match the one init reads back.
        intent.putExtra("platform", platform);
        context.startActivity(intent);
    }

    private void bindListeners() {
        indicator.setOnSelectListener(new PageTitleIndicator.OnSelectListener() {
            @Override
            public void onSelect(TextView targetView, int position) {
                // Tapping a title moves the pager. If the page changes, this fires onPageSelected
                // below, which selects the same title again.
                detailViewPager.setCurrentItem(position);
            }
        });
        detailViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                indicator.select(position);
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_ride_card_history;
    }

    @Override
    protected void init() {
        super.init();
        setUnbinder(ButterKnife.bind(this));
        // A missing extra gives 0. Only 0 and 1 set a title; any other value leaves the top-bar
        // title unchanged.
        int platform = getIntent().getIntExtra("platform", 0);
        if (platform == 0) {
            topBar.setTitle(getString(R.string.person_detail_card_all));
        } else if (platform == 1) {
            topBar.setTitle(getString(R.string.person_detail_card_ali));
        }
        fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.user_month_card));
        titles.add(getString(R.string.user_times_card));
        // The title order must match the order the fragments are added below: index 0 is month
        // cards, index 1 is times cards.
        indicator.create(titles);
        bindListeners();
        fragments.add(MonthCardHistoryFragment.newInstance(platform));
        fragments.add(TimesCardHistoryFragment.newInstance(platform));
        // Set last, after both fragments exist, because the adapter reads the list once it is
        // attached.
        detailViewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }
}
