/*
 * Entry point that starts loading an insert from loader parameters.
 */
package com.cytavel.magiccube.loader.insert

import com.cytavel.magiccube.loader.WKLoaderParam

interface IWKInsertLoader {
    fun load(param: WKLoaderParam)
}
