/*
 * Supplies an app icon as an Android drawable resource id.
 */
package com.cytavel.bundlelibrary.business.main.appresource

interface IAppResource {
    fun getIconRes():Int
}
