/*
 * Contract for a named JS bridge that handles a call and has attach and detach hooks.
 */
package com.cytavel.magiccube.v2.js.bridges.wk

import com.cytavel.magiccube.v2.js.wrapper.IWKJSArray
import com.cytavel.magiccube.v2.js.wrapper.IWKJSObject

interface IWKVoidBridge {

    fun getName(): String

    fun handle(main: MainJsObject, obj: IWKJSObject?, array: IWKJSArray?)

    fun onAttach()

    fun onDetach()
}
