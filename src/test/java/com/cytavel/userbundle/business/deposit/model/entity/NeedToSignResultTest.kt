package com.cytavel.userbundle.business.deposit.model.entity

import android.app.Application
import android.os.Parcel
import org.codehaus.jackson.map.ObjectMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NeedToSignResultTest {

    @Test
    fun depositSignAnswerParsesAndCrossesScreensIntact() {
        val json = """{"needToSign":true,"authInfo":"auth","signPic":"pic.png","realName":false,"extra":1}"""
        val result = ObjectMapper().readValue(json, NeedToSignResult::class.java)

        val parcel = Parcel.obtain()
        result.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = NeedToSignResult.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        assertTrue(copy.isNeedToSign)
        assertEquals("auth", copy.authInfo)
        assertEquals("pic.png", copy.signPic)
        assertEquals(false, copy.isRealName)
    }
}
