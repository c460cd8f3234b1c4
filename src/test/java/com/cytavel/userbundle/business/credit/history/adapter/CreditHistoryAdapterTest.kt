package com.cytavel.userbundle.business.credit.history.adapter

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.userbundle.business.credit.history.model.entity.NewCredit
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreditHistoryAdapterTest {

    private fun credit(slogan: String, score: Int, change: Int) = NewCredit().apply {
        this.slogan = slogan
        bzDate = "2026-12-01"
        sumCreditScore = score
        sumCreditScoreChange = change
    }

    @Test
    fun `a credit record shows its score and an up arrow for a rise, a down arrow for a fall, none for no change`() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        list.adapter = CreditHistoryAdapter().apply {
            setNewData(listOf(credit("rise", 610, 5), credit("fall", 590, -20), credit("same", 590, 0)))
        }
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("rise", "fall", "same"), rows.map { it.findViewById<TextView>(R.id.credit_title).text.toString() })
        assertEquals(listOf("610", "590", "590"), rows.map { it.findViewById<TextView>(R.id.credit_point).text.toString() })
        val arrows = rows.map { it.findViewById<ImageView>(R.id.credit_change_iv).drawable }
        assertEquals(R.drawable.icon_credit_score_up, shadowOf(arrows[0]).createdFromResId)
        assertEquals(R.drawable.icon_credit_score_down, shadowOf(arrows[1]).createdFromResId)
        assertNull(arrows[2])
    }
}
