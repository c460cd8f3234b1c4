/*
 * Contract that reports whether the current page is the home page.
 */
package com.cytavel.routerprotocol.service.homepage

interface IsHomePageCallBack {
    fun isHomePage(): Boolean
}
