package com.cytavel.abtest.core

import android.app.Application
import android.content.Context
import com.cytavel.abtest.core.bean.AbTestErrorInfo
import com.cytavel.abtest.core.bean.AbTestResult
import com.cytavel.abtest.core.bean.Experiment
import com.cytavel.abtest.core.storage.ExperimentStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CytaVelAbTestTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun syncedExperiment() = Experiment(
        experimentId = "exp_map",
        versionId = "B",
        timeToLive = 60_000L,
        versionArgs = mutableMapOf("isOpen" to "1")
    )

    @Test
    fun syncedResultIsReadBackByKeyAfterRestartAndUnknownKeyFallsBack() {
        // what the server sync stores; a new storage (next start) reads the file back
        ExperimentStorage(context, "fat").saveExperiments(listOf(syncedExperiment()))
        val abTest = CytaVelAbTest()

        val cached = abTest.getABTestCacheResultWithId(context, "fat", "exp_map", "A")
        assertEquals("B", cached.versionID)
        assertEquals("1", cached.versionArgs?.get("isOpen"))
        assertEquals(AbTestResult.CACHE, cached.type)

        val unknown = abTest.getABTestCacheResultWithId(context, "fat", "exp_other", "A", mapOf("k" to "v"))
        assertEquals("A", unknown.versionID)
        assertEquals("v", unknown.versionArgs?.get("k"))
        assertEquals(AbTestResult.DEFAULT, unknown.type)
        assertNull(unknown.error)
    }

    @Test
    fun anotherEnvDoesNotSeeTheCache() {
        ExperimentStorage(context, "fat").saveExperiments(listOf(syncedExperiment()))
        val result = CytaVelAbTest().getABTestCacheResultWithId(context, "pro", "exp_map", "A")
        assertEquals("A", result.versionID)
        assertEquals(AbTestResult.DEFAULT, result.type)
    }

    @Test
    fun badParamsAndUninitialisedSdkAnswerTheDefaultWithAnErrorCode() {
        val abTest = CytaVelAbTest()
        val results = ArrayList<AbTestResult?>()
        abTest.getAbTestResult("", "A") { results.add(it) }
        abTest.getAbTestResult("exp_map", "") { results.add(it) }
        abTest.getAbTestResult("exp_map", "A") { results.add(it) }

        assertEquals(
            listOf(
                AbTestErrorInfo.ERROR_CODE_EXPERIMENT_ID_EMPTY,
                AbTestErrorInfo.ERROR_CODE_DEFAULT_VERSION_ID_EMPTY,
                AbTestErrorInfo.ERROR_CODE_INIT
            ),
            results.map { it?.error?.code }
        )
        assertEquals("A", results[2]?.versionID)
        assertEquals(AbTestResult.DEFAULT, results[2]?.type)
    }

    @Test
    fun noWaitAnswersTheDefaultOnceThoughACachedResultIsThere() {
        // the client as the start leaves it, holding the server's answer
        val abTest = CytaVelAbTest()
        val storage = ExperimentStorage(context, "fat").apply { saveExperiments(listOf(syncedExperiment())) }
        CytaVelAbTest::class.java.getDeclaredField("storage").apply { isAccessible = true }.set(abTest, storage)
        CytaVelAbTest::class.java.getDeclaredField("ready").apply { isAccessible = true }.set(abTest, true)

        val results = ArrayList<AbTestResult>()
        abTest.getAbTestResult("exp_map", "A", 0L) { results.add(it) }

        assertEquals(listOf("A"), results.map { it.versionID })
        assertEquals(AbTestResult.DEFAULT, results[0].type)
    }
}
