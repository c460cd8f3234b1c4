/*
 * Reads a MineInfoCache using a Context; the result is nullable, so callers must handle null.
 */
package com.cytavel.user.service.services.cache

import android.content.Context
import com.cytavel.user.service.services.cache.model.MineInfoCache

interface IUserInfoCacheService {
    fun getMineInfoCache(context: Context): MineInfoCache?
}
