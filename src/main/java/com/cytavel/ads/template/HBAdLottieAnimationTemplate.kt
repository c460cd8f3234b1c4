/*
 * Shows an ad as a looping Lottie animation whose source is the TemplateBean's image URL.
 * bindingData first looks in Lottie's network cache for that URL through reflection. If a
 * composition is found it is set directly; otherwise the view fetches the URL. It then starts
 * playback and attaches load and failure listeners that report to the image load listener. Any
 * non-blank URL tells the template of success before the animation has loaded, while a blank URL
 * reports failure. The init block sets infinite repeat, restart mode and composition caching
 * before any binding.
 */
package com.cytavel.ads.template

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieResult
import com.airbnb.lottie.network.NetworkFetcher
import com.cytavel.ads.base.ImageLoadListener
import com.cytavel.ads.dataservice.model.TemplateBean
import com.cytavel.ads.template.ITemplate.InsertClickListener
import com.cytavel.ads.template.base.BaseTemplate
import com.cytavel.ads.template.type.TemplateType
import java.lang.reflect.Constructor
import java.lang.reflect.Method

/**
 * 动图广告展示模板！
 * 数据源在[TemplateBean]中url！
 */
class HBAdLottieAnimationTemplate @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseTemplate(context, attrs, defStyleAttr) {

    /**
     * 图片加载回调
     */
    private var imageLoadListener: ImageLoadListener? = null

    private var templateType: TemplateType = TemplateType("temp_gif_json")
    private var listener: InsertClickListener? = null
    private val imageView = com.cytavel.ads.widget.SafeLottieAnimationView(context)

    override fun setTemplateType(templateType: TemplateType) {
        this.templateType = templateType
    }

    override fun getTemplateType(): TemplateType {
        return templateType
    }

    /**
     * 优先使用缓存中的动画，否则从网络地址加载并循环播放。
     */
    override fun bindingData(templateBean: TemplateBean?) {
        val imageUrl = templateBean?.image?.url
        // This uses isNullOrBlank, so a URL made only of spaces also fails here, whereas the image
        // templates only reject null or empty strings.
        if (imageUrl.isNullOrBlank()) {
            imageLoadListener?.fail("url is null")
            onTemplateLoadFailed("url is null")
            return
        }
        try {
            // Returns null when nothing is cached or when the reflective lookup throws; both cases
            // lead to the URL fetch below.
            val cachedResult = loadFromCache(imageUrl, context)
            if (cachedResult?.value != null) {
                imageView.setComposition(cachedResult.value!!)
            } else {
                //缓存中没有加载过！加载动画！
                imageView.setAnimationFromUrl(imageUrl)
            }
            // Playback starts before the listeners are attached; with a URL load, the composition
            // arrives asynchronously.
            imageView.playAnimation()
            imageView.addLottieOnCompositionLoadedListener {
                imageLoadListener?.success()
            }
            imageView.setFailureListener {
                imageLoadListener?.fail("${it}.message")
            }
        } finally {
            //无论结果如何都通知模板加载完成
            onTemplateLoadSuccess()
        }
    }

    override fun getView(): View {
        return this
    }

    fun setImageLoadListener(imageLoadListener: ImageLoadListener?) {
        this.imageLoadListener = imageLoadListener
    }

    override fun setInsertCLickListener(insertClickListener: InsertClickListener?) {
        this.listener = insertClickListener
    }

    /**
     * Runs after imageView is initialized, since Kotlin runs property initializers and init blocks
     * in declaration order.
     */
    init {
        imageView.setRepeatCount(LottieDrawable.INFINITE)
        // 设置循环模式为重头开始
        imageView.setRepeatMode(LottieDrawable.RESTART)
        // 缓存动画数据
        imageView.setCacheComposition(true)

        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    @SuppressLint("DiscouragedPrivateApi")
    private fun loadFromCache(url: String, context: Context): LottieResult<LottieComposition>? {
        // NetworkFetcher's (Context, String) constructor and its fetchFromCache method are reached
        // by reflection with access forced open; any exception, such as a missing member, is
        // printed and yields null.
        try {
            // 定义构造函数的参数类型
            val constructorParameterTypes = arrayOf(Context::class.java, String::class.java)
            // 获取私有构造函数
            val constructor: Constructor<NetworkFetcher> =
                NetworkFetcher::class.java.getDeclaredConstructor(*constructorParameterTypes)
            // 设置构造函数可访问性
            constructor.setAccessible(true)
            // 创建 NetworkFetcher 实例
            val networkFetcher = constructor.newInstance(context, url)

            val fetchFromCacheMethod: Method =
                NetworkFetcher::class.java.getDeclaredMethod("fetchFromCache")
            fetchFromCacheMethod.setAccessible(true)
            // A null composition means there is no cached entry, so the method falls through to
            // return null.
            val lottieComposition = fetchFromCacheMethod.invoke(networkFetcher) as LottieComposition?
            lottieComposition?.let {
                return LottieResult(lottieComposition)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private val TAG = "HBAdLottieAnimationTemplate"

}
