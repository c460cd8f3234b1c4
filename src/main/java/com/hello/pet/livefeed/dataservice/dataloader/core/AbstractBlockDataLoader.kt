package com.hello.pet.livefeed.dataservice.dataloader.core

import kotlinx.coroutines.CoroutineScope

/**
 * Base for block loaders: holds the scope from startLoading that subclasses launch their requests
 * in.
 */
abstract class AbstractBlockDataLoader<T> : IBlockDataLoader<T> {
    protected lateinit var launchScope: CoroutineScope

    var tag : String = ""

    /**
     * Must be called before any work is launched in launchScope.
     */
    override fun startLoading(scope: CoroutineScope) {
        this.launchScope = scope
    }

    override fun getStrategy() = LoaderStrategy.NORMAL
}
