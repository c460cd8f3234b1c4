package com.cytavel.advertbundle.business.bikecollectcard.opencard.view

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cytavel.advertbundle.business.bikecollectcard.opencard.model.entity.CardInfo
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CollectCardViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun collectedCardsShowTheirCountAndAnEmptySlotTheBundledCard() {
        val view = CollectCardView(activity)
        view.setCardInfo(arrayListOf(CardInfo("a", 1), CardInfo("a", 1), CardInfo("a", 1)), null)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.view_card_count_llt).visibility)
        assertEquals("3", view.findViewById<TextView>(R.id.view_card_count).text.toString())

        val empty = CollectCardView(activity)
        empty.setCardInfo(arrayListOf(), null)
        assertEquals(View.INVISIBLE, empty.findViewById<View>(R.id.view_card_count_llt).visibility)
        val picture = empty.findViewById<ImageView>(R.id.view_card_img).drawable
        assertEquals(R.drawable.ad_x_card, shadowOf(picture).createdFromResId)
    }
}
