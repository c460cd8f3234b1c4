package com.cytavel.ads.ext

import com.cytavel.ads.utils.DpUtils

/**
 * This many dp in whole pixels for the screen density.
 */
val Int.dp2px: Int
    get() = DpUtils.dp2px(this)
