/*
 * Registers a receiver of DSL click URLs; DSLMedia keeps only the latest.
 */
package com.cytavel.taskcenter.loader.widget

interface IDSLMediaListener {
    fun registerDSLClickListener(listener: DSLContainer.OnDslClickListener)
}
