package com.cytavel.magiccube.widget

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.cytavel.magiccube.model.StyleModel
import com.cytavel.magiccube.parser.DSLParser
import com.cytavel.magiccube.v2.MagicCard
import com.cytavel.magiccube.v2.OnLoadStateListener
import com.cytavel.magiccube.v2.PreloadCardService
import com.cytavel.magiccube.v2.StyleModelCache
import com.cytavel.magiccube.v2.configs.MagicConfig
import com.cytavel.magiccube.v2.configs.MagicInfo
import com.cytavel.magiccube.v2.preload.IMetaData
import com.cytavel.magiccube.v2.preload.WKRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MagicBoxLayoutTest {

    private val url = "https://cdn.test/magic/greeting.json"

    @After
    fun tearDown() {
        StyleModelCache.removeCache(url)
    }

    private fun cacheStyle(text: String) {
        val model = StyleModel()
        model.styleString = text
        model.styleUrl = url
        model.layoutModel = model.parseViewModel()
        StyleModelCache.cacheStyleModel(url, model)
    }

    /** Loads the card and waits (at most 10 s) for its result code. */
    private fun load(
        layout: MagicBoxLayout,
        styleUrl: String,
        data: Map<String, Any?>?,
        magicInfo: MagicInfo? = null,
        openWebBlock: ((String) -> Unit)? = null,
    ): Int {
        var result: Int? = null
        layout.loadByUrl(styleUrl, data, magicInfo, object : OnLoadStateListener {
            override fun onLoadFailed(code: Int, msg: String?) {
                result = code
            }

            override fun onLoadSuccess() {
                result = DSLParser.ErrorCode.SUCCESS
            }
        }, openWebBlock)
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (result == null) Thread.sleep(20)
        }
        return result ?: error("no result")
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun textViews(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aStyleIsBoundToTheDataAndShown() {
        // the "customer" node has no host view factory here: it gets no view, the rest shows
        cacheStyle(
            """{"type":"container","children":[
                 {"type":"text","text":[{"content":"${'$'}{user.name}","color":"#FF0000"}]},
                 {"type":"customer"},
                 {"type":"text","text":[{"content":"fixed"}]}]}"""
        )
        val layout = MagicBoxLayout(RuntimeEnvironment.getApplication())

        val code = load(layout, url, hashMapOf("user" to hashMapOf("name" to "Mimi")))

        assertEquals(DSLParser.ErrorCode.SUCCESS, code)
        assertEquals(listOf("Mimi", "fixed"), texts(layout))
    }

    @Test
    fun onlyTheNodesWhoseConditionHoldsAreShown() {
        // m-if conditions are script expressions once their bindings are filled in
        cacheStyle(
            """{"type":"container","children":[
                 {"type":"text","m-if":"${'$'}{count} > 0 && '${'$'}{user.name}' == 'Mimi'","text":[{"content":"has"}]},
                 {"type":"text","m-if":"${'$'}{count} == 0","text":[{"content":"none"}]},
                 {"type":"text","m-if":"!${'$'}{online}","text":[{"content":"offline"}]}]}"""
        )
        val layout = MagicBoxLayout(RuntimeEnvironment.getApplication())

        val code = load(layout, url, hashMapOf("count" to 3, "online" to true, "user" to hashMapOf("name" to "Mimi")))

        assertEquals(DSLParser.ErrorCode.SUCCESS, code)
        assertEquals(listOf("has"), texts(layout))
    }

    @Test
    fun theCardScriptRunsOnCreatedAndItsSetStateShowsTheNewData() {
        cacheStyle(
            """{"type":"container","js-lifecycle":"true",
                "logic":"{ data: { title: 'wait' }, onCreated() { console.log('created'); this.data.title = 'ready ' + (this.data.count + 1); this.setState({}); } }",
                "children":[{"type":"text","text":[{"content":"${'$'}{title}"}]}]}"""
        )
        val layout = MagicBoxLayout(RuntimeEnvironment.getApplication())

        assertEquals(DSLParser.ErrorCode.SUCCESS, load(layout, url, hashMapOf<String, Any?>("count" to 1)))
        val end = System.currentTimeMillis() + 10_000
        while (texts(layout) != listOf("ready 2") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(listOf("ready 2"), texts(layout))
    }

    @Test
    fun aClickOnACardUrlGoesToTheHostBlockFirstThenToTheCubeListener() {
        cacheStyle(
            """{"type":"container","children":[
                 {"type":"text","text":[{"content":"go"}],"action":{"click":{"url":"${'$'}{links[0]}"}}}]}"""
        )
        val data = hashMapOf<String, Any?>("links" to arrayListOf("app://order/7"))
        val byBlock = ArrayList<String>()
        val byListener = ArrayList<String>()
        val info = MagicInfo.Builder().setOnCubeClickListener { url -> byListener.add(url); true }.build()

        val withBlock = MagicBoxLayout(RuntimeEnvironment.getApplication())
        load(withBlock, url, data, info) { byBlock.add(it) }
        textViews(withBlock).single().performClick()
        val withoutBlock = MagicBoxLayout(RuntimeEnvironment.getApplication())
        load(withoutBlock, url, data, info)
        textViews(withoutBlock).single().performClick()

        assertEquals(listOf("app://order/7"), byBlock)
        assertEquals(listOf("app://order/7"), byListener)
    }

    @Test
    fun aCardLoadedAgainWithoutItsClickUrlNoLongerOpensTheOldOne() {
        cacheStyle(
            """{"type":"container","children":[
                 {"type":"text","text":[{"content":"go"}],"action":{"click":{"url":"${'$'}{link}"}}}]}"""
        )
        val byListener = ArrayList<String>()
        val info = MagicInfo.Builder().setOnCubeClickListener { url -> byListener.add(url); true }.build()
        val layout = MagicBoxLayout(RuntimeEnvironment.getApplication())
        load(layout, url, hashMapOf("link" to "app://order/7"), info)

        load(layout, url, hashMapOf("link" to ""), info)
        val text = textViews(layout).single()
        text.performClick()

        assertEquals(emptyList<String>(), byListener)
        // a node without a click leaves the tap to the views around it
        assertEquals(false, text.isClickable)
    }

    @Test
    fun aNodeWithoutATypeFailsTheCard() {
        cacheStyle("""{"type":"container","children":[{"text":[{"content":"x"}]}]}""")
        // a node without "type" parses as a container without one
        val layout = MagicBoxLayout(RuntimeEnvironment.getApplication())

        assertEquals(DSLParser.ErrorCode.BIND_NODE_ERROR, load(layout, url, hashMapOf<String, Any?>()))
        assertEquals(0, layout.childCount)
    }

    @Test
    fun aStyleThatCannotBeDownloadedReachesTheListenerWithItsCode() {
        val layout = MagicBoxLayout(RuntimeEnvironment.getApplication())

        val code = load(layout, "http://127.0.0.1:9/magic/missing.json", hashMapOf<String, Any?>())

        assertEquals(DSLParser.ErrorCode.STYLE_MD5_ERROR, code)
    }

    @Test
    fun aCardWithoutUrlOrDataIsRefusedAtOnce() {
        val layout = MagicBoxLayout(RuntimeEnvironment.getApplication())

        assertEquals(DSLParser.ErrorCode.INVALID_URL, load(layout, "", hashMapOf<String, Any?>()))
        assertEquals(DSLParser.ErrorCode.INVALID_DATA, load(layout, url, null))
    }

    @Test
    fun aCardGivenAnotherStyleTextShowsThatStyle() {
        val view = FrameLayout(RuntimeEnvironment.getApplication())
        val card = MagicCard(view)
        for (word in listOf("one", "two")) {
            val style = """{"type":"container","children":[{"type":"text","text":[{"content":"$word"}]}]}"""
            card.loadStyleString(style, hashMapOf<String, Any?>(), MagicConfig(null, style, null))
            idleUntil { texts(view) == listOf(word) }
        }

        assertEquals(listOf("two"), texts(view))
    }

    @Test
    fun aPreloadedCardScriptHearsEachUpdateOfTheCardsItIsShownIn() {
        cacheStyle("""{"type":"container","js-lifecycle":"true","logic":"{ onUpdated() { this.callNative({}); } }",
                "children":[{"type":"text","text":[{"content":"${'$'}{title}"}]}]}""")
        var metaData: IMetaData? = null
        PreloadCardService.preloadMetaData(WKRequest(url, hashMapOf("title" to "preloaded")), 0) { metaData = it.data }
        idleUntil { metaData != null }
        var updates = 0
        val info = MagicInfo.Builder().setMetaData(metaData).setOnCubeCallNativeListener { updates++ }.build()

        repeat(2) {
            val layout = MagicBoxLayout(RuntimeEnvironment.getApplication())
            load(layout, url, hashMapOf("title" to "first"))
            assertEquals(DSLParser.ErrorCode.SUCCESS, load(layout, url, null, info))
            assertEquals(listOf("preloaded"), texts(layout))
        }
        idleUntil { updates == 2 }

        assertEquals(2, updates)
    }
}
