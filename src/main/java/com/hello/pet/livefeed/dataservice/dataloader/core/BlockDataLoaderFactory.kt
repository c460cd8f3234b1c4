/*
 * Chooses which block loader to build, first by loader strategy and then by the integer block
 * type. The template key and funding detail from the optional room data refine the choice. Under
 * NORMAL every type gets a loader, falling back to NormalBlockDataLoader. Under ENTER_BLOCK only
 * types 1 to 4 and the two known type-5 templates get one, and anything else yields null. The
 * returned loader still needs startLoading before setCallback, which starts its load.
 */
package com.hello.pet.livefeed.dataservice.dataloader.core

import com.hello.pet.livefeed.dataservice.dataloader.ApplyCatHeroBlockDataLoader
import com.hello.pet.livefeed.dataservice.dataloader.CatHouseBlockDataLoader
import com.hello.pet.livefeed.dataservice.dataloader.FundingBlockDataLoader
import com.hello.pet.livefeed.dataservice.dataloader.MediaBlockDataLoader
import com.hello.pet.livefeed.dataservice.dataloader.MediaBlockDynamicDataLoader
import com.hello.pet.livefeed.dataservice.dataloader.NormalBlockDataLoader
import com.hello.pet.livefeed.dataservice.dataloader.RecommendCatHouseBlockDataLoader
import com.hello.pet.livefeed.dataservice.model.BlockRoomData

/**
 * block loader对象生产工厂类
 */
object BlockDataLoaderFactory {

    /**
     * data may be null: a type 4 block then keeps blockID, and a type 5 block matches no template.
     */
    fun create(blockID: String, type: Int, data: BlockRoomData?, serviceKey: String, strategy: LoaderStrategy = LoaderStrategy.NORMAL): AbstractBlockDataLoader<*>? {
        // Starts as the block id and is replaced only in the type 4 branches, so every other
        // loader receives blockID unchanged.
        var fundingId = blockID
        when (strategy) {
            LoaderStrategy.NORMAL -> {
                return when (type) {
                    1 -> {
                        CatHouseBlockDataLoader(blockID, type, serviceKey)
                    }
                    // Types 2 and 3 share one media loader; under ENTER_BLOCK they get
                    // MediaBlockDynamicDataLoader instead.
                    2, 3 -> {
                        MediaBlockDataLoader(blockID, type, serviceKey)
                    }
                    4 -> {
                        // a non-empty funding id replaces the block id
                        val fundingDetailId = data?.fundingDetail?.id
                        // A null or empty funding detail id keeps blockID as the funding loader's
                        // id.
                        if (!fundingDetailId.isNullOrEmpty()) {
                            fundingId = fundingDetailId
                        }
                        FundingBlockDataLoader(fundingId, type, serviceKey)
                    }
                    5 -> {
                        // Template keys are compared exactly, so a missing template or null data
                        // falls through to NormalBlockDataLoader.
                        if (data?.templateKey == "applyCatHouse") {
                            ApplyCatHeroBlockDataLoader(blockID, type, serviceKey)
                        } else if (data?.templateKey == "recommendOfSubCatHouse") {
                            RecommendCatHouseBlockDataLoader(blockID, type, serviceKey)
                        } else {
                            NormalBlockDataLoader(blockID, type, serviceKey)
                        }
                    }
                    else -> {
                        NormalBlockDataLoader(blockID, type, serviceKey)
                    }
                }
            }
            LoaderStrategy.ENTER_BLOCK -> {
                return when (type) {
                    1 -> {
                        // This differs from the NORMAL case only by the extra true argument.
                        CatHouseBlockDataLoader(blockID, type, serviceKey,true)
                    }
                    2, 3 -> {
                        MediaBlockDynamicDataLoader(blockID, type, serviceKey)
                    }
                    4 -> {
                        // a non-empty funding id replaces the block id
                        val fundingDetailId = data?.fundingDetail?.id
                        if (!fundingDetailId.isNullOrEmpty()) {
                            fundingId = fundingDetailId
                        }
                        FundingBlockDataLoader(fundingId, type, serviceKey)
                    }
                    5 -> {
                        if (data?.templateKey == "applyCatHouse") {
                            ApplyCatHeroBlockDataLoader(blockID, type, serviceKey)
                        } else if (data?.templateKey == "recommendOfSubCatHouse") {
                            RecommendCatHouseBlockDataLoader(blockID, type, serviceKey)
                        } else {
                            // Unlike NORMAL, other type 5 templates get no loader when entering a
                            // block.
                            null
                        }
                    }
                    else -> {
                        null
                    }
                }
            }
        }
        // Reached only for a strategy other than NORMAL and ENTER_BLOCK, since both of those
        // branches return.
        return null
    }
}
