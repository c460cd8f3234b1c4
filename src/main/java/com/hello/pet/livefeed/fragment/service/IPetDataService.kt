package com.hello.pet.livefeed.fragment.service

/**
 * block 的 data service 注册
 */
interface IPetDataService {
    /**
     * Lifecycle hooks for a block's data; clearData and releaseData are separate calls, so an
     * implementation may keep the two apart.
     */
    fun loadData()
    fun refreshData()
    fun clearData()
    fun releaseData()
}
