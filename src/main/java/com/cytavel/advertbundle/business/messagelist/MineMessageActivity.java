/*
 * Shows the user's message list with pull-to-refresh. init wires up the list, creates
 * MineMessagePresenterImpl and asks for the first load. The presenter reports back through
 * showMessages, showEmptyState, showLoadError and showError. The adapter is created on the first
 * delivery, and later batches reach it through addSource; each pull calls loadMessages again. Item
 * taps are filtered by DoubleTapCheck, and only messages marked clickable with a non-empty URL are
 * opened.
 */
package com.cytavel.advertbundle.business.messagelist;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hello.pet.R;
import com.cytavel.advertbundle.business.messagelist.adapter.MessageInfoAdapter;
import com.cytavel.advertbundle.business.messagelist.model.entity.MineMessage;
import com.cytavel.advertbundle.business.messagelist.presenter.MineMessagePresenter;
import com.cytavel.advertbundle.business.messagelist.presenter.MineMessagePresenterImpl;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.business.view.PullListView;

import java.util.ArrayList;

public class MineMessageActivity extends BaseBackActivity implements MineMessagePresenter.View {
    private PullListView listView;
    private TextView emptyView;
    private MessageInfoAdapter adapter;
    private MineMessagePresenter presenter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MineMessageActivity.class));
    }

    @Override
    public int getTopBarId() {
        return R.id.top_bar;
    }

    @Override
    protected int getContentView() {
        return R.layout.ad_activity_mine_message;
    }

    @Override
    protected void init() {
        super.init();
        emptyView = (TextView) findViewById(R.id.message_empty_tv);
        listView = (PullListView) findViewById(R.id.mine_message_lv);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Kept as a field of the listener so that the same checker sees every tap, which lets
            // it compare one tap with the previous one.
            private final DoubleTapCheck tapCheck = new DoubleTapCheck();
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long position) {
                if(!tapCheck.checkNotDoubleTap()) return;

                // The list has no adapter until showMessages runs, so any item click happens only
                // after adapter has been assigned.
                MineMessage message = (MineMessage) adapter.getItem(index);
                if (message != null && message.getCanClick() && !TextUtils.isEmpty(message.getUrl()))
                    presenter.openMessage(message);
            }
        });

        presenter = new MineMessagePresenterImpl(this, this);
        setPresenter(presenter);
        presenter.loadMessages();
        listView.setOnPullToRefreshListener(pullToRefreshListener);
    }

    private PullListView.OnPullToRefreshListener pullToRefreshListener = new PullListView.OnPullToRefreshListener() {
        @Override
        public void onPull() {
            presenter.loadMessages();
        }

        @Override
        public void onRefreshEnabled(boolean enable) {

        }
    };

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // adapter stays null until the first showMessages, so a low-memory callback before then
        // has nothing to clear.
        if (adapter != null) {
            adapter.clearImageMemory();
        }
    }

    @Override
    public void showMessages(ArrayList<MineMessage> messages) {
        if (adapter == null) {
            adapter = new MessageInfoAdapter(this, messages);
            listView.setAdapter(adapter);
        } else {
            // Later batches go to the existing adapter through addSource instead of a new adapter,
            // and notifyDataSetChanged then redraws the rows.
            adapter.addSource(messages);
            adapter.notifyDataSetChanged();
        }
        // Ends the pull indicator for both the first load and every later pull.
        listView.onPullFinish();

    }

    @Override
    public void showEmptyState(boolean isShow) {
        emptyView.setVisibility(isShow? View.VISIBLE:View.GONE);
    }

    @Override
    public void showLoadError() {
        // A load error appears as the list's no-more-data state rather than as a message.
        listView.onPullNoMoreData();
    }

    @Override
    public void showError(String errorMessage) {
        super.showError(errorMessage);
        // Also ends the pull, so a failed refresh does not leave the list stuck mid-pull.
        listView.onPullFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter = null;
    }
}
