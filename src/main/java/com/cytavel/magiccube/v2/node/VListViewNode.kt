/*
 * List view node type that adds no behaviour beyond VNode.
 */
package com.cytavel.magiccube.v2.node

import com.cytavel.magiccube.model.contractmodel.BaseViewModel

class VListViewNode(viewModel: BaseViewModel, type: String) : VNode(viewModel, type) {
}
