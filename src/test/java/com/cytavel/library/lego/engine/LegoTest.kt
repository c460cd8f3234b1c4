package com.cytavel.library.lego.engine

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.library.lego.LoadMoreCard
import com.cytavel.library.lego.SimpleCard
import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.library.lego.core.IModuleProvider
import com.cytavel.library.lego.core.LayoutModel
import com.cytavel.library.lego.core.LayoutType
import com.cytavel.library.lego.core.LegoRecyclerView
import com.cytavel.library.lego.engine.service.IDataProvider
import com.cytavel.library.lego.engine.service.RequestParam
import com.cytavel.library.lego.helper.SimpleViewHolder
import com.cytavel.library.lego.protocol.ICard
import com.cytavel.library.lego.protocol.LegoDataSource
import com.cytavel.library.lego.support.LegoFooter
import com.cytavel.library.lego.support.LegoItemHeader
import com.hello.pet.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LegoTest {

    /** A card that shows one text row per element of its module data. */
    class TextCard : SimpleCard() {
        private var rows: List<*> = emptyList<Any>()

        override fun layout(): LayoutModel = LayoutModel(LayoutType.LINEAR)

        override fun getItemCount(): Int = rows.size

        override fun onCreateViewHolder(viewType: Int): RecyclerView.ViewHolder =
            SimpleViewHolder(TextView(context))

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
            (holder.itemView as TextView).text = rows[position].toString()
        }

        override fun onDataRefresh(moduleData: Any?, legoDataSource: LegoDataSource) {
            rows = moduleData as? List<*> ?: emptyList<Any>()
            show()
        }
    }

    /** Answers each request with the next page of modules. */
    private class PagesProvider(private val pages: List<List<ModuleEntity>>) : IDataProvider {
        var requests = 0

        override fun start() {}

        override fun requestData(params: RequestParam?, callback: IDataProvider.DataCallback) {
            callback.onSuccess(pages[minOf(requests++, pages.size - 1)])
        }
    }

    private fun module(key: String, vararg rows: String) = ModuleEntity(key, moduleData = rows.toList())

    private fun startPage(pages: List<List<ModuleEntity>>): Pair<Lego, LegoRecyclerView> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val recyclerView = LegoRecyclerView(activity)
        activity.setContentView(recyclerView)
        val lego = Lego.Builder(recyclerView)
            .setPageKey("LEGO_TEST")
            .setCacheConfig(CacheConfig())
            .setPrimaryProvider(object : IModuleProvider<ICard> {
                override fun getModule(module: ModuleEntity?): ICard? =
                    if (module?.moduleKey?.startsWith("text") == true) TextCard() else null
            })
            .setDataProvider(PagesProvider(pages))
            .build()
            .startDefault()
        layout(recyclerView)
        return lego to recyclerView
    }

    private fun layout(recyclerView: RecyclerView) {
        shadowOf(Looper.getMainLooper()).idle()
        recyclerView.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        recyclerView.layout(0, 0, 1080, 1920)
    }

    private fun shownRows(recyclerView: RecyclerView): List<String> =
        (0 until recyclerView.childCount).mapNotNull { (recyclerView.getChildAt(it) as? TextView)?.text?.toString() }

    @Test
    fun `fetched modules become cards whose rows are shown in module order`() {
        val (_, recyclerView) = startPage(listOf(listOf(module("text_a", "a1", "a2"), module("text_b", "b1"))))

        assertEquals(3, recyclerView.adapter!!.itemCount)
        assertEquals(listOf("a1", "a2", "b1"), shownRows(recyclerView))
    }

    @Test
    fun `a module missing from the next fetch is removed and unknown modules are skipped`() {
        val (lego, recyclerView) = startPage(
            listOf(
                listOf(module("text_a", "a1"), module("text_b", "b1", "b2")),
                listOf(module("unknown", "u1"), module("text_b", "b1", "b2", "b3"))
            )
        )

        lego.fetchData()
        layout(recyclerView)

        assertEquals(listOf("b1", "b2", "b3"), shownRows(recyclerView))
    }

    @Test
    fun `a binder that ends its paging takes the footer out of its loading state`() {
        val (lego, recyclerView) = startPage(listOf(emptyList()))
        val footerText = LegoFooter(recyclerView).also { recyclerView.setFooterHolder(it) }.getView().findViewById<TextView>(R.id.contentTv)
        val card = object : LoadMoreCard() {
            override fun layout() = LayoutModel(LayoutType.LINEAR)
            override fun getItemCount() = 0
            override fun onCreateViewHolder(viewType: Int): RecyclerView.ViewHolder = SimpleViewHolder(View(context))
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {}
        }.apply { key = "paged" }
        lego.cardManager.addModule(card)

        LegoItemHeader(recyclerView.context).apply { init(card.loadMoreListener!!) }.setData(mapOf("moduleTitle" to "t"))

        assertEquals("加载完成", footerText.text.toString())
    }
}
