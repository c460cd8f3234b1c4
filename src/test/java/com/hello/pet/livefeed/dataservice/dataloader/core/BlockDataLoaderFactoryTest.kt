package com.hello.pet.livefeed.dataservice.dataloader.core

import com.hello.pet.livefeed.dataservice.dataloader.ApplyCatHeroBlockDataLoader
import com.hello.pet.livefeed.dataservice.dataloader.FundingBlockDataLoader
import com.hello.pet.livefeed.dataservice.dataloader.MediaBlockDataLoader
import com.hello.pet.livefeed.dataservice.dataloader.MediaBlockDynamicDataLoader
import com.hello.pet.livefeed.dataservice.dataloader.NormalBlockDataLoader
import com.hello.pet.livefeed.dataservice.dataloader.RecommendCatHouseBlockDataLoader
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.hello.pet.livefeed.dataservice.model.PetUserFundingDetail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// loaders build their network services on the main looper; plain Application until shell brings RealApplication in
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BlockDataLoaderFactoryTest {

    private fun template(key: String?) = BlockRoomData(templateKey = key)

    private fun funding(id: String) = BlockRoomData(fundingDetail = PetUserFundingDetail().apply { this.id = id })

    /** Feed: each block type of the feed gets the loader of its kind; a funding block loads its funding id.
     *  (The cat-house loader builds its network service when made, so this test does not make one.) */
    @Test
    fun theFeedGetsALoaderForEveryBlockType() {
        assertTrue(BlockDataLoaderFactory.create("b2", 3, null, "svc") is MediaBlockDataLoader)
        assertEquals("f9", BlockDataLoaderFactory.create("b4", 4, funding("f9"), "svc")!!.blockId)
        assertEquals("b4", BlockDataLoaderFactory.create("b4", 4, funding(""), "svc")!!.blockId)
        assertTrue(BlockDataLoaderFactory.create("b5", 5, template("applyCatHouse"), "svc") is ApplyCatHeroBlockDataLoader)
        assertTrue(BlockDataLoaderFactory.create("b5", 5, template("recommendOfSubCatHouse"), "svc") is RecommendCatHouseBlockDataLoader)
        assertTrue(BlockDataLoaderFactory.create("b5", 5, template("other"), "svc") is NormalBlockDataLoader)
        assertTrue(BlockDataLoaderFactory.create("b9", 9, null, "svc") is NormalBlockDataLoader)
    }

    @Test
    fun enteringABlockLoadsOnlyTheKindsItKnows() {
        val enter = LoaderStrategy.ENTER_BLOCK
        assertTrue(BlockDataLoaderFactory.create("b2", 2, null, "svc", enter) is MediaBlockDynamicDataLoader)
        assertTrue(BlockDataLoaderFactory.create("b4", 4, funding("f1"), "svc", enter) is FundingBlockDataLoader)
        assertNull(BlockDataLoaderFactory.create("b5", 5, template("other"), "svc", enter))
        assertNull(BlockDataLoaderFactory.create("b9", 9, null, "svc", enter))
    }
}
