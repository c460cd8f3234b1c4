package com.hello.petplayer.manager

import android.app.Application
import com.hello.petplayer.PlayerParams
import com.hello.petplayer.impl.PetExoPlayerImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PetCircleExoPlayerCacheTest {

    private fun newPlayer(url: String): PetExoPlayerImpl {
        val params = PlayerParams()
        params.useCache = false
        return PetExoPlayerImpl(RuntimeEnvironment.getApplication(), params).apply { setDataSourcePath(url) }
    }

    @After
    fun tearDown() {
        PetCircleExoPlayerCache.releaseAll()
    }

    @Test
    fun theEleventhPlayerEvictsTheOldestWhichIsReleased() {
        val players = (0..10).map { newPlayer("https://example.invalid/v$it.mp4") }
        players.forEachIndexed { i, player -> PetCircleExoPlayerCache.put("v$i", player) }

        assertEquals(10, PetCircleExoPlayerCache.size())
        assertNull(PetCircleExoPlayerCache.get("v0"))
        val alive = PlayerManager.getInstance().alivePlayers
        assertFalse(alive.containsKey(players[0].hashCode()))
        assertTrue(alive.containsKey(players[10].hashCode()))
    }

    @Test
    fun removeAndReleaseAllUnregisterThePlayers() {
        val first = newPlayer("https://example.invalid/a.mp4")
        val second = newPlayer("https://example.invalid/b.mp4")
        PetCircleExoPlayerCache.put("a", first)
        PetCircleExoPlayerCache.put("b", second)

        PetCircleExoPlayerCache.removeByKey("a")
        PetCircleExoPlayerCache.removeByKey(null)
        assertNull(PetCircleExoPlayerCache.get("a"))
        assertFalse(PlayerManager.getInstance().alivePlayers.containsKey(first.hashCode()))

        PetCircleExoPlayerCache.releaseAll()
        assertEquals(0, PetCircleExoPlayerCache.size())
        assertFalse(PlayerManager.getInstance().alivePlayers.containsKey(second.hashCode()))
    }
}
