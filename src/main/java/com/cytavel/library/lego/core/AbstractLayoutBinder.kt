package com.cytavel.library.lego.core

/**
 * Keeps its own enabled flag, which starts false, so binders of this type begin disabled, unlike
 * BaseLayoutBinder, which starts true.
 */
abstract class AbstractLayoutBinder : BaseLayoutBinder() {

    private var enabled2 = false

    override fun createLayoutModel(): LayoutModel {
        return LayoutModel.instance.create(getLayoutType())
    }

    override fun setEnabled(enabled: Boolean) {
        enabled2 = enabled
    }

    override fun isEnabled(): Boolean {
        return enabled2
    }

    open fun getLayoutType(): LayoutType {
        return LayoutType.SIMPLE
    }

    /**
     * Shows no items unless a subclass overrides this.
     */
    override fun getItemCount(): Int {
        return 0
    }
}
