package com.cytavel.advertbundle.ads.homepage.giftcard.adapter

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.advertbundle.ads.homepage.giftcard.model.entity.NewAwardBean
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewGiftAdapterTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun rows(received: Boolean, vararg awards: NewAwardBean): List<View> {
        val adapter = NewGiftAdapter()
        val parent = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        parent.adapter = adapter
        adapter.updateData(received, awards.toList())
        return awards.indices.map { position ->
            adapter.createViewHolder(parent, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
        }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun giftCardShowsCountsAndOffersUseOnlyForReceivedUnusedCoupons() {
        val (unused, used) = rows(
            true,
            NewAwardBean(comments = "5元", propertyName = "骑行券", amount = 3),
            NewAwardBean(comments = "8折", propertyName = "折扣券", amount = 1, offerUsed = true)
        )
        assertEquals("5元", unused.text(R.id.cardTitleView))
        assertEquals("骑行券x3", unused.text(R.id.cardSubtitleView))
        assertEquals("去使用", unused.text(R.id.tvGoToUseView))
        assertEquals("折扣券", used.text(R.id.cardSubtitleView))
        assertEquals("已使用", used.text(R.id.tvGoToUseView))
        assertEquals(View.VISIBLE, used.findViewById<View>(R.id.tvGoToUseView).visibility)

        // before receiving, no coupon offers a use button
        val (notReceived) = rows(false, NewAwardBean(propertyName = "骑行券", amount = 1))
        assertEquals(View.GONE, notReceived.findViewById<View>(R.id.tvGoToUseView).visibility)
    }
}
