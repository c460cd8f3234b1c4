package com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.view

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.entity.AwardBean
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.entity.RedPacketPageContentBean
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.view.adapter.FallRedPacketListAdapter
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FallRedPacketDialogTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private class Clicks : FallRedPacketDialog.FallRedPacketDialogClickListener {
        val received = mutableListOf<Triple<Boolean, Boolean?, String?>>()
        var refused = 0
        override fun onCloseDialog() {}
        override fun onRefuse(isReceived: Boolean) { refused++ }
        override fun onReceive(isReceived: Boolean, hasReuseBtn: Boolean?, url: String?) {
            received += Triple(isReceived, hasReuseBtn, url)
        }
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {}
    }

    private fun show(content: RedPacketPageContentBean, clicks: Clicks, auto: Boolean = false): FallRedPacketDialog =
        FallRedPacketDialog.Builder(activity)
            .setPageContent(content)
            .setAutoSendPrize(auto)
            .setFallRedPacketDialogClickListener(clicks)
            .create().also { it.show() }

    @Test
    fun receivingPacketThenClosesWithTheServersAfterAction() {
        val clicks = Clicks()
        val dialog = show(RedPacketPageContentBean(showTemporary = true, afterReceiveAction = "1", afterAppLink = "https://a/use"), clicks)
        val receive = dialog.findViewById<AppCompatTextView>(R.id.receiveBtn)
        assertEquals("恭喜获得红包", dialog.findViewById<AppCompatTextView>(R.id.dialogTitleView).text.toString())
        assertEquals("立即领取", receive.text.toString())
        assertEquals(View.VISIBLE, dialog.findViewById<AppCompatTextView>(R.id.refuseBtn).visibility)

        receive.performClick()
        // receiving waits for the server: the dialog stays until upDateDialogInfo
        assertEquals(listOf(Triple(false, true, "https://a/use")), clicks.received)
        assertTrue(dialog.isShowing)
        dialog.upDateDialogInfo()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun stayingOpenAfterReceiveSwitchesButtonsToUse() {
        val clicks = Clicks()
        val dialog = show(RedPacketPageContentBean(showTemporary = true, afterBtnText = null), clicks)
        dialog.upDateDialogInfo()
        assertTrue(dialog.isShowing)
        assertEquals("去使用", dialog.findViewById<AppCompatTextView>(R.id.receiveBtn).text.toString())
        assertEquals("暂不使用", dialog.findViewById<AppCompatTextView>(R.id.refuseBtn).text.toString())
    }

    @Test
    fun withoutTemporaryOptionOrWhenSentAutomaticallyOnlyCloseIconLeads() {
        val single = show(RedPacketPageContentBean(showTemporary = false), Clicks())
        assertEquals(View.GONE, single.findViewById<AppCompatTextView>(R.id.refuseBtn).visibility)
        assertEquals(View.VISIBLE, single.findViewById<AppCompatImageView>(R.id.dialogCloseView).visibility)
        single.dismiss()
        val auto = show(RedPacketPageContentBean(showTemporary = true), Clicks(), auto = true)
        assertEquals(View.GONE, auto.findViewById<View>(R.id.layoutBtn).visibility)
        assertEquals(View.VISIBLE, auto.findViewById<AppCompatImageView>(R.id.dialogCloseView).visibility)
    }

    private fun bind(award: AwardBean, auto: Boolean = false): View {
        val adapter = FallRedPacketListAdapter(listOf(award), auto)
        val parent = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)
        return holder.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun awardFaceValuesByCouponType() {
        // cash coupon with a decimal worth and a threshold, valid today
        bind(AwardBean(couponType = 1, worth = BigDecimal("12.5"), couponThreshold = BigDecimal("30"), validTime = 0)).run {
            assertEquals("12", text(R.id.money))
            assertEquals(".5元", text(R.id.moneyPrefix))
            assertEquals("满30元可用", text(R.id.maxDiscount))
            assertEquals("当日有效", text(R.id.validityDate))
            assertEquals(View.GONE, findViewById<FrameLayout>(R.id.tvGoToUse).visibility)
        }
        // discount coupon: no cap hides the cap label
        bind(AwardBean(couponType = 2, discount = BigDecimal("8"), validTime = 7), auto = true).run {
            assertEquals("8", text(R.id.money))
            assertEquals("折", text(R.id.moneyPrefix))
            assertEquals(View.GONE, findViewById<TextView>(R.id.maxDiscount).visibility)
            assertEquals("7天内有效", text(R.id.validityDate))
            assertEquals(View.VISIBLE, findViewById<FrameLayout>(R.id.tvGoToUse).visibility)
        }
        // variable face value shows its upper bound
        bind(AwardBean(couponType = 1, worthSettingType = 3, upperWorth = "20")).run {
            assertEquals("20", text(R.id.money))
            assertEquals("元", text(R.id.moneyPrefix))
            assertEquals("最高可得", text(R.id.maxDiscount))
        }
    }
}
