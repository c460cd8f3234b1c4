/*
 * Paged list of wallet payment records with pull-to-load. init binds the views, creates the
 * presenter and asks it for the first page; each pull asks for the next. The presenter answers
 * through the view methods. showDetails creates the adapter on the first batch and appends to it
 * after that. showNoMoreData and showError both end the pull state, and showEmptyState toggles the
 * empty text.
 */
package com.cytavel.userbundle.business.wallet.walletdetail;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.business.view.PullListView;
import com.cytavel.userbundle.business.wallet.walletdetail.adapter.WalletDetailAdapter;
import com.cytavel.userbundle.business.wallet.walletdetail.model.entity.PayDetailInfo;
import com.cytavel.userbundle.business.wallet.walletdetail.presenter.WalletDetailPresenter;
import com.cytavel.userbundle.business.wallet.walletdetail.presenter.WalletDetailPresenterImpl;

import java.util.ArrayList;

public class WalletDetailActivity extends BaseBackActivity implements WalletDetailPresenter.View {

    @BindView(R.id.wallet_detail_lv)
    PullListView detailListView;
    @BindView(R.id.detail_empty_tv)
    TextView emptyTxtView;
    
    private WalletDetailPresenter presenter;
    private WalletDetailAdapter adapter;
    /**
     * Each pull requests another page through the same loadHistory call that init uses for the
     * first one.
     */
    private PullListView.OnPullToRefreshListener refreshListener = new PullListView.OnPullToRefreshListener() {
        @Override
        public void onPull() {
            presenter.loadHistory();
        }

        @Override
        public void onRefreshEnabled(boolean enabled) {

        }
    };

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @Override
    public void showDetails(ArrayList<PayDetailInfo> details) {
        // The first result creates the adapter. Later results are appended, so after pages of 10
        // and 5 entries the list holds 15.
        if (adapter == null) {
            adapter = new WalletDetailAdapter(this, details);
            detailListView.setAdapter(adapter);
        } else {
            adapter.addSource(details);
            adapter.notifyDataSetChanged();
        }
        // Ends the pull indicator so that another pull can be made.
        detailListView.onPullFinish();
    }

    @Override
    public void showEmptyState(boolean noEmpty) {
        // A true argument shows the empty text, and false hides it completely with GONE.
        emptyTxtView.setVisibility(noEmpty ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @Override
    public void showNoMoreData() {
        // Tells the list that no further pages exist.
        detailListView.onPullNoMoreData();
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_wallet_detail;
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    protected void init() {
        super.init();
        // Views must be bound before the presenter can call back into them.
        Unbinder unbinder = ButterKnife.bind(this);
        setUnbinder(unbinder);
        presenter = new WalletDetailPresenterImpl(this, this);
        setPresenter(presenter);

        // The first page is requested before the pull listener is attached.
        presenter.loadHistory();
        detailListView.setOnPullToRefreshListener(refreshListener);
    }

    @Override
    protected void onDestroy() {
        // The presenter reference is dropped before the base teardown runs.
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void showError(String error) {
        super.showError(error);
        // The pull state is also ended on error, so the list does not stay stuck in loading.
        detailListView.onPullFinish();
    }
}
