/*
 * Contract that registers a Fragment class under a tab name.
 */
package com.cytavel.routerprotocol.service.homepage

import androidx.fragment.app.Fragment

interface NewHomeTabRegister {

    fun <T : Fragment> registerTab(tabFragment: Class<T>, tabName: String)
}
