package com.cytavel.userbundle.business.traveldata.view

import android.app.Application
import android.view.View
import androidx.constraintlayout.widget.Group
import com.cytavel.userbundle.business.traveldata.model.entity.TravelDataUserSummaryInfo
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Travel data: the summary card in user mode shows no driver credit score.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TravelDataSummaryViewTest {

    @Test
    fun userModeHidesTheDriverCreditGroup() {
        val view = TravelDataSummaryView(RuntimeEnvironment.getApplication(), null)
        view.setUserData(TravelDataUserSummaryInfo(summaryTitle = "本月出行", bikeMileage = "12"))
        assertEquals(View.GONE, view.findViewById<Group>(R.id.groupCredit4Driver).visibility)
        assertEquals("12km", view.findViewById<android.widget.TextView>(R.id.tvSummaryPartBike).text.toString())
    }
}
