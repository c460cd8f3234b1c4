package com.hello.pet.livefeed.dataservice.dataloader.core

import kotlinx.coroutines.CoroutineScope

/**
 * Base for block loaders: holds the scope from startLoading that subclasses launch their requests
 * in.
 */
abstract class AbstractBlockDataLoader<T> : IBlockDataLoader<T> {
    protected lateinit var scope: CoroutineScope

    var tag : String = ""

    /**
     * Must be called before any work is launched in scope.
     */
    override fun startLoading(scope: CoroutineScope) {
        this.scope = scope
    }

    override fun getStrategy() = LoaderStrategy.NORMAL

    /**
     * The load starts when the callback is set (after startLoading gave the scope); the loader
     * reports its result to this callback.
     */
    override fun setCallback(callback: IDataLoaderCallback) {
        startLoad(callback)
    }

    abstract fun startLoad(callback: IDataLoaderCallback)
}
