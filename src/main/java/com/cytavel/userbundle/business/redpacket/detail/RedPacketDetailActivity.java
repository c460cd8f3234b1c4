/*
 * Shows the paged list of red packet records. init binds the views, creates the presenter and
 * starts the first load, and each pull asks the presenter for more. Records the presenter returns
 * are appended to the adapter, and the pull state is ended on records, on error or when there is
 * no more data. Tapping an item that has a failure reason opens a dialog, and the link in the
 * empty state opens the main scheme and closes this screen.
 */
package com.cytavel.userbundle.business.redpacket.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.business.view.PullListView;
import com.cytavel.userbundle.business.redpacket.detail.adapter.RedPacketDetailAdapter;
import com.cytavel.userbundle.business.redpacket.detail.model.entity.RedPacketDetailInfo;
import com.cytavel.userbundle.business.redpacket.detail.presenter.RedPacketDetailPresenter;
import com.cytavel.userbundle.business.redpacket.detail.presenter.RedPacketDetailPresenterImpl;
import com.cytavel.userbundle.business.scheme.config.UserSchemeConfig;

import java.util.ArrayList;
import java.util.List;

public class RedPacketDetailActivity extends BaseBackActivity implements RedPacketDetailPresenter.View {

    @BindView(R.id.redpacket_detail_lv)
    PullListView detailListView;
    @BindView(R.id.detail_empty_llt)
    LinearLayout emptyLltView;

    private RedPacketDetailPresenter presenter;
    private RedPacketDetailAdapter adapter;

    /**
     * Each pull only calls loadRecords; the presenter decides which page comes next, and
     * onRefreshEnabled is ignored.
     */
    private PullListView.OnPullToRefreshListener pullListener = new PullListView.OnPullToRefreshListener() {
        @Override
        public void onPull() {
            presenter.loadRecords();
        }

        @Override
        public void onRefreshEnabled(boolean enabled) {
        }
    };

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RedPacketDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showRecords(List<RedPacketDetailInfo> records) {
        // Records are appended, not replaced, so each page adds to the earlier ones; a null list
        // leaves the adapter alone but still ends the pull state.
        if (records != null) {
            adapter.addSource(records);
            adapter.notifyDataSetChanged();
        }
        detailListView.onPullFinish();
    }

    @Override
    public void showEmpty(boolean empty) {
        // The list and the empty layout are always shown one at a time, never together.
        detailListView.setVisibility(empty ? android.view.View.GONE : android.view.View.VISIBLE);
        emptyLltView.setVisibility(empty ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @Override
    public void showNoMoreData() {
        detailListView.onPullNoMoreData();
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_redpacket_detail;
    }

    @Override
    protected void init() {
        super.init();
        // The unbinder is handed to the base activity, which then owns it.
        setUnbinder(ButterKnife.bind(this));
        presenter = new RedPacketDetailPresenterImpl(this, this);
        setPresenter(presenter);
        detailListView.setOnPullToRefreshListener(pullListener);
        presenter.loadRecords();
        topBar.setBottomSplit(false);
        // The adapter starts with an empty list and grows only through showRecords.
        adapter = new RedPacketDetailAdapter(this, new ArrayList<RedPacketDetailInfo>());
        adapter.setOnItemClickListener(new RedPacketDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RedPacketDetailInfo info) {
                // Items without a failure reason do nothing when tapped; the reason and the rule
                // URL go to the dialog.
                if (!TextUtils.isEmpty(info.getFailReason())) {
                    ReasonDialog dialog = new ReasonDialog(RedPacketDetailActivity.this, info.getFailReason(), info.getRuleUrl());
                    dialog.show();
                }
            }
        });
        detailListView.setAdapter(adapter);
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void showError(String errorMessage) {
        super.showError(errorMessage);
        // Ends the pull state so a failed load does not leave the list waiting.
        detailListView.onPullFinish();
    }

    @OnClick(R.id.detail_empty_tv)
    public void onDetailClick() {
        try {
            // If parsing or starting the activity throws, the exception is printed and finish is
            // skipped, so the screen stays open.
            Uri uri = Uri.parse(UserSchemeConfig.MAIN);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
