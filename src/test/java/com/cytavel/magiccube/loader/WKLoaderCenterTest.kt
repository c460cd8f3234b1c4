package com.cytavel.magiccube.loader

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cytavel.magiccube.loader.insert.IWKInsert
import com.cytavel.magiccube.loader.insert.IWKInsertDialogListener
import com.cytavel.magiccube.loader.insert.IWKInsertLoaderListener
import com.cytavel.magiccube.loader.insert.WKInsertImpl
import com.cytavel.magiccube.model.StyleModel
import com.cytavel.magiccube.parser.DSLParser
import com.cytavel.magiccube.v2.StyleModelCache
import com.cytavel.magiccube.widget.MagicBoxLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// the manifest's RealApplication comes into the build with the shell part; until then a plain Application
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WKLoaderCenterTest {

    private val url = "https://cdn.test/wukong/feed_alert.json"

    private class Recorder : IWKInsertLoaderListener {
        var insert: IWKInsert? = null
        var error: Int? = null
        var finished = false
        override fun onLoadFinished() { finished = true }
        override fun onError(code: Int, message: String?) { error = code }
        override fun onInsertLoaded(wkInsert: IWKInsert) { insert = wkInsert }
    }

    @After
    fun tearDown() {
        StyleModelCache.removeCache(url)
    }

    private fun load(activity: Activity, styleUrl: String?, data: HashMap<String, Any>): Recorder {
        val recorder = Recorder()
        WKLoaderCenter.instance.insertLoader(activity, recorder)
            .load(WKLoaderParam.Builder().url(styleUrl).data(data).build())
        val end = System.currentTimeMillis() + 10_000
        while (!recorder.finished && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!recorder.finished) Thread.sleep(20)
        }
        return recorder
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Feeding alerts: a wukong card is built with the alert's data and handed back as an insert that closes. */
    @Test
    fun aCardIsLoadedAsAnInsertThatReportsItsClose() {
        val model = StyleModel()
        model.styleString = """{"type":"container","children":[{"type":"text","text":[{"content":"${'$'}{title}"}]}]}"""
        model.styleUrl = url
        model.layoutModel = model.parseViewModel()
        StyleModelCache.cacheStyleModel(url, model)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val recorder = load(activity, url, hashMapOf("title" to "投喂成功"))

        assertNull(recorder.error)
        val insert = recorder.insert as WKInsertImpl
        val layout = WKInsertImpl::class.java.getDeclaredField("magicBoxLayout")
            .apply { isAccessible = true }.get(insert) as MagicBoxLayout
        assertEquals(listOf("投喂成功"), texts(layout))
        var dismissedByUser: Boolean? = null
        insert.setDialogListener(object : IWKInsertDialogListener.WKInsertDialogListenerWrapper() {
            override fun onDismiss(byUser: Boolean) { dismissedByUser = byUser }
        })
        insert.show()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(insert.isShowing())
        insert.close()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, dismissedByUser)
    }

    @Test
    fun noInsertForABlankUrlOrAClosedPage() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()

        val blank = load(controller.get(), "", hashMapOf())
        assertEquals(DSLParser.ErrorCode.INVALID_URL, blank.error)
        assertNull(blank.insert)

        controller.pause().stop().destroy()
        val closed = load(controller.get(), url, hashMapOf())
        assertEquals(DSLParser.ErrorCode.INTERNAL_ERROR, closed.error)
        assertNull(closed.insert)
        assertTrue(closed.finished)
    }
}
