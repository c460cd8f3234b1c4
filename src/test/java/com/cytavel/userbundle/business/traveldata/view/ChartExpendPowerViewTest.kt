package com.cytavel.userbundle.business.traveldata.view

import android.app.Application
import android.widget.TextView
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Travel data: an amount in ten-thousands ("1.2w") shows its number with the "W" moved in front of the unit; a plain amount shows as given.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChartExpendPowerViewTest {

    @Test
    fun tenThousandsAmountMovesItsMarkToTheUnit() {
        val view = ChartExpendPowerView(RuntimeEnvironment.getApplication())
        view.setData(1, "1.2w")
        assertEquals("1.2", view.findViewById<TextView>(R.id.powerAmountTv).text.toString())
        assertEquals("W千卡", view.findViewById<TextView>(R.id.powerUnitTv).text.toString())

        view.setData(2, "35")
        assertEquals("35", view.findViewById<TextView>(R.id.powerAmountTv).text.toString())
        assertEquals("千克", view.findViewById<TextView>(R.id.powerUnitTv).text.toString())
    }
}
