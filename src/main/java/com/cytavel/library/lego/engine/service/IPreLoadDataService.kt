/*
 * Starts preloading module data for a page key, then returns that data, possibly null, for the
 * same key.
 */
package com.cytavel.library.lego.engine.service

import android.content.Context
import com.cytavel.library.lego.api.model.ModuleEntity

interface IPreLoadDataService {

    fun preload(context: Context, pageKey: String)

    fun getPreloadData(pageKey: String): List<ModuleEntity>?
}
