/*
 * Shows a paged credit history in a RecyclerView as the view side of a presenter pair. init binds
 * the views, creates the presenter and adapter, and requests the first page. The presenter then
 * calls back into replaceItems, appendItems, setEmpty, setHasMore and finishRefresh. Later pages
 * come from the refresh layout's load-more gesture, and pull-down refresh is switched off. The
 * header and footer views are each created once and reused, and the error layout's reload text
 * reruns the first-page load behind a double-tap guard.
 */
package com.cytavel.userbundle.business.credit.history;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.userbundle.business.credit.history.adapter.CreditHistoryAdapter;
import com.cytavel.userbundle.business.credit.history.model.entity.NewCredit;
import com.cytavel.userbundle.business.credit.history.presenter.CreditHistoryPresenter;
import com.cytavel.userbundle.business.credit.history.presenter.CreditHistoryPresenterImpl;
import com.cytavel.userbundle.business.credit.view.CreditFooterView;
import com.cytavel.userbundle.business.credit.view.CreditHeadView;
import com.cytavel.userbundle.business.unreadmessage.CustomLayoutManager;
import com.cytavel.userbundle.business.unreadmessage.view.EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

public class CreditHistoryActivity extends BaseBackActivity implements CreditHistoryPresenter.View {

    private CreditHistoryPresenter presenter;
    private CreditHistoryAdapter adapter;
    private CreditFooterView footerView;
    private CreditHeadView headView;


    /**
     * Assigned by CreditHistoryActivity_ViewBinding during ButterKnife.bind in init and nulled on
     * unbind, so it is unusable before init.
     */
    @BindView(14647)
    RecyclerView recycler;

    @BindView(14675)
    SmartRefreshLayout refreshLayout;

    @BindView(11568)
    TextView errorReload;

    @BindView(16182)
    TextView tvNotice;

    /**
     * The error/empty container bound from the error layout id; it holds the reload text and is
     * the only view setEmpty toggles.
     */
    @BindView(11566)
    RelativeLayout relativeLayout;

    /**
     * Launches the screen with no extras; everything it shows comes from the presenter's
     * first-page load in init.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CreditHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @Override
    public void replaceItems(List<NewCredit> list) {
        // Replaces the adapter's data with the new first page; appendItems is the path that grows
        // the list instead.
        adapter.setNewData(list);
        // The header is built on the first replace only, then reattached to the adapter on every
        // replace.
        if (headView == null) {
            headView = new CreditHeadView(this);
        }
        adapter.setHeaderView(headView);
    }

    @Override
    public void setEmpty(boolean isEmpty) {
        // Only the error/empty container changes visibility; the recycler stays as it is whether
        // or not the list is empty.
        int visiable = isEmpty ? View.VISIBLE : View.GONE;
        relativeLayout.setVisibility(visiable);
    }

    @Override
    public void finishRefresh() {
        // Ends only the load-more animation, because pull-down refresh is disabled in init and
        // load-more is the only gesture that can be running.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void appendItems(List<NewCredit> list) {
        adapter.addData(list);
    }

    /**
     * true shows the lazily created footer, while false removes every footer from the adapter, not
     * only this one.
     */
    @Override
    public void setHasMore(boolean b) {
        if (b) {
            if (footerView == null) {
                footerView = new CreditFooterView(this);
            }
            adapter.setFooterView(footerView);
        } else {
            adapter.removeAllFooterView();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_credit_history;
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    protected void init() {
        super.init();
        // Binding has to come first, because every @BindView field used below is null until this
        // call; the returned unbinder is handed to the base class.
        setUnbinder(ButterKnife.bind(this));
        presenter = new CreditHistoryPresenterImpl(this, this);
        setPresenter(presenter);
        adapter = new CreditHistoryAdapter();

        // The empty view is given to the adapter, which shows it with the no-credit notice when
        // the list has no items.
        EmptyView emptyView = new EmptyView(this);
        emptyView.setTvNotice(getResources().getString(R.string.credit_empty));
        adapter.setEmptyView(emptyView);
        adapter.setHeaderAndEmpty(false);

        CustomLayoutManager layoutManager = new CustomLayoutManager(this);
        layoutManager.setScrollScale(0.85);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        // The first page is requested before the refresh layout's listeners are configured below.
        presenter.loadFirstPage();
        // With a rate of 0.5, pulling half the header or footer height is enough to trigger it.
        refreshLayout.setHeaderTriggerRate(.5f);
        refreshLayout.setFooterTriggerRate(.5f);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Pull-down refresh is turned off, so the footer's load-more is the only gesture this
        // layout reacts to.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Each load-more gesture asks the presenter for the page after the last one it
                // loaded.
                presenter.loadNextPage();
            }
        });
        errorReload.setOnClickListener(new View.OnClickListener() {

            // Kept per listener, so repeated taps on the reload text share one double-tap state.
            private final DoubleTapCheck tapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                // A tap that comes too soon after the previous one is ignored, so the first page
                // is not requested twice.
                if (!tapCheck.checkNotDoubleTap()) {
                    return;
                }
                presenter.loadFirstPage();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Once base teardown has finished, the activity drops its own references to the adapter,
        // header and footer views, and refresh layout.
        super.onDestroy();
        if (adapter != null) {
            adapter = null;
        }
        if (footerView != null) {
            footerView = null;
        }
        if (headView != null) {
            headView = null;
        }
        if (refreshLayout != null) {
            refreshLayout = null;
        }
    }
}
