/*
 * Shows a bottom-sheet dialog of payment channels and reports the channel the user picks through a
 * callback. show() splits the request's channels into a visible list and a folded list, finds the
 * checked row, builds the view and adapter, and then opens the dialog. Row clicks, sub-channel
 * picks and instalment picks all end in onChannelSelected, which invokes the stored callback and
 * dismisses. The view and dialog are created once and reused, while the request, callback and both
 * lists are replaced on each show().
 */
package com.cytavel.allpay.precashier.helper

import android.app.Activity
import com.hello.pet.R
import com.cytavel.allpay.paycomponent.adapter.HelloPayTypeAdapter
import com.cytavel.allpay.paycomponent.model.entity.PayTypeBean
import com.cytavel.allpay.paycomponent.model.entity.PayTypeData
import com.cytavel.allpay.paycomponent.view.BottomDialog
import com.cytavel.allpay.precashier.entity.PreCashierDialogRequest
import com.cytavel.allpay.precashier.ubt.PreCashierTracker
import com.cytavel.allpay.precashier.view.PreCashierView
import java.lang.ref.WeakReference

class PreCashierDialogHelper {

    private var request: PreCashierDialogRequest? = null
    private var activityRef: WeakReference<Activity>? = null
    private var itemCallback: ((PayTypeBean?) -> Unit)? = null
    private var selectedIndex: Int = -1
    /**
     * Rows handed to the adapter; the adapter is built on this same list, so later inserts and
     * check changes land here.
     */
    private val payTypeList: MutableList<PayTypeBean> = ArrayList()
    /**
     * Folded channels, added to the adapter only when the "more channels" view is tapped.
     */
    private val moreChannelList: MutableList<PayTypeBean> = ArrayList()

    private var cashierView: PreCashierView? = null
    private var dialog: BottomDialog? = null

    fun show(
        context: Activity,
        request: PreCashierDialogRequest,
        callback: (PayTypeBean?) -> Unit
    ) {

        // An unavailable request skips the dialog and returns the request's current selection at
        // once.
        if (!request.isAvailable()) {
            callback(request.selectedChannel)
            return
        }

        this.itemCallback = callback
        this.payTypeList.clear()
        this.moreChannelList.clear()
        this.request = request

        // An available request is assumed to carry channel data and a channel list; if either is
        // null, these lines throw.
        val payTypeData = request.payChannelData!!
        val channelList = payTypeData.channelList!!

        val dataHelper = PreCashierDataHelper

        val amount = request.preCashierRequest?.amount ?: ""
        // A missing or empty amount becomes "0", e.g. null becomes "" and then "0"; this value is
        // used both for classifying and for the balance checks on click.
        val payAmount = if (amount.isEmpty()) "0" else amount

        dataHelper.classifyChannels(
            context = context,
            selectedChannel = request.selectedChannel!!,
            channelList = channelList,
            showList = payTypeList,
            foldList = moreChannelList,
            payMoney = payAmount
        )

        // This index refers to the shown list and is used below as an adapter position, and
        // -1 means nothing is checked.
        selectedIndex = dataHelper.findCheckedIndex(payTypeList)

        initPreCashierView(context, payAmount, payTypeData)
        initDialog(context)
        showDialog()
    }

    private fun initDialog(context: Activity) {
        if (dialog == null) {
            dialog = BottomDialog(context, R.style.payDialog)
        }
    }

