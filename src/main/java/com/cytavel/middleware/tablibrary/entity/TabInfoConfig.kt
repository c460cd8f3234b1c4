package com.cytavel.middleware.tablibrary.entity

import java.io.Serializable

/**
 * The guids of tab marketing items that were already shown, kept by TabCacheHelper.
 */
data class TabInfoConfig(
    var guidList: MutableList<String>? = mutableListOf()
) : Serializable
