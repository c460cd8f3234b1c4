package com.cytavel.userbundle.business.deposit.view

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CheckListViewTest {

    private lateinit var view: CheckListView
    private val results = mutableListOf<Boolean>()

    @Before
    fun setUp() {
        // As the refund layout declares it: the last reason is the "other" one.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.check_isOther, "true").build()
        view = CheckListView(ApplicationProvider.getApplicationContext<Application>(), attrs)
        view.setItemArrayResId(R.array.deposit_refund)
        view.setItemMsgArrayResId(R.array.deposit_refund_message)
        view.setOnCheckResultListener { results.add(it) }
    }

    @Test
    fun depositRefundReasonsAreCollectedByTheirOneBasedPosition() {
        view.setChecked(true)
        view.onChecked(1, true, "附近车辆太少")
        view.onChecked(0, true, "不再使用")

        assertEquals(mapOf(1 to "不再使用", 2 to "附近车辆太少"), view.resultList.toMap())
        assertEquals(listOf(true, true), results)
    }

    @Test
    fun aRequiredSelectionReportsFalseOnceTheLastReasonIsUnchecked() {
        view.setChecked(true)
        view.onChecked(2, true, "车辆故障多")
        view.onChecked(2, false, "车辆故障多")

        assertTrue(view.resultList.isEmpty())
        assertEquals(listOf(true, false), results)
    }

    @Test
    fun theOtherReasonTakesTheTypedTextAndIsCheckedForLength() {
        // The other item is the last of the four reasons; its message carries the text in brackets.
        view.onChecked(3, true, "其他()")
        view.onOther(3, "车太重")
        assertEquals("其他(车太重)", view.resultList[4])
        assertTrue(view.isOtherOverMaxLength)

        view.onOther(3, "长".repeat(600))
        assertFalse(view.isOtherOverMaxLength)

        view.onOther(3, "")
        assertEquals("其他", view.resultList[4])
    }
}
