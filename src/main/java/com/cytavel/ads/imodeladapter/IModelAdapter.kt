/*
 * Turns a template id and a raw segment model into a TemplateBean.
 */
package com.cytavel.ads.imodeladapter

import com.cytavel.ads.dataservice.model.Model
import com.cytavel.ads.dataservice.model.TemplateBean

interface IModelAdapter {

    fun getModelBean(templateId: String?, segment: Model?): TemplateBean
}
