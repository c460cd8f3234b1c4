/*
 * Shows a dialog that lists the coupons of a membership gift, built from a CouponListEntity.
 * newInstance packs the coupons, their count and a link into the arguments. initView sets up the
 * list layout, and onActivityCreated reads the arguments back to fill the header, cap the list
 * height, bind the adapter and wire the buttons. The equity button opens the link with WebStarter
 * and closes the dialog.
 */
package com.cytavel.userbundle.business.vip.refactory.rightdetail

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.hello.pet.R
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.publicbundle.utils.DeviceUtil
import com.cytavel.userbundle.business.vip.refactory.rightdetail.model.CouponEntity
import com.cytavel.userbundle.business.vip.refactory.rightdetail.model.CouponListEntity
import com.cytavel.userbundle.business.vip.refactory.rightdetail.widget.CardSpaceItemDecoration
import com.cytavel.userbundle.business.vip.refactory.vipcenter.BaseDialogFragment
import kotlinx.android.synthetic.main.vip_dialog_coupon_list.*
import kotlinx.android.synthetic.main.vip_dialog_coupon_list.view.*

class CouponListDialogFragment : BaseDialogFragment() {
    private val adapter = CouponAdapter()

    companion object {
        // The keys "couponBean", "couponCount" and "url" must match the reads in
        // onActivityCreated; the count is stored apart from the list, so the two can disagree.
        fun newInstance(couponListEntity: CouponListEntity): CouponListDialogFragment {
            val dialog = CouponListDialogFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList("couponBean", couponListEntity.couponPackages)
            bundle.putInt("couponCount", couponListEntity.couponCount)
            bundle.putString("url", couponListEntity.url)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun setupDialogConfig(dialog: Dialog?) {
        dialog?.let {
            it.window?.setBackgroundDrawableResource(R.color.color_transparent)
        }
        // Touches outside the dialog are ignored, so dismissal comes from the buttons wired below.
        dialog?.setCanceledOnTouchOutside(false)

    }

    override val contentViewId = R.layout.vip_dialog_coupon_list

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        rootView.recyclerView.run {
            layoutManager = LinearLayoutManager(this@CouponListDialogFragment.context)
            addItemDecoration(CardSpaceItemDecoration(10))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            val count = it.getInt("couponCount", 0)
            cardCountTv.text = getString(R.string.vip_coupon_equity_title, count)

            // This check uses the stored count, not the list size. With couponCount 5 the list is
            // fixed at 250 dp and bottomImage is shown, while a count of 3 or fewer keeps the
            // layout's own height.
            if (count > 3) {
                bottomImage.visibility = View.VISIBLE
                //列表过长，控制在固定范围内
                recyclerView.layoutParams.apply {
                    height = DeviceUtil.dpToPx(context, 250f)
                }.let {
                    recyclerView.layoutParams = it
                }
            }
        }
        recyclerView.adapter = adapter
        arguments?.getParcelableArrayList<CouponEntity>("couponBean")?.let {
            adapter.setNewData(it)
        }

        checkEquityView.setOnClickListener {
            arguments?.let {
                val url = it.getString("url")
                // With no url argument the click does nothing and the dialog stays open.
                if (url != null) {
                    WebStarter.create(context)
                            .url(url)
                            .start()
                    dismiss()
                }
            }
        }

        dismissIv.setOnClickListener { dismiss() }
    }
}
