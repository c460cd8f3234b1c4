package com.cytavel.ads.plugincore.tencent

import com.cytavel.ads.dataservice.model.Model
import com.cytavel.ads.dataservice.model.TemplateBean
import com.cytavel.ads.imodeladapter.IModelAdapter

object HBTencentModelAdapter : IModelAdapter {
    override fun getModelBean(templateId: String?, segment: Model?): TemplateBean {
        TODO("Not yet implemented")
    }

}
