package com.cytavel.magiccube.model.contractmodel

import com.cytavel.magiccube.model.property.StringProperty

/**
 * One node of a card's style tree. The scalar fields come from the node's JSON under the kebab
 * form of their names ("m-if", "m-for", "node-id"); style, active style, action and layout are
 * parsed from the objects under "style", "active-style", "action" and "layout".
 */
open class BaseViewModel {
    @StringProperty
    var type: String? = null

    @StringProperty
    var nodeId: String? = null

    /**
     * Layout engine of the node ("flex" or "yoga").
     */
    @StringProperty
    var engine: String? = null

    /**
     * Expression that decides whether the node is shown.
     */
    @StringProperty
    var mIf: String? = null

    /**
     * Expression of the list the node repeats over.
     */
    @StringProperty
    var mFor: String? = null

    /**
     * Names a repeated node gives its item and its index in its expressions.
     */
    @StringProperty
    var scopePrefixName: String? = null

    @StringProperty
    var scopeIndexPrefixName: String? = null

    var style: StyleViewModel? = null

    var activeStyle: ActiveStyleViewModel? = null

    var action: ActionViewModel? = null

    var layout: LayoutViewModel? = null

    fun hasIf(): Boolean = !mIf.isNullOrBlank()

    fun hasFor(): Boolean = !mFor.isNullOrBlank()
}
