/*
 * Marks where refreshed module data came from: fill, cache or network.
 */
package com.cytavel.library.lego.protocol

/**
 * 来源，是填充默认填充数据，还是缓存数据还是网络数据
 */
enum class LegoDataSource {
    FILL_DATA_SOURCE, CACHE_DATA_SOURCE, NET_DATA_SOURCE
}
