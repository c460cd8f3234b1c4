/*
 * Shows a non-cancel-on-outside dialog that lists coupon prizes handed over through fragment
 * arguments. newInstance packs the prize list, coupon count and link into the arguments, and
 * onActivityCreated reads them back to fill the list and set its height. initView, run first,
 * gives the list its vertical layout and item spacing, so the adapter is attached only later. The
 * check button opens the stored link and closes the dialog; the close icon only dismisses it.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.hello.pet.R
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.publicbundle.utils.DeviceUtil
import com.cytavel.userbundle.business.vip.refactory.rightdetail.widget.CardSpaceItemDecoration
import com.cytavel.userbundle.business.vip.refactory.vipcenter.adapter.VipCouponAdapter
import com.cytavel.userbundle.business.vip.refactory.vipcenter.model.SurpriseRewardEntity
import kotlinx.android.synthetic.main.vip_dialog_coupon_list.*
import kotlinx.android.synthetic.main.vip_dialog_coupon_list.view.*
import java.io.Serializable

class VipCouponListDialogFragment : BaseDialogFragment() {
    private val adapter = VipCouponAdapter()

    override val contentViewId: Int
        get() = R.layout.vip_dialog_coupon_list

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        rootView.recyclerView.layoutManager = LinearLayoutManager(context)
        rootView.recyclerView.addItemDecoration(
                CardSpaceItemDecoration(10)
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            val couponCount = it.getInt("couponCount", 0)
            cardCountTv.text = getString(R.string.vip_home_coupon_equity_title)

            // With more than three coupons the list gets a fixed 250dp height and the bottom image
            // is shown; with 5 coupons the height is fixed, while with 3 or fewer the layout's own
            // height and image visibility are left as they are.
            if (couponCount > 3) {
                bottomImage.visibility = View.VISIBLE
                recyclerView.layoutParams = recyclerView.layoutParams.apply {
                    height = DeviceUtil.dip2px(context, 250f)
                }
            }
        }

        recyclerView.adapter = adapter
        // The safe cast gives null when the key is missing or holds another type, and the adapter
        // then keeps whatever data it had.
        val equities = arguments?.getSerializable("couponBean") as? ArrayList<SurpriseRewardEntity.PrizeItem>
        equities?.let { adapter.setNewData(it) }

        checkEquityView.setOnClickListener {
            openCouponUrl(it)
        }

        dismissIv.setOnClickListener { closeDialog(it) }
    }

    private fun openCouponUrl(view: View) {
        // Without a link the click does nothing and the dialog stays open.
        val url = arguments?.getString("url") ?: return
        WebStarter.from(context).url(url).start()
        dismiss()
    }

    private fun closeDialog(view: View) {
        dismiss()
    }

    override fun setupDialogConfig(dialog: Dialog?) {
        dialog?.window?.setBackgroundDrawableResource(R.color.color_transparent)
        // Outside touches do not close the dialog, so the close icon and the check button are its
        // on-screen exits.
        dialog?.setCanceledOnTouchOutside(false)
    }


    companion object {
        fun newInstance(surpriseReward: SurpriseRewardEntity): VipCouponListDialogFragment {
            val dialog = VipCouponListDialogFragment()
            val bundle = Bundle()
            // These three keys must match the ones read in onActivityCreated and openCouponUrl,
            // where the list is cast back to ArrayList.
            bundle.putSerializable("couponBean", surpriseReward.prizeList as Serializable)
            bundle.putInt("couponCount", surpriseReward.couponNum)
            bundle.putString("url", surpriseReward.url)
            dialog.arguments = bundle
            return dialog
        }
    }
}
