/*
 * Binder that starts disabled and reports zero items. It builds its LayoutModel from
 * getLayoutType, which returns SIMPLE unless overridden.
 */
package com.cytavel.library.lego.core

abstract class AbstractLayoutBinder : BaseLayoutBinder() {

    override var isEnabled = false

    override fun createLayoutModel(): LayoutModel {
        return LayoutModel.create(getLayoutType())
    }

    open fun getLayoutType(): LayoutType {
        return LayoutType.SIMPLE
    }

    override fun getItemCount(): Int {
        return 0
    }
}
