package io.rong.imlib.translation

import android.app.Application
import android.os.Looper
import io.rong.imlib.IRongCoreEnum.CoreErrorCode
import io.rong.imlib.RongCoreClient
import io.rong.imlib.model.RCTranslationResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TranslationClientImplTest {

    private val client = TranslationClientImpl()

    @After
    fun tearDown() {
        client.release()
        RongCoreClient.getInstance().setAIAddress(null)
    }

    /** Runs one translate call and waits for the result that is posted to the main thread. */
    private fun translate(messageId: Int, text: String?, src: String?, target: String?): Pair<Int, RCTranslationResult> {
        var result: Pair<Int, RCTranslationResult>? = null
        val listener = TranslationClient.TranslationResultListener { code, r -> result = code to r }
        client.addTranslationResultListener(listener)
        client.translate(messageId, text, src, target)
        val deadline = System.currentTimeMillis() + 5000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        client.removeTranslationResultListener(listener)
        return result ?: throw AssertionError("no translation result")
    }

    @Test
    fun translatedMessageComesFromTheLocalCache() {
        client.init(RuntimeEnvironment.getApplication(), "app-key")
        client.updateAuthToken("jwt")
        RongCoreClient.getInstance().setAIAddress("ai.example.test")
        RongCoreClient.getInstance().saveMessageTranslation(7, "hello", "en")

        val (code, result) = translate(7, "你好", "zh", "en")

        assertEquals(CoreErrorCode.RC_TRANSLATION_CODE_SUCCESS.code, code)
        assertEquals("hello", result.translatedText)
        assertEquals("你好", result.srcText)
        assertEquals("en", result.targetLanguage)
    }

    @Test
    fun checksRunInOrderAndTheFirstFailureIsReported() {
        // no app key: reported even though nothing else is set either
        var (code, result) = translate(1, "你好", "zh", "en")
        assertEquals(CoreErrorCode.RC_TRANSLATION_CODE_INVALID_APP_KEY.code, code)
        assertNull(result.translatedText)

        client.init(RuntimeEnvironment.getApplication(), "app-key")
        code = translate(1, "你好", "zh", "en").first
        assertEquals(CoreErrorCode.RC_TRANSLATION_CODE_SERVICE_UNAVAILABLE.code, code)

        RongCoreClient.getInstance().setAIAddress("ai.example.test")
        code = translate(1, "你好", "zh", "en").first
        assertEquals(CoreErrorCode.RC_TRANSLATION_CODE_INVALID_AUTH_TOKEN.code, code)

        client.updateAuthToken("jwt")
        assertEquals(CoreErrorCode.RC_TRANSLATION_CODE_INVALID_TEXT.code, translate(1, "", "zh", "en").first)
        assertEquals(CoreErrorCode.RC_TRANSLATION_CODE_INVALID_SOURCE_LANGUAGE.code, translate(1, "你好", null, "en").first)
        result = translate(1, "你好", "zh", "").second
        assertNull(result.targetLanguage)

        client.clearToken()
        assertEquals(CoreErrorCode.RC_TRANSLATION_CODE_INVALID_AUTH_TOKEN.code, translate(1, "你好", "zh", "en").first)
    }
}
