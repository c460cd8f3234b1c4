package com.cytavel.atlas.config

// Dialog show priority
object DialogPriorityConfig {
    /**
     * Only the relative order matters here: the higher value wins when two dialogs compete.
     */
    const val highPriority = 550
    const val lowPriority = 350
}
