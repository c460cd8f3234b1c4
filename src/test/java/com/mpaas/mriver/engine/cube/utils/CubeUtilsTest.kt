package com.mpaas.mriver.engine.cube.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

// The URL rules the Cube engine's file and image requests rest on: joining a package root and a page
// path, and resolving "." and ".." segments.
class CubeUtilsTest {
    @Test
    fun joinsRootAndPathWithOneSlash() {
        assertEquals("https://a.invalid/pkg/img/x.png", CubeUtils.connectUrl("https://a.invalid/pkg/", "/img/x.png"))
        assertEquals("https://a.invalid/pkg/img/x.png", CubeUtils.connectUrl("https://a.invalid/pkg", "img/x.png"))
        assertEquals("img/x.png", CubeUtils.connectUrl(null, "img/x.png"))
        assertEquals("https://a.invalid/pkg", CubeUtils.connectUrl("https://a.invalid/pkg", null))
    }

    @Test
    fun dropsDotSegments() {
        assertEquals("a/c/d.png", CubeUtils.removeUrlDotSegments("/a/b/../c/./d.png"))
        assertEquals("d.png", CubeUtils.removeUrlDotSegments("/../../d.png"))
        assertTrue(CubeUtils.isOnlineUrl("https://a.invalid/x"))
        assertFalse(CubeUtils.isOnlineUrl("file:///sdcard/x"))
    }
}
