/*
 * Pairs one background with a list of tabs; either may be null.
 */
package com.cytavel.middleware.tablibrary.entity

import java.io.Serializable

data class TabInfoEntity(
    var backgroundInfo: BackgroundInfo? = null,
    var tabInfoList: List<TabInfo>? = null
) : Serializable {}
