package com.cytavel.magiccube.model.contractmodel

import android.view.Gravity
import com.cytavel.magiccube.model.TargetParser
import com.cytavel.magiccube.model.property.BooleanProperty
import com.cytavel.magiccube.model.property.EnumProperty
import com.google.android.flexbox.AlignContent
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.AlignSelf
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.JustifyContent
import com.cytavel.magiccube.model.property.StringProperty
import com.cytavel.magiccube.parser.LayoutParser

/**
 * A container node (plain, "list" or "counting") with its children, and the flex layout values
 * of a node (a node's "layout" object is parsed into one of these too). The root of a style is a
 * container; its "logic" is the card's script.
 */
@TargetParser(targetClazz = LayoutParser::class)
open class LayoutViewModel : BaseViewModel() {

    var childList: ArrayList<BaseViewModel>? = null

    @StringProperty
    private var logic: String? = null

    /**
     * "true" when the card's script runs its lifecycle before the card is shown.
     */
    @StringProperty
    var jsLifecycle: String? = null

    @StringProperty var width: String? = null
    @StringProperty var height: String? = null
    @StringProperty var minWidth: String? = null
    @StringProperty var minHeight: String? = null
    @StringProperty var maxWidth: String? = null
    @StringProperty var maxHeight: String? = null
    @StringProperty var marginLeft: String? = null
    @StringProperty var marginRight: String? = null
    @StringProperty var marginTop: String? = null
    @StringProperty var marginBottom: String? = null
    @StringProperty var marginHorizontal: String? = null
    @StringProperty var marginVertical: String? = null
    @StringProperty var paddingLeft: String? = null
    @StringProperty var paddingRight: String? = null
    @StringProperty var paddingTop: String? = null
    @StringProperty var paddingBottom: String? = null
    @StringProperty var paddingHorizontal: String? = null
    @StringProperty var paddingVertical: String? = null
    @StringProperty var flex: String? = null
    @StringProperty var flexGrow: String? = null
    @StringProperty var flexShrink: String? = null
    @EnumProperty(FlexDirection::class) var flexDirection: Int? = null
    @EnumProperty(FlexWrap::class) var flexWrap: Int? = null
    @EnumProperty(JustifyContent::class) var justifyContent: Int? = null
    @EnumProperty(AlignItems::class) var alignItems: Int? = null
    @EnumProperty(AlignSelf::class) var alignSelf: Int? = null
    @EnumProperty(AlignContent::class) var alignContent: Int? = null
    /** Text of the node: "left", "center" or "right" (Gravity constants). */
    @EnumProperty(Gravity::class) var textAlign: Int? = null
    @StringProperty var aspectRatio: String? = null
    @StringProperty var position: String? = null
    @StringProperty var left: String? = null
    @StringProperty var top: String? = null
    @StringProperty var right: String? = null
    @StringProperty var bottom: String? = null
    /** Whether children are cut at the node's bounds (they are when not given). */
    @BooleanProperty var clipChildren: Boolean? = null
    @StringProperty var backgroundImage: String? = null
    @StringProperty var activeBackgroundImage: String? = null

    /** "list" nodes: the list expression and the key of each item. */
    @StringProperty var listData: String? = null
    @StringProperty var itemKey: String? = null

    /** A child layout of a "list" node: the type of the items it shows. */
    @StringProperty var itemType: String? = null

    /** "counting" nodes: the countdown's clock offset, deadline, tick, step, stop and kind. */
    @StringProperty var clockOffset: String? = null
    @StringProperty var deadline: String? = null
    @StringProperty var interval: String? = null
    @StringProperty var step: String? = null
    @StringProperty var stop: String? = null
    @StringProperty var countingType: String? = null

    fun getLogic(): String? = logic

    fun enableJSLifecycle(): Boolean = jsLifecycle?.trim()?.toBoolean() == true
}
