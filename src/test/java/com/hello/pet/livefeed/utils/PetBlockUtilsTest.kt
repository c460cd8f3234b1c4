package com.hello.pet.livefeed.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class PetBlockUtilsTest {

    @Test
    fun countsAboveTenThousandAreShownInWan() {
        assertEquals("1.23万", PetBlockUtils.formatCount(12345f))
        assertEquals("10000", PetBlockUtils.formatCount(10000f))
        assertEquals("999", PetBlockUtils.formatCount(999.9f))
    }

    @Test
    fun relativeTimeSteps() {
        val now = System.currentTimeMillis()
        assertEquals("", PetBlockUtils.formatRelativeTime(null))
        assertEquals("1分钟前", PetBlockUtils.formatRelativeTime(now - 30_000))
        assertEquals("1分钟前", PetBlockUtils.formatRelativeTime(now + 60_000))
        assertEquals("5分钟前", PetBlockUtils.formatRelativeTime(now - 5 * 60_000 - 1000))
        assertEquals("1小时前", PetBlockUtils.formatRelativeTime(now - 90 * 60_000))
        assertEquals("2天前", PetBlockUtils.formatRelativeTime(now - 50 * 3_600_000L))
    }

    @Test
    fun durationsAndImageFormats() {
        assertEquals("62:05", PetBlockUtils.formatDuration(3725))
        assertEquals("00:09", PetBlockUtils.formatDuration(9))

        assertEquals("a.png?x-oss-process=image/format,webp", PetBlockUtils.appendWebpFormat("a.png"))
        assertEquals("a.gif?x-oss-process=image/format,src", PetBlockUtils.appendWebpFormat("a.gif"))
        assertEquals("a.png?x-oss-process=image/resize,w_10/format,webp",
            PetBlockUtils.appendWebpFormat("a.png?x-oss-process=image/resize,w_10"))
        assertEquals("a.png?x-oss-process=image/format,jpg",
            PetBlockUtils.appendWebpFormat("a.png?x-oss-process=image/format,jpg"))
    }
}
