package com.hello.pet.livefeed.dataservice.dataloader.core

import com.cytavel.publicbundle.logger.Logger

/**
 * Info log of the block data loaders; the message is built only when the line is written.
 */
inline fun logI(tag: String = "DataLoader", message: () -> String) {
    Logger.infoTagged(tag, message())
}
