package com.cytavel.paybundle.view

import android.app.Activity
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// the pay type picker only ever holds a type that it offers
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EasyBikePayTypeViewTest {

    @Test
    fun withoutAlipayTheChoiceMovesToAnOfferedType() {
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val picker = EasyBikePayTypeView(page)
        val heard = mutableListOf<Int>()
        picker.setOnPayTypeChangeListener { heard += it }

        picker.setPayType(listOf(EasyBikePayTypeView.PAYTYPE_WX, EasyBikePayTypeView.PAYTYPE_BALANCE))

        assertEquals(EasyBikePayTypeView.PAYTYPE_WX, picker.payType)
        assertEquals(EasyBikePayTypeView.PAYTYPE_WX, heard.last())
    }
}
