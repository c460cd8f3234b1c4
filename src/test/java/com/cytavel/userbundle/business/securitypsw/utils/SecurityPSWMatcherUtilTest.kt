package com.cytavel.userbundle.business.securitypsw.utils

import android.app.Application
import com.cytavel.userbundle.business.securitypsw.model.entity.SecurityPSWMatchStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The payment password has to be 6-12 characters of letters, digits and listed symbols,
// with at least one letter and one digit; the first rule broken is the one reported.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SecurityPSWMatcherUtilTest {

    @Test
    fun lengthIsCheckedFirst() {
        assertEquals(SecurityPSWMatchStatus.LENGTH_ERROR, SecurityPSWMatcherUtil.matchStatus(null))
        assertEquals(SecurityPSWMatchStatus.LENGTH_ERROR, SecurityPSWMatcherUtil.matchStatus("a1b2c"))
        assertEquals(SecurityPSWMatchStatus.LENGTH_ERROR, SecurityPSWMatcherUtil.matchStatus("a1b2c3d4e5f6g"))
        // too long and containing a space: length still wins
        assertEquals(SecurityPSWMatchStatus.LENGTH_ERROR, SecurityPSWMatcherUtil.matchStatus("abc 123 abc 123"))
    }

    @Test
    fun charactersThenLetterAndDigit() {
        assertEquals(SecurityPSWMatchStatus.CONTENT_ERROR, SecurityPSWMatcherUtil.matchStatus("abc 123"))
        assertEquals(SecurityPSWMatchStatus.CONTENT_ERROR, SecurityPSWMatcherUtil.matchStatus("密码abc123"))
        assertEquals(SecurityPSWMatchStatus.NUM_LETTERS_ERROR, SecurityPSWMatcherUtil.matchStatus("123456"))
        assertEquals(SecurityPSWMatchStatus.NUM_LETTERS_ERROR, SecurityPSWMatcherUtil.matchStatus("abcdef@"))
        assertEquals(SecurityPSWMatchStatus.SUCCESS, SecurityPSWMatcherUtil.matchStatus("abc123"))
        assertEquals(SecurityPSWMatchStatus.SUCCESS, SecurityPSWMatcherUtil.matchStatus("a1-/:;()_\$&"))
    }
}
