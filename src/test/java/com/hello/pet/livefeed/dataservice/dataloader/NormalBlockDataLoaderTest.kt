package com.hello.pet.livefeed.dataservice.dataloader

import com.hello.pet.livefeed.dataservice.dataloader.core.AbstractBlockDataLoader
import com.hello.pet.livefeed.dataservice.dataloader.core.IDataLoaderCallback
import com.hello.pet.livefeed.dataservice.dataloader.core.LoaderStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class NormalBlockDataLoaderTest {

    /** The manager's order: startLoading(scope), then setCallback(callback), which starts the load. */
    @Test
    fun loadStartsWhenTheCallbackIsSetAndReportsTheBlock() {
        val loader = NormalBlockDataLoader("b7", 9, "svc")
        val results = mutableListOf<List<Any?>>()
        loader.startLoading(CoroutineScope(Dispatchers.Unconfined))
        assertTrue(results.isEmpty())

        loader.setCallback(object : IDataLoaderCallback {
            override fun onLoaderFinished(clusterId: String, uniqueKey: String, state: Int, loaderType: AbstractBlockDataLoader<*>, businessData: Any?) {
                results.add(listOf(clusterId, uniqueKey, state, loaderType, businessData))
            }
        })

        assertEquals(1, results.size)
        assertEquals(listOf("svc", "b7", 0), results[0].take(3))
        assertSame(loader, results[0][3])
        assertEquals(9, loader.blockType)
        assertEquals(LoaderStrategy.NORMAL, loader.getStrategy())
    }
}
