package com.cytavel.advertbundle.interact.adverts.redpackage

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cytavel.advertbundle.interact.interfces.IDialogDismissResultAdapter
import com.cytavel.advertbundle.interact.interfces.IOnAdvertResultAdapter
import com.cytavel.advertbundle.interact.interfces.IOnDialogInteractiveListener
import com.cytavel.advertbundle.interact.interfces.IOnDialogListener
import com.cytavel.advertbundle.operationdialog.basedialog.OperationDialog
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.entity.AwardBean
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.model.entity.NewPageContentBean
import com.cytavel.advertbundle.operationdialog.dialogfactory.fallredpacket.view.NewRedPacketDialog
import com.cytavel.advertbundle.operationdialog.LoadDialogCallBack
import com.cytavel.advertbundle.ubt.UbtModel
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RedPackageDialogAdapterTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private class Clicks : NewRedPacketDialog.FallRedPacketDialogClickListener {
        val received = mutableListOf<Triple<Boolean, Boolean?, String?>>()
        val items = mutableListOf<Int>()
        override fun onCloseDialog() {}
        override fun onRefuse(isReceived: Boolean) {}
        override fun onReceive(isReceived: Boolean, hasReuseBtn: Boolean?, url: String?) {
            received += Triple(isReceived, hasReuseBtn, url)
        }
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            items += position
        }
    }

    private class Operation(context: Activity) : OperationDialog(context) {
        override fun loadDialog(callBack: LoadDialogCallBack?) {}
        override fun createUbtModel() = UbtModel(null, "test")
    }

    private fun show(content: NewPageContentBean, clicks: Clicks, awards: List<AwardBean>): NewRedPacketDialog =
        NewRedPacketDialog.Builder(activity)
            .setPageContent(content)
            .setAwardList(awards)
            .setFallRedPacketDialogClickListener(clicks)
            .create().also { it.show() }

    private fun NewRedPacketDialog.row(position: Int): View {
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        ShadowLooper.idleMainLooper()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun receivedCouponsReplaceTheListAndTheReceiveResultReachesTheAdvertListener() {
        val clicks = Clicks()
        val coupon = AwardBean(awardType = 1, unit = 1, worth = BigDecimal("5"), propertyName = "骑行券")
        val dialog = show(NewPageContentBean(redPackType = "twoBtn", getBtnAfterAppLink = "https://a/use"), clicks, listOf(coupon))
        val operation = Operation(activity).apply { this.dialog = dialog }
        var result: Boolean? = null
        RedPackageDialogAdapter(operation).apply {
            setInteractiveListener(object : IOnDialogInteractiveListener {
                override fun onResult(adapter: IOnAdvertResultAdapter) { result = adapter.isSuccess() }
            })
        }.show(activity)

        assertEquals(View.VISIBLE, dialog.findViewById<AppCompatTextView>(R.id.refuseBtn).visibility)
        dialog.row(0).run {
            assertEquals("¥", findViewById<TextView>(R.id.moneyPrefix).text.toString())
            assertEquals("骑行券", findViewById<TextView>(R.id.title).text.toString())
            assertEquals(View.GONE, findViewById<FrameLayout>(R.id.tvGoToUse).visibility)
        }
        dialog.findViewById<AppCompatTextView>(R.id.receiveBtn).performClick()
        assertEquals(listOf(Triple(false, true, "https://a/use")), clicks.received)

        // the server answered: the received coupon can be used, the buttons switch to "use"
        dialog.upDateDialogInfo(listOf(coupon.copy(hasReceived = true, targetUrl = "https://a/coupon")))
        dialog.getRecieveCallback()!!.onResponse(true)
        assertEquals(true, result)
        assertTrue(dialog.isShowing)
        assertEquals("去使用", dialog.findViewById<AppCompatTextView>(R.id.receiveBtn).text.toString())
        dialog.row(0).findViewById<FrameLayout>(R.id.tvGoToUse).run {
            assertEquals(View.VISIBLE, visibility)
            performClick()
        }
        assertEquals(listOf(0), clicks.items)
    }

    @Test
    fun afterActionOneClosesOnReceiveAndOneButtonPacketsOfferOnlyTheCloseIcon() {
        val dialog = show(NewPageContentBean(getBtnAction = "1"), Clicks(), listOf(AwardBean()))
        assertEquals(View.GONE, dialog.findViewById<AppCompatTextView>(R.id.refuseBtn).visibility)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.dialogCloseView).visibility)
        dialog.upDateDialogInfo(listOf(AwardBean(hasReceived = true)))
        assertFalse(dialog.isShowing)
    }

    // A loaded packet is handed over unshown: the adapter shows it, and the caller hears of the dismissal when the user closes it.
    @Test
    fun theAdapterShowsTheLoadedPacketAndReportsItsDismissalWhenTheUserClosesIt() {
        val dialog = NewRedPacketDialog.Builder(activity)
            .setPageContent(NewPageContentBean(getBtnAction = "1")).setAwardList(listOf(AwardBean())).create()
        val events = mutableListOf<String>()
        val adapter = RedPackageDialogAdapter(Operation(activity).apply { this.dialog = dialog }).apply {
            setDialogListener(object : IOnDialogListener {
                override fun onDismiss() { events += "dismissed" }
                override fun onDismissResult(result: IDialogDismissResultAdapter) {}
            })
            show(activity)
        }
        ShadowLooper.idleMainLooper()
        assertTrue(adapter.isShowing())
        assertEquals(emptyList<String>(), events)

        dialog.findViewById<View>(R.id.dialogCloseView).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(adapter.isShowing())
        assertEquals(listOf("dismissed"), events)
    }
}
