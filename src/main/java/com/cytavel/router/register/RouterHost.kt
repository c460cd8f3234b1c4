/*
 * Supplies the scheme and host for the default handler; either may be null.
 */
package com.cytavel.router.register

interface RouterHost {

    fun getScheme(): String?

    fun getHost(): String?
}
