/*
 * Shows the month-card history as a list that loads further pages when pulled, fed by a presenter
 * that calls back through the View interface. The platform number travels in the fragment
 * arguments: onCreate reads it into a field, and initView hands it to a new presenter, asks for
 * the first page, and only then attaches the pull listener that requests later pages. Each batch
 * arrives through showRecords, which builds the adapter on the first batch and appends to it
 * afterwards. showNoMoreData and showError end the pull state instead.
 */
package com.cytavel.userbundle.business.ridecard.history;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.fragments.BaseFragment;
import com.cytavel.bundlelibrary.business.view.PullListView;
import com.cytavel.userbundle.business.ridecard.history.adapter.RideCardHistoryAdapter;
import com.cytavel.userbundle.business.ridecard.history.model.entity.RideCardHistory;
import com.cytavel.userbundle.business.ridecard.history.presenter.RideCardHistoryPresenter;
import com.cytavel.userbundle.business.ridecard.history.presenter.RideCardHistoryPresenterImpl;

import java.util.List;

public class MonthCardHistoryFragment extends BaseFragment implements RideCardHistoryPresenter.View {

    private static final String PLATFORM_KEY = "platform";
    @BindView(R.id.card_detail_lv)
    PullListView detailListView;
    @BindView(R.id.detail_empty_tv)
    TextView emptyTxtView;
    private RideCardHistoryPresenter presenter;
    private RideCardHistoryAdapter adapter;
    private int platform;
    /**
     * Each pull asks the presenter for the next page. It dereferences presenter, which is set in
     * initView and cleared in onDestroy, so pulls must come between those two points.
     */
    private PullListView.OnPullToRefreshListener refreshListener = new PullListView.OnPullToRefreshListener() {

        @Override
        public void onPull() {
            presenter.loadMore();
        }

        @Override
        public void onRefreshEnabled(boolean enable) {

        }
    };

    /**
     * The platform goes in the arguments Bundle rather than a field, so onCreate can read it back
     * through getArguments, including when the system recreates the fragment from its saved
     * arguments.
     */
    public static MonthCardHistoryFragment newInstance(int platform) {
        MonthCardHistoryFragment fragment = new MonthCardHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PLATFORM_KEY, platform);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showNoMoreData() {
        detailListView.onPullNoMoreData();
    }

    @Override
    public void showRecords(List<RideCardHistory> historyList) {
        // The first batch creates the adapter around the given list. Later batches are appended
        // with addSource and the list is told to redraw, so records pile up page by page instead
        // of being replaced.
        if (adapter == null) {
            adapter = new RideCardHistoryAdapter(getContext(), historyList);
            detailListView.setAdapter(adapter);
        } else {
            adapter.addSource(historyList);
            adapter.notifyDataSetChanged();
        }
        // Ends the pull-in-progress state after either branch.
        detailListView.onPullFinish();
    }

    @Override
    public void setLoadMoreVisible(boolean visible) {
        // Toggles the empty-text view: VISIBLE when the flag is true, GONE otherwise, so it takes
        // no layout space.
        emptyTxtView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.user_fragment_ride_card_history;
    }

    @Override
    protected void initView(View contentView, Bundle savedState) {
        presenter = new RideCardHistoryPresenterImpl(getContext(), platform, this);
        setPresenter(presenter);
        // The first page is requested before the pull listener is attached, so no load-more can be
        // asked for before the initial request has gone out.
        presenter.refresh();
        detailListView.setOnPullToRefreshListener(refreshListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, platform keeps its default of 0.
        if (getArguments() != null) {
            platform = getArguments().getInt(PLATFORM_KEY);
        }
    }

    @Override
    public void onDestroy() {
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // Runs after the base class has handled the message, so a failed page load does not leave
        // the list stuck in its loading state.
        detailListView.onPullFinish();
    }
}
