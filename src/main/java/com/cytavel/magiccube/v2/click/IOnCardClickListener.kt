package com.cytavel.magiccube.v2.click

import android.view.View
import com.cytavel.magiccube.parser.widget.BaseWidget

/**
 * Receives the resolved click url of a card's widget.
 */
interface IOnCardClickListener {
    fun onCardClick(baseWidget: BaseWidget<View>, url: String)
}
