/*
 * Shows a ListView of credit records as the view side of a presenter pair: either all records or
 * only bad ones, chosen by the boolean "all" intent extra. init reads the extra, hands it to the
 * presenter through switchType, and picks the title and empty text to match. The presenter pushes
 * results back through replaceItems, appendItems, setEmpty and setHasMore. Further pages load when
 * the load-more footer is tapped, not on scroll. Swipe-to-refresh reruns switchType and is enabled
 * only while the first list item is visible.
 */
package com.cytavel.userbundle.business.credit.history;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.userbundle.business.credit.history.adapter.CreditListAdapter;
import com.cytavel.userbundle.business.credit.history.presenter.CreditListPresenter;
import com.cytavel.userbundle.business.credit.history.presenter.CreditListPresenterImpl;
import com.cytavel.userbundle.business.credit.home.model.entity.CreditItem;

import java.util.List;

public class CreditListActivity extends BaseBackActivity implements CreditListPresenter.View {

    private CreditListPresenter presenter;

    @BindView(11384)
    SwipeRefreshLayout refreshLayout;
    @BindView(11260)
    ListView listView;
    @BindView(11380)
    TextView emptyTxtView;


    private CreditListAdapter adapter;
    /**
     * Inflated on the first setHasMore(true) together with its click listener, then reused for
     * later add and remove calls.
     */
    private View footerView;

    /**
     * true opens the full credit list, and false opens only the bad-credit list.
     */
    public static void start(Context context, boolean all) {
        Intent intent = new Intent(context, CreditListActivity.class);
        intent.putExtra("all", all);
        context.startActivity(intent);
    }

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @Override
    public void replaceItems(List<CreditItem> list) {
        // Any running refresh spinner is stopped whenever results arrive.
        refreshLayout.setRefreshing(false);
        // The adapter is created from the first list that arrives; after that its source is
        // swapped and the list is notified to redraw.
        if (adapter == null) {
            adapter = new CreditListAdapter(list);
            listView.setAdapter(adapter);
        } else {
            adapter.updateSource(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setEmpty(boolean isEmpty) {
        // The empty text and the list are shown in turn, so exactly one of them is visible.
        emptyTxtView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void appendItems(List<CreditItem> list) {
        refreshLayout.setRefreshing(false);
        // If no adapter exists yet, the appended page becomes the whole list.
        if (adapter == null) {
            adapter = new CreditListAdapter(list);
            listView.setAdapter(adapter);
        } else {
            adapter.addSource(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setHasMore(boolean b) {
        if (b) {
            if (footerView == null) {
                // Inflated with no parent, because ListView gives footers their own layout
                // parameters when addFooterView is called.
                footerView = LayoutInflater.from(this).inflate(R.layout.footer_load_more, null);
                footerView.setOnClickListener(new View.OnClickListener() {

                    private final DoubleTapCheck tapCheck = new DoubleTapCheck();

                    @Override
                    public void onClick(View v) {
                        // Taps that come too close together are dropped, so one page is not
                        // requested twice.
                        if (!tapCheck.checkNotDoubleTap()) {
                            return;
                        }
                        presenter.loadMore();
                    }
                });
            }
            // The count check stops a repeated setHasMore(true) from adding the footer twice. Any
            // footer present blocks the add.
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
            }
        } else {
            if (footerView != null) {
                // ListView ignores a request to remove a footer that is not attached, so this also
                // works after an earlier removal.
                listView.removeFooterView(footerView);
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_credit_list;
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    protected void init() {
        super.init();
        setUnbinder(ButterKnife.bind(this));
        presenter = new CreditListPresenterImpl(this, this);
        setPresenter(presenter);
        // When the extra is absent, init treats the screen as the full list.
        boolean all = getIntent().getBooleanExtra("all", true);
        presenter.switchType(all);
        listView.setOnScrollListener(scrollListener);
        refreshLayout.setOnRefreshListener(refreshListener);
        // The refresh spinner cycles through these four colours.
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
        // The title and empty text follow the same flag that was passed to switchType above.
        if (all) {
            setTopBarTitle(getString(R.string.title_my_credit));
            emptyTxtView.setText(R.string.info_credit_empty);
        } else {
            setTopBarTitle(getString(R.string.title_my_bad_credit));
            emptyTxtView.setText(R.string.info_bad_credit_empty);
        }
    }


    /**
     * Created along with the activity; refreshLayout and presenter are read only when a refresh
     * fires, after init has bound them.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is hidden at once rather than kept until results or an error arrive.
            refreshLayout.setRefreshing(false);
            // Asks the presenter to reload the list type taken from the intent extra.
            presenter.switchType(getIntent().getBooleanExtra("all", false));
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        // Scroll state changes are not used; only onScroll below matters.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Pull-to-refresh only while the list is scrolled to the top
            refreshLayout.setEnabled(firstVisibleItem == 0);
        }
    };


    @Override
    protected void onDestroy() {
        // The activity drops its presenter reference before running the base teardown.
        presenter = null;
        super.onDestroy();
    }

    /**
     * Besides the base error display, an error also stops the refresh spinner, which would
     * otherwise keep spinning.
     */
    @Override
    public void showError(String error) {
        super.showError(error);
        refreshLayout.setRefreshing(false);
    }
}
