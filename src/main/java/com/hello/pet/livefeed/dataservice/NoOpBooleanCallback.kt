package com.hello.pet.livefeed.dataservice

/**
 * 空操作布尔值回调
 */
internal val NoOpBooleanCallback: (Boolean) -> Unit = {}