    private fun initPreCashierView(context: Activity, amount: String, payTypeData: PayTypeData) {
        if (cashierView == null) {
            cashierView = PreCashierView(context)
        }

        val adapter = HelloPayTypeAdapter(amount, payTypeList, 2)
        adapter.setOnItemClickListener { _, _, position ->
            val item: PayTypeBean = adapter.getItem(position) ?: return@setOnItemClickListener
            // A balance channel that cannot cover the amount ignores the click and leaves the
            // dialog open.
            if (item.isBalanceChannel() && !item.isBalanceEnough(amount)) {
                return@setOnItemClickListener
            }

            // A channel with sub-channels only expands or collapses while none of them is checked;
            // the actual pick arrives through onSubChannelSelected.
            if (!item.subChannelList.isNullOrEmpty()) {
                val checkedSubChannel = item.subChannelList?.firstOrNull { it.isCheck }
                if (checkedSubChannel == null) {
                    val type = adapter.getData()[position]
                    type.isSubChannelShow = !type.isSubChannelShow
                    adapter.notifyItemChanged(position)
                }
                return@setOnItemClickListener
            }

            // Instalment channels are reported through onFqSelected, not through a row click.
            if (!item.fqInfos.isNullOrEmpty()) {
                return@setOnItemClickListener
            }

            // Clicking the already selected row skips the check swap but is still reported below.
            if (selectedIndex != position) {
                item.isCheck = true
                // The bounds check covers -1, meaning nothing was checked, and any index past the
                // current rows.
                if (selectedIndex >= 0 && selectedIndex <= adapter.getData().size - 1) {
                    val oldItem = adapter.getItem(selectedIndex)
                    oldItem?.apply {
                        isCheck = false
                        // Clears the old row's sub-channel and instalment picks, so only the new
                        // row keeps a selection.
                        resetChecks(this)
                    }
                }

                selectedIndex = position
            }

            onChannelSelected(item)
        }

        adapter.onSubChannelSelected = { position ->
            onChannelSelected(adapter.getItem(position))
        }

        adapter.onFqSelected = { position ->
            val selectedChannel = adapter.getItem(position)
            selectedChannel?.isCheck = true
            onChannelSelected(selectedChannel)
        }

        cashierView?.apply {
            setListAdapter(adapter)

            if (moreChannelList.isNotEmpty()) {
                setMorePayChannelView(
                    payTypeData.hasActivityPop,
                    payTypeData.moreChannelTip ?: "",
                    payTypeData.foldPromptTag ?: ""
                )
                onMorePayChannelViewClickListener = { _ ->
                    appendMoreChannels(adapter)
                }
            }

            onCancelListener = {
                dismissDialog()
            }

            load(selectedIndex)
        }
    }

    private fun appendMoreChannels(adapter: HelloPayTypeAdapter) {
        for (payType in moreChannelList) {
            // Inserts in list order, so each stored position is an index into the list as grown by
            // the earlier inserts.
            adapter.addData(payType.position, payType)
        }
    }

    private fun resetChecks(entity: PayTypeBean) {
        if (!entity.subChannelList.isNullOrEmpty()) {
            entity.subChannelList?.forEach {
                it.isCheck = false
            }
        }

        if (!entity.fqInfos.isNullOrEmpty()) {
            entity.fqInfos?.forEach {
                it.selected = false
            }
        }
    }

    private fun showDialog() {
        val context = activityRef?.get()
        if (context != null && context.isDestroyed) {
            return
        }

        if (context != null && context.isFinishing) {
            return
        }

        // A dialog that is already open is left as is, and its content view is not replaced.
        if (dialog?.isShowing == true) {
            return
        }

        val currentView = cashierView ?: return
        try {
            dialog?.setContentView(currentView)
            dialog?.show()
            PreCashierTracker.preCashierDialogPage(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun dismissDialog() {
        val context = activityRef?.get()
        if (context != null && context.isDestroyed) {
            return
        }

        if (context != null && context.isFinishing) {
            return
        }

        // The close event is tracked only when the dialog is actually showing, so a repeated
        // dismiss logs nothing.
        if (dialog?.isShowing == true) {
            try {
                PreCashierTracker.preCashierDialogPage(false)
                dialog?.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A null item, e.g. when getItem finds no row, still closes the dialog but does not call back.
     */
    private fun onChannelSelected(item: PayTypeBean?) {
        item?.let {
            itemCallback?.invoke(it)
            PreCashierTracker.preCashierDialogItemClick()
        }
        dismissDialog()
    }
}
