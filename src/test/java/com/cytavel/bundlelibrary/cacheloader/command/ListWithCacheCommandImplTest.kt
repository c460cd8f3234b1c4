package com.cytavel.bundlelibrary.cacheloader.command

import android.os.Looper
import com.cytavel.bundlelibrary.cacheloader.ICacheLoader
import com.cytavel.bundlelibrary.cacheloader.ListCacheItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ListWithCacheCommandImplTest {

    private class Item(private val time: Long) : ListCacheItem {
        override fun getTime() = time
    }

    private class Cache : ICacheLoader<Item> {
        val items = mutableListOf(Item(100))
        override fun getCachedItems(referenceTime: Long, limit: Int) = items.toMutableList()
        override fun takeCachedItems(count: Int) = items.take(count).toMutableList()
        override fun saveItems(items: MutableList<Item>?) { items?.let { this.items.addAll(it) } }
        override fun clearItems() = items.clear()
        override fun getFirstItem() = items.firstOrNull()
        override fun getLatestTime() = items.maxOfOrNull { it.time } ?: -1L
        override fun getOldestTime() = items.minOfOrNull { it.time } ?: -1L
    }

    /** A server answer with no parseable result: onLoaded(null). */
    private class EmptyAnswerApi : ListApiCommand<Item> {
        private var callback: ListApiCommand.Callback<Item>? = null
        override fun setDirection(direction: Int) {}
        override fun setReferenceTime(referenceTime: Long) {}
        override fun setLimit(limit: Int) {}
        @Suppress("UNCHECKED_CAST")
        override fun <T : Item> setCallback(callback: ListApiCommand.Callback<T>) {
            this.callback = callback as ListApiCommand.Callback<Item>
        }
        override fun execute() = callback!!.onLoaded(null)
        override fun cancel() {}
        override fun run() = execute()
    }

    @Test
    fun refreshWithNoResultKeepsTheCacheAndReportsAnEmptyPage() {
        val cache = Cache()
        val refreshed = mutableListOf<List<Item>>()
        val command = ListWithCacheCommandImpl(RuntimeEnvironment.getApplication(), 20, true, 0L, "test_list",
            cache, EmptyAnswerApi(), object : ListWithCacheCommand.Callback<Item> {
                override fun onRefreshed(items: MutableList<Item>) { refreshed.add(items) }
                override fun onLoadMore(items: MutableList<Item>) {}
                override fun isDestroy() = false
                override fun onFailed(errCode: Int, errMsg: String?) {}
            })

        command.run()
        val deadline = System.currentTimeMillis() + 5000
        while (refreshed.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals(listOf(emptyList<Item>()), refreshed)
        assertEquals(1, cache.items.size)
    }
}
