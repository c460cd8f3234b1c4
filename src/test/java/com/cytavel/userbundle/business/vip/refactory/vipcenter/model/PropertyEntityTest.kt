package com.cytavel.userbundle.business.vip.refactory.vipcenter.model

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PropertyEntityTest {

    @Test
    fun rightWithoutStatusIsLockedAndOffersNoGift() {
        val locked = PropertyEntity(propStatus = 0, propType = 1, actionStatus = true)
        assertTrue(locked.isLock())
        assertFalse(locked.hasGift())

        val owned = PropertyEntity(propStatus = 1, propType = 1, actionStatus = true, giftStatus = 0)
        assertFalse(owned.isLock())
        assertTrue(owned.hasGift())
        assertTrue(owned.isGiftTaken())
    }

    @Test
    fun typeThreeIsNeverLockedNorAGift() {
        val aggregate = PropertyEntity(propStatus = 0, propType = 3, actionStatus = true)
        assertFalse(aggregate.isLock())
        assertFalse(aggregate.hasGift())
    }
}
