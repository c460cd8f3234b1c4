/*
 * Model adapter for the hello advertiser: getModelBean picks a builder by template id, and each
 * builder wraps the raw segment in a TemplateBean, then copies over the fields that template
 * needs, such as titles, an image or video URL, and pixel sizes from the segment's ext map.
 */
package com.cytavel.ads.plugincore.hello

import com.cytavel.ads.dataservice.model.ImageBean
import com.cytavel.ads.dataservice.model.Model
import com.cytavel.ads.dataservice.model.TemplateBean
import com.cytavel.ads.dataservice.model.VideoBean
import com.cytavel.ads.imodeladapter.IModelAdapter

object HBHelloModelAdapter : IModelAdapter {

    private fun getLottieModel(model: Model?): TemplateBean {
        // Unlike the other image builders, this one reads img_file and casts it to a non-null
        // String, so a missing or non-string value throws.
        return TemplateBean(model).also { it.image = ImageBean(model?.get("img_file") as String) }
    }

    private fun getImageModel(model: Model?): TemplateBean {
        return TemplateBean(model).also { it.image = ImageBean(model?.get("img")?.toString()) }
    }

    private fun getGifModel(model: Model?): TemplateBean {
        return TemplateBean(model).also { it.image = ImageBean(model?.get("img")?.toString()) }
    }

    private fun getAIMode(model: Model?): TemplateBean {
        return TemplateBean(model)
    }

    private fun getComPassMode(model: Model?): TemplateBean {
        return TemplateBean(model).also {
            it.title = model?.get("main_title")?.toString()
        }
    }

    private fun getVideoModel(model: Model?): TemplateBean {
        return TemplateBean(model).also {
            it.video = VideoBean(model?.get("video")?.toString())

            // ext must be a Map or the cast throws; w and h are set only when numeric, so a w of
            // 320.0 becomes width 320 and a string w is skipped.
            model?.get("ext")?.let { ext ->
                ((ext as Map<*, *>)["w"] as? Number)?.let { w -> it.video?.width = w.toInt() }
                ((ext as Map<*, *>)["h"] as? Number)?.let { h -> it.video?.height = h.toInt() }
            }
        }

    }

    private fun getImageTextModel(model: Model?): TemplateBean {
        return TemplateBean(model).also {
            it.title = model?.get("main_title")?.toString()
            it.desc = model?.get("second_title")?.toString()
            it.image = ImageBean(model?.get("img")?.toString())

            model?.get("ext")?.let { ext ->
                ((ext as Map<*, *>)["w"] as? Number)?.let { w -> it.image?.width = w.toInt() }
                ((ext as Map<*, *>)["h"] as? Number)?.let { h -> it.image?.height = h.toInt() }
            }
        }
    }

    override fun getModelBean(templateId: String?, segment: Model?): TemplateBean {
        // A null or unknown template id falls back to a bare TemplateBean of the segment.
        return when (templateId) {
            "temp_ai" -> getAIMode(segment)
            "temp_gif" -> getGifModel(segment)
            "temp_img" -> getImageModel(segment)
            "temp_img_text" -> getImageTextModel(segment)
            "temp_video" -> getVideoModel(segment)
            "temp_compass" -> getComPassMode(segment)
            "temp_gif_json" -> getLottieModel(segment)
            else -> TemplateBean(segment)
        }
    }

}
