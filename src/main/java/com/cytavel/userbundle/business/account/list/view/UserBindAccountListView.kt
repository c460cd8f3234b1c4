/*
 * A LinearLayout that shows the user's bound payment accounts in a RecyclerView, with an add-more
 * footer and a close button, and passes selection, deletion, add-more and close events to
 * listeners. Construction inflates the layout and sets up the RecyclerView, but no rows appear
 * until setList builds the adapter. The adapter's child clicks come back to onItemChildClick. A
 * delete calls the platform API off the main thread, and only on success removes the row on the
 * main thread and reports the deleted item together with the new first item.
 */
package com.cytavel.userbundle.business.account.list.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseQuickAdapter
import com.hello.pet.R
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.networking.http.core.EmptyData
import com.cytavel.networking.http.core.callback.ApiObserver
import com.cytavel.publicbundle.utils.EmptyUtils
import com.cytavel.userbundle.business.account.list.adapter.UserBindAccountListAdapter
import com.cytavel.userbundle.business.account.model.api.DeleteAccountRequest
import com.cytavel.userbundle.business.account.model.entity.UserPayAccountInfoBean
import com.cytavel.userbundle.business.account.model.service.UserAccountService
import com.cytavel.userbundle.net.UserNetClient

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserBindAccountListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr),
    BaseQuickAdapter.OnItemChildClickListener {

    private lateinit var mContext: Context;
    /**
     * Assigned only in setList, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: UserBindAccountListAdapter;

    /**
     * Public, so callers can assign it directly or through setOnAccountSelectListener; while it is
     * null, select, delete and add-more events are dropped.
     */
    var mAccountSelectListener: OnAccountSelectListener? = null;

    private var mCloseClickListener: OnCloseClickListener? = null;

    init {
        init(context);
    }

    private fun getMoreView(mContext: Context): View {
        return LayoutInflater.from(mContext)
            .inflate(R.layout.user_item_bind_account_add_more_view, null)
    }


    private fun init(context: Context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.user_bind_account_list, this)
        initRvAdapter()
        // The lambda reads mCloseClickListener at click time, so a listener registered after
        // construction still receives the click.
        findViewById<ImageView>(R.id.closeIv)
            .setOnClickListener {
                mCloseClickListener?.onCloseClick()
            }
    }

    private fun initRvAdapter() {
        findViewById<RecyclerView>(R.id.mRv).apply {
            layoutManager = LinearLayoutManager(mContext)
        }
        (findViewById<RecyclerView>(R.id.mRv).itemAnimator as SimpleItemAnimator?)?.apply {
            supportsChangeAnimations = false
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        adapter as UserBindAccountListAdapter
        // The bean is captured at click time and passed to onItemDeleteClick later, after the
        // asynchronous delete returns.
        val item = adapter.data[position]
        when (view.id) {
            R.id.itemViewRl -> {
                //选中某张卡
                mAccountSelectListener?.onItemClick(item)
            }
            R.id.itemDeleteTv -> {
                //删除某张卡
                val userAccountService =
                    UserNetClient.instance.createPlatformService(
                        UserAccountService::class.java)
                // The request pairs the clicked card's guid with the logged-in user's guid read
                // from the local database accessor.
                val request = DeleteAccountRequest()
                request.cardGuid = EmptyUtils.checkString(item.guid)
                request.guid = DBAccessor.getInstance().userAccessor.guid
                // The request runs on the IO scheduler and the result is observed on the main
                // thread, so the adapter is only changed on the UI thread.
                userAccountService.deleteAccount(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ApiObserver<EmptyData>() {
                        override fun onApiSuccess(data: EmptyData?) {
                            super.onApiSuccess(data)
                            //删除成功，需要通知删除
                            if (position >= 0 && position < adapter.data.size) {
                                adapter.remove(position)
                                // Example: deleting A from [A, B, C] leaves [B, C] and reports B;
                                // deleting the only item leaves an empty list and reports null.
                                var nextData: UserPayAccountInfoBean? = null
                                if (adapter.data.size > 0) {
                                    nextData = adapter.data[0]
                                }
                                mAccountSelectListener?.onItemDeleteClick(item, nextData)
                                adapter.notifyDataSetChanged()
                            }
                        }

                        // With these empty overrides, a failed delete or an invalid login leaves
                        // the list as it was and calls no listener.
                        override fun notLoginOrTokenInvalid() {
                        }

                        override fun onApiFailed(code: Int, msg: String?) {
                        }
                    })

            }
        }
    }

    /**
     * Each call builds a new adapter around the given list, replacing any earlier adapter and its
     * footer.
     */
    fun setList(mutableList: MutableList<UserPayAccountInfoBean>) {
        mAdapter = UserBindAccountListAdapter(mutableList)
        mAdapter.setOnItemChildClickListener(this);
        //是否添加更多按钮（页面最底部）
        getMoreView(mContext)?.run {
            // Guards against adding a second footer to the same adapter.
            if (mAdapter.footerLayoutCount == 0) {
                mAdapter.addFooterView(this)
            }
            // Clicking the footer calls onMoreClick.
            setOnClickListener {
                //添加更多
                mAccountSelectListener?.onMoreClick()
            }
        }
        findViewById<RecyclerView>(R.id.mRv).adapter = mAdapter
    }


    /**
     * onItemDeleteClick is called only after the server confirms the delete; firstData is the new
     * first item, or null when the list is now empty.
     */
    interface OnAccountSelectListener {
        /*
        *选中某张卡
        * */
        fun onItemClick(data: UserPayAccountInfoBean)

        /*
        *删除某张卡
        * */
        fun onItemDeleteClick(deleteData: UserPayAccountInfoBean, firstData: UserPayAccountInfoBean?)

        /*
        *添加更多支付方式
        * */
        fun onMoreClick()

    }

    fun setOnAccountSelectListener(accountSelectListener: OnAccountSelectListener) {
        this.mAccountSelectListener = accountSelectListener;
    }

    fun setOnCloseClickListener(closeClickListener: OnCloseClickListener) {
        this.mCloseClickListener = closeClickListener
    }


    /**
     * Fired by clicks on closeIv, which is wired in init.
     */
    interface OnCloseClickListener {
        /*
        * 关闭弹窗
        * */
        fun onCloseClick();
    }
}
