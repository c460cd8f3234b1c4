/*
 * Shows the detail page for one property: a lock message, the levels it applies to in a
 * three-column grid, an HTML description and a gift button. The presenter is built from this
 * fragment's arguments and starts loading in onActivityCreated. It reports back through
 * showProperty, which binds the views, and showGift, which acts on a claimed gift. Hide and show
 * callbacks share one flag, so data is refreshed only when the page comes back after being hidden.
 */
package com.cytavel.userbundle.business.vip.refactory.rightdetail

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.fragments.BaseFragment
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.support.kotlin.extensions.hide
import com.cytavel.support.kotlin.extensions.setVisible
import com.cytavel.support.kotlin.extensions.show
import com.cytavel.userbundle.business.vip.refactory.rightdetail.model.CouponListEntity
import com.cytavel.userbundle.business.vip.refactory.rightdetail.model.GiftEntity
import com.cytavel.userbundle.business.vip.refactory.rightdetail.presenter.RightDetailFragmentPresenter
import com.cytavel.userbundle.business.vip.refactory.rightdetail.presenter.RightDetailFragmentPresenterImp
import com.cytavel.userbundle.business.vip.refactory.rightdetail.widget.GridSpaceItemDecoration
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.PropertyEntity
import com.cytavel.userbundle.business.vip.refactory.vipcenter.utils.HtmlUtils

class RightDetailChildFragment : BaseFragment(), RightDetailFragmentPresenter.View {
    /**
     * Set on hide and cleared on the next show, so the first show after creation does not trigger
     * a refresh.
     */
    private var hiddenByUser = false
    /**
     * Lazy because requireContext and arguments are only usable once the fragment is attached; the
     * first access happens in onActivityCreated.
     */
    private val presenter by lazy {
        RightDetailFragmentPresenterImp(requireContext(), this, arguments)
    }
    private val rangeAdapter = RightRangeAdapter()
    private var buttonView: TextView? = null
    override fun getContentViewId(): Int {
        return R.layout.vip_fragment_right_detail
    }

    /**
     * May stay null if rootView is null, which is why every later use goes through a safe call.
     */
    override fun initView(rootView: android.view.View?, savedInstanceState: Bundle?) {
        buttonView = rootView?.findViewById(R.id.button)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Three columns with a spacing value of 10 passed to the decoration; the adapter is
        // attached here, before any data arrives.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = GridLayoutManager(this@RightDetailChildFragment.context, 3)
            addItemDecoration(GridSpaceItemDecoration(10))
            adapter = rangeAdapter
        }
        presenter.loadBadgeData()
        setPresenter(presenter)
    }

    override fun showProperty(properties: PropertyEntity) {
        // Presenter callbacks can arrive after the fragment is gone, and requireView would throw
        // without a view.
        if (isDetached) {
            return
        }
        // This returns when the view is missing or does not contain lockMsgView, so the
        // requireView calls below cannot fail.
        if (view?.findViewById<android.view.View>(R.id.lockMsgView) == null) {
            return
        }
        requireView().findViewById<android.view.View>(R.id.lockMsgView).setVisible(properties.isLock())
        rangeAdapter.setNewData(properties.applyLevels)
        requireView().findViewById<TextView>(R.id.contentTv)
            .text = HtmlUtils.parseHtmlWithLinks(properties.propDesc)
        // If the gift is not yet taken, the button shows giftCanReceiveBtnTitle and is enabled; if
        // taken, it shows giftReceivedBtnTitle and is disabled.
        if (properties.hasGift()) {
            buttonView?.apply {
                show()
                text = if (!properties.isGiftTaken()) properties.giftCanReceiveBtnTitle else properties.giftReceivedBtnTitle
                isEnabled = !properties.isGiftTaken()
            }
        } else {
            buttonView?.hide()
        }
        // The listener is set even when the button is hidden, and each call replaces it, so a
        // click uses the latest properties. It logs a tracking event with the property name, then
        // asks the presenter to claim the gift.
        buttonView?.setOnClickListener {
            HiUBT.getInstance().trackEvent(
                ClickButtonEvent(
                    "平台", "APP_我的_会员中心新_权益介绍页",
                    "APP_我的_会员中心新_权益介绍页_立即领取"
                ).apply {
                    putBusinessInfo("权益名称", properties.propName)
                }
            )
            presenter.getProperty()
        }
    }

    /**
     * A card opens its targetUrl in a web page. A coupon marks the button as received and shows
     * the coupon dialog. If both are present, both happen.
     */
    override fun showGift(giftEntity: GiftEntity?, entity: PropertyEntity?) {
        giftEntity?.card?.apply {
            WebStarter.with(context)
                .setUrl(targetUrl)
                .start()
        }
        giftEntity?.coupon?.apply {
            buttonView?.isEnabled = false
            buttonView?.text = entity?.giftReceivedBtnTitle
            showCouponDialog(this)
        }
    }

    private fun showCouponDialog(entity: CouponListEntity) {
        // When fragmentManager is null the dialog is silently skipped.
        fragmentManager?.run {
            CouponListDialogFragment.newInstance(entity).show(this, "CouponListDialogFragment")
        }
    }

    override fun onFragmentHide() {
        super.onFragmentHide()
        hiddenByUser = true
    }

    override fun onFragmentShow() {
        super.onFragmentShow()
        if (hiddenByUser) {
            presenter.refreshProperty()
            hiddenByUser = false
        }
    }

    fun onLoadEmpty() {

    }
}
