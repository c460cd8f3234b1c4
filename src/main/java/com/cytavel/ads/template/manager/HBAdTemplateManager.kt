/*
 * Keeps a registry of template classes keyed by template id and builds template instances from it
 * by reflection. registerTemplate stores each class under its id and also stores the id under its
 * integer item view type, so a caller holding either the id or the int reaches the same class.
 * getTemplateByItemType turns the int back into an id and then defers to getTemplate. Each new
 * manager starts with three built-in templates registered in its constructor.
 */
package com.cytavel.ads.template.manager

import android.content.Context
import android.util.SparseArray
import com.cytavel.ads.ext.logd
import com.cytavel.ads.template.HBAdGifTemplate
import com.cytavel.ads.template.HBAdImageTemplate
import com.cytavel.ads.template.HBAdLottieAnimationTemplate
import com.cytavel.ads.template.ITemplate
import com.cytavel.ads.template.type.TemplateType

/**
 * 广告模版管理
 */
class HBAdTemplateManager {


    /**
     * 存放所有模版的Class
     */
    val templateMap = HashMap<String, Class<ITemplate>>()

    /**
     * Maps TemplateType.parseItemViewType(id) back to the id; registerTemplate and
     * unregisterTemplate update it together with templateMap.
     */
    private val templateTypeMap = SparseArray<String>()


    init {
        registerTemplate(TemplateType.TEMP_IMAGE, HBAdImageTemplate::class.java) //注册图片模版
        registerTemplate(TemplateType.TEMP_GIF, HBAdGifTemplate::class.java) //注册gif动画模版
        registerTemplate(TemplateType.TEMP_LOTTIE, HBAdLottieAnimationTemplate::class.java) //注册Lottie模版
    }

    /**
     * 获取模版方法
     */
    fun getTemplate(context: Context, templateId: String): ITemplate? {
        val space = templateMap[templateId]
        if (space != null) {
            // Requires a public constructor taking exactly one Context, otherwise getConstructor
            // throws NoSuchMethodException; each call returns a new instance.
            val constructor = space.getConstructor(Context::class.java);
            if (constructor != null) {
                return constructor.newInstance(context)
            }
        }
        return null
    }

    /**
     * 根据统一格式化后的Int类型来获取数据
     */
    fun getTemplateByItemType(context: Context, templateType: Int): ITemplate? {
        val get = templateTypeMap.get(templateType)
        if (get == null) return null
        return getTemplate(context, get)
    }

    /**
     * 注册模版方法
     * template 模版对应的class类
     */
    fun registerTemplate(templateId: String, template: Class<*>) {
        // Classes that do not implement ITemplate are ignored without a log, and for a duplicate
        // id the first registered class is kept.
        if (ITemplate::class.java.isAssignableFrom(template)) {
            if (templateMap.containsKey(templateId)) {
                logd("$templateId 模版已经被注册！")
                return
            }
            templateMap[templateId] = template as Class<ITemplate>;
            templateTypeMap.put(TemplateType.parseItemViewType(templateId), templateId)
        }
    }

    /**
     * 清除模版注册
     */
    fun unregisterTemplate(templateId: String) {
        if (templateMap.containsKey(templateId)) {
            templateMap.remove(templateId)
            templateTypeMap.remove(TemplateType.parseItemViewType(templateId))
        }
    }

}
