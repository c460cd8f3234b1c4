/*
 * Picks the template subclass for a view model by its runtime type. Layouts are further split by
 * their type string. Models matching no branch get a plain Template, which collects only the
 * shared base fields.
 */
package com.cytavel.magiccube.v2.template

import com.cytavel.magiccube.model.contractmodel.BaseViewModel
import com.cytavel.magiccube.model.contractmodel.ImageViewModel
import com.cytavel.magiccube.model.contractmodel.LayoutViewModel
import com.cytavel.magiccube.model.contractmodel.LottieViewModel
import com.cytavel.magiccube.model.contractmodel.ProgressViewModel
import com.cytavel.magiccube.model.contractmodel.SpanViewModel
import com.cytavel.magiccube.model.contractmodel.TextViewModel

object TemplateFactory {
    fun create(baseViewModel: BaseViewModel): Template {
        // Branches are checked in order, so a model that matches several types gets the first one
        // listed.
        return when (baseViewModel) {
            is LayoutViewModel -> {
                // "counting" gives CountDownTemplate and "list" gives ListViewTemplate. Any other
                // value, including null, gives ContainerTemplate.
                when (baseViewModel.type) {
                    "counting" -> CountDownTemplate(baseViewModel)
                    "list" -> ListViewTemplate(baseViewModel)
                    else -> ContainerTemplate(baseViewModel)
                }
            }
            is SpanViewModel -> SpanTemplate(baseViewModel)
            is TextViewModel -> TextTemplate(baseViewModel)
            is ImageViewModel -> ImageTemplate(baseViewModel)
            is LottieViewModel -> LottieTemplate(baseViewModel)
            is ProgressViewModel -> ProgressTemplate(baseViewModel)
            else -> Template(baseViewModel)
        }
    }
}
