/*
 * Builds a BlockDataMainService from a BlockBuildConfig's page size, live cache size and type, and
 * registers it with PetServiceManager under "BLOCK_DATASERVICE", returning the string that
 * register gives back; getService looks a service up by key and casts it to IBlockDataService.
 */
package com.hello.pet.livefeed.dataservice

import com.hello.pet.livefeed.dataservice.model.BlockBuildConfig
import com.hello.pet.support.servicemanager.PetServiceManager

object BlockDataServiceFactory {

    fun getService(key: String): IBlockDataService {
        return PetServiceManager.getService(key) as IBlockDataService
    }

    fun registerService(config: BlockBuildConfig): String {
        return PetServiceManager.register(
            "BLOCK_DATASERVICE",
            BlockDataMainService(
                config.pageSize,
                config.liveCacheSize,
                config.type
            )
        )
    }
}
