package com.cytavel.userbundle.utils

import com.cytavel.userbundle.business.login.model.entity.LoginInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class UserUtilsTest {

    @Test
    fun maskPhoneHidesTheMiddleFourDigitsOfElevenDigitNumbersOnly() {
        assertEquals("138****5678", UserUtils.maskPhone("13812345678"))
        assertEquals("1381234567", UserUtils.maskPhone("1381234567"))
        assertEquals("138a2345678", UserUtils.maskPhone("138a2345678"))
        assertNull(UserUtils.maskPhone(null))
    }

    @Test
    fun zmxyFreeNeedsAResultAndAFirstLoginOrAKnownResult() {
        assertFalse(UserUtils.isZmxyFreeAvailable(null))
        val info = LoginInfo()
        assertFalse(UserUtils.isZmxyFreeAvailable(info))
        info.zmxyFreeResult = "1"
        assertTrue(UserUtils.isZmxyFreeAvailable(info))
        info.zmxyFreeResult = "0"
        assertFalse(UserUtils.isZmxyFreeAvailable(info))
        info.firstLogin = 1
        assertTrue(UserUtils.isZmxyFreeAvailable(info))
    }
}
