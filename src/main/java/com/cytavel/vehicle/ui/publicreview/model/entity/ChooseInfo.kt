/*
 * Plain mutable holder for one option: its index, description and icon string.
 */
package com.cytavel.vehicle.ui.publicreview.model.entity

class ChooseInfo(var index:Int = 0,
                 var desc:String = "",
                 var icon:String = "")
