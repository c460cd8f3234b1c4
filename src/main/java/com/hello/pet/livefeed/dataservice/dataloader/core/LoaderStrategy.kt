package com.hello.pet.livefeed.dataservice.dataloader.core

/**
 * How a block's data loader is built: NORMAL while paging through the feed, ENTER_BLOCK when
 * the user enters a single block (room) and its data is refreshed first.
 */
enum class LoaderStrategy {
    NORMAL,
    ENTER_BLOCK,
}
