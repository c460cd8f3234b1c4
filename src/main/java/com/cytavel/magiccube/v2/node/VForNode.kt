/*
 * Node whose refresh calls template.collectFor instead of the base template refresh.
 */
package com.cytavel.magiccube.v2.node

import com.cytavel.magiccube.model.contractmodel.BaseViewModel

class VForNode(viewModel: BaseViewModel, type: String) : VNode(viewModel, type) {
    override fun refresh() {
        template.collectFor()
    }
}
