/*
 * Node whose refresh calls template.collectIf instead of the base template refresh.
 */
package com.cytavel.magiccube.v2.node

import com.cytavel.magiccube.model.contractmodel.BaseViewModel

class VIfNode(viewModel: BaseViewModel, type: String) : VNode(viewModel, type) {
    override fun refresh() {
        template.collectIf()
    }
}
