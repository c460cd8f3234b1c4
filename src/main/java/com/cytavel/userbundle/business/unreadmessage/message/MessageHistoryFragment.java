/*
 * Shows the user's message history as a sectioned list inside a pull-to-refresh layout, with its
 * data loading driven by a presenter. initView builds the presenter, adapter, layout manager and
 * listeners, then asks the presenter for the first page and a refresh; the presenter reports back
 * through the View methods below. showData replaces the list, appendData extends it, and
 * finishRefreshOrLoadMore stops whichever spinner was active. The ButterKnife fields must be bound
 * before initView runs, because it dereferences recycler, refreshLayout and errorReloadTv
 * directly. Hiding the fragment clears the unread-message cache.
 */
package com.cytavel.userbundle.business.unreadmessage.message;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.fragments.BaseFragment;
import com.cytavel.userbundle.business.unreadmessage.CustomLayoutManager;
import com.cytavel.userbundle.business.unreadmessage.MessageReposity;
import com.cytavel.userbundle.business.unreadmessage.adapter.ReadMsgAdapter;
import com.cytavel.userbundle.business.unreadmessage.message.observer.MessageHistoryLoadingObserversHolder;
import com.cytavel.userbundle.business.unreadmessage.message.presenter.MeassageHistoryImp;
import com.cytavel.userbundle.business.unreadmessage.message.presenter.MessageHistroryPresenter;
import com.cytavel.userbundle.business.unreadmessage.model.entity.MessagesInfo;
import com.cytavel.userbundle.business.unreadmessage.model.entity.ReadSection;
import com.cytavel.userbundle.business.unreadmessage.view.EmptyView;
import com.cytavel.userbundle.business.unreadmessage.view.FooterView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MessageHistoryFragment extends BaseFragment implements MessageHistroryPresenter.View {
    
    /**
     * 异常重试按钮
     */
    @BindView(R.id.error_reload_tv)
    TextView errorReloadTv;
    /**
     * Holds ReadSection rows, both section headers and message items, through the adapter.
     */
    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * When setNoticeVisible hides this notice, it puts a footer at the end of the list in its
     * place.
     */
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    
    /**
     * A pull-down here calls presenter.refresh and a pull-up calls presenter.loadMore.
     */
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Overlay toggled by setLoadingVisible, which returns early while this is null, for example
     * after the binding's unbind has cleared it.
     */
    @BindView(R.id.loading_message_view)
    RelativeLayout loadingMessageView;
    
    @BindView(R.id.loading_img)
    ImageView loadingImg;
    
    
    /**
     * Assigned at the top of initView, before any listener that uses it is attached.
     */
    private MessageHistroryPresenter presenter;
    
    private ReadMsgAdapter adapter;
    
    /**
     * Created lazily on the first need and reused, so re-adding it after removeFooter never builds
     * a second instance.
     */
    private FooterView footerView;
    
    /**
     * The adapter shows it when the list is empty, and its retry button is wired in initView.
     */
    private EmptyView emptyView;
    
    /**
     * The arguments bundle is empty; the fragment reads no parameters.
     */
    public static MessageHistoryFragment newInstance() {
        Bundle bundle = new Bundle();
        MessageHistoryFragment fragment = new MessageHistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onFragmentHide() {
        super.onFragmentHide();
        // Each hide drops the cached unread state, so the next load does not reuse it.
        MessageReposity.clearUnreadCache(getContext());
    }
    
    /**
     * True only when exactly one footer is attached, which setNoticeVisible keeps true by adding
     * one only when this returns false.
     */
    private boolean hasFooter() {
        return adapter.getFooterLayoutCount() == 1;
    }
    
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_history_meassge;
    }
    
    @Override
    protected void initView(@Nullable View contentView, @Nullable Bundle savedInstanceState) {
        
        // The presenter is stored locally for the listeners and also passed to the base class
        // through setPresenter.
        setPresenter(presenter = new MeassageHistoryImp(getContext(), this));
        // Starts with null data, so the empty view shows until showData supplies rows.
        adapter = new ReadMsgAdapter(R.layout.user_item_read_meassage, R.layout.readmsg_section_head, null);
        emptyView = new EmptyView(getContext());
        adapter.setEmptyView(emptyView);
        // Stops header views from being drawn together with the empty view.
        adapter.setHeaderAndEmpty(false);
        
        adapter.setClickListener(new ReadMsgAdapter.NoDoubleClickListen() {
            @Override
            public void onItemClick(MessagesInfo info) {
                // Rows with no info are ignored; otherwise only the link and id reach the
                // presenter, which decides what the click does.
                if (info != null) {
                    String url = info.getMsgLinkUrl();
                    String msgId = info.getMsgId();
                    presenter.onMessageClick(url, msgId);
                }
            }
        });
        CustomLayoutManager linearLayoutManager = new CustomLayoutManager(getContext());
        linearLayoutManager.setScrollScale(0.85);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setAdapter(adapter);
        
        // The first-page load is requested before the refresh; both run on every initView.
        presenter.loadFirstPage();
        presenter.refresh();
        
        refreshLayout.setHeaderTriggerRate(0.5f);  //触发刷新距离的比例
        refreshLayout.setFooterTriggerRate(0.5f);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableOverScrollDrag(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.loadMore();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.refresh();
            }
        });
        errorReloadTv.setOnClickListener(new View.OnClickListener() {
            // Each button has its own checker, so a tap on one does not block the other; a false
            // result drops the tap.
            private final DoubleTapCheck tapCheck = new DoubleTapCheck();
            
            @Override
            public void onClick(View view) {
                if (!tapCheck.checkNotDoubleTap()) {
                    return;
                }
                // Observers are told loading has started before the refresh request goes out.
                MessageHistoryLoadingObserversHolder.instance.notifyLoadingStateChanged(true);
                presenter.refresh();
            }
        });
        
        // The empty view's retry repeats the error retry exactly: a double-tap guard, a loading
        // notification, then a refresh.
        TextView emptyRetry = emptyView.findViewById(R.id.empty_reload_tv);
        emptyRetry.setOnClickListener(new View.OnClickListener() {
            private final DoubleTapCheck tapCheck = new DoubleTapCheck();
            
            @Override
            public void onClick(View view) {
                if (!tapCheck.checkNotDoubleTap()) {
                    return;
                }
                MessageHistoryLoadingObserversHolder.instance.notifyLoadingStateChanged(true);
                presenter.refresh();
            }
        });
    }
    
    @Override
    public void showData(List<ReadSection> data) {
        // Replaces every row, so the result of a refresh never mixes with old pages.
        adapter.setNewData(data);
    }
    
    @Override
    public void setListEnabled(boolean enabled) {
    
    }
    
    @Override
    public void hideHint() {
    
    }
    
    @Override
    public void appendData(List<ReadSection> data) {
        // Adds the next page to the end for load-more.
        adapter.addData(data);
    }
    
    @Override
    public void finishRefreshOrLoadMore(boolean refresh) {
        // true ends the pull-down header; false ends the pull-up footer.
        if (refresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }
    
    @Override
    public void removeFooter() {
        // The check keeps the call harmless when no footer is attached.
        if (hasFooter()) {
            adapter.removeAllFooterView();
        }
    }
    
    @Override
    public void showTips(boolean showErrorView) {
    
    }
    
    @Override
    public void setLoadingVisible(boolean visible) {
        if (null == loadingMessageView) {
            return;
        }
        if (visible) {
            loadingMessageView.setVisibility(View.VISIBLE);
            // Spins the image about its own centre, 0 to 360 degrees every 2000 ms, repeating
            // without end at a constant speed.
            RotateAnimation mRotateAnimation = new RotateAnimation(0, 360,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setDuration(2000);
            mRotateAnimation.setRepeatCount(-1);//-1表示设置动画循环播放
            mRotateAnimation.setInterpolator(new LinearInterpolator());//设置匀速旋转
            loadingImg.setAnimation(mRotateAnimation);
        } else {
            // Clearing the animation stops the endless rotation started in the visible branch.
            loadingMessageView.setVisibility(View.GONE);
            loadingImg.clearAnimation();//移除动画
        }
    }
    
    @Override
    public void setNoticeVisible(boolean show) {
        if (show) {
            tvNotice.setVisibility(View.VISIBLE);
        } else {
            tvNotice.setVisibility(View.GONE);
            // Checking hasFooter first means repeated hide calls attach the footer only once.
            if (!hasFooter()) {
                if (null == footerView) {
                    footerView = new FooterView(getContext());
                }
                adapter.addFooterView(footerView);
            }
            
        }
    }
}
