/*
 * withData takes module data of any type, possibly null; onDataRefresh asks for a refresh.
 */
package com.cytavel.adapter.compose

interface IDataView {
    fun onDataRefresh()

    fun withData(moduleData: Any?)
}
