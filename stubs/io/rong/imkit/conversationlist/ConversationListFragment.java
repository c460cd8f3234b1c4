// Stand-in for RongCloud IMKit 5.x io.rong.imkit.conversationlist.ConversationListFragment (SDK
// not served; there is no IM server): the conversation list screen. Its rows come from the view
// model, reloaded when the screen resumes; a tap opens the conversation through RouteUtils.
package io.rong.imkit.conversationlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.IMManager;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.viewmodel.ConversationListViewModel;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.ViewHolder;

public class ConversationListFragment extends Fragment implements ConversationListAdapter.OnItemClickListener {

    protected View clRootView;
    protected RecyclerView mList;
    protected ConversationListAdapter mAdapter;
    protected ConversationListViewModel mConversationListViewModel;

    /** The adapter of the list; subclasses hand in their own. */
    protected ConversationListAdapter onResolveAdapter() {
        return new ConversationListAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        mList = new RecyclerView(inflater.getContext());
        mList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        root.addView(mList, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        clRootView = root;
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = onResolveAdapter();
        mAdapter.setItemClickListener(this);
        mList.setAdapter(mAdapter);
        mConversationListViewModel = new ViewModelProvider(this).get(ConversationListViewModel.class);
        subscribeUi();
    }

    /** Connects IM again for the signed-in user when the client lost its connection. */
    protected void connectIMIfNeed() {
        IMManager.getInstance().connectIfNeeded();
    }

    /** Shows each new list of the view model. */
    protected void subscribeUi() {
        mConversationListViewModel.conversationListLiveData.observe(getViewLifecycleOwner(),
                list -> mAdapter.setDataCollection(list));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mConversationListViewModel != null) {
            mConversationListViewModel.getConversationList(false, false, 0, 0);
        }
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        BaseUiConversation item = mAdapter.getItem(position);
        if (item != null && item.mCore != null) {
            RouteUtils.routeToConversationActivity(view.getContext(),
                    item.mCore.getConversationType(), item.mCore.getTargetId());
        }
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        return false;
    }
}
