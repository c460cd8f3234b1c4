/*
 * Prepares the home banner ad from the ads repository's local cache, without any network request.
 * asyncPreloadHomeEntity reads the cached sources under the shared key and stores them for later
 * use. It then looks at the first creative: an image template yields an entity describing the
 * image size to preload, while a style or activity template starts a MagicCube style preload and
 * yields null. The stored sources are written under a lock and handed out by useData, which clears
 * them, so each preload result can be consumed once.
 */
package com.cytavel.advertbundle.ads.homepage.banner

import android.content.Context
import android.util.Log

import com.cytavel.ads.dataservice.AdsRepository
import com.cytavel.ads.dataservice.model.HBAdSourcesBean
import com.cytavel.ads.ext.getDp2px
import com.cytavel.ads.utils.delegate.Preference
import com.cytavel.homepage.preload.model.HomePreloadEntity
import com.cytavel.homepage.preload.model.HomePreloadImage
import com.cytavel.homepage.preload.protocal.IHomePreload
import com.cytavel.magiccube.StyleManager
import com.cytavel.magiccube.v2.configs.MagicCube
import com.cytavel.publicbundle.utils.ScreenUtils

/**
 * Description:bannerCard 预加载策略
 */
class HomePageBannerAdCardPreload : IHomePreload {
    /**
     * Set whenever the cached creative list is non-empty and cleared by useData; null means
     * nothing is waiting to be used.
     */
    private var cacheData:HBAdSourcesBean?=null
    private fun bindPreloadData(data: HBAdSourcesBean) {
        synchronized(this){
            cacheData = data
        }
    }

    override fun asyncPreloadHomeEntity(context: Context): HomePreloadEntity? {
        Preference.init(context.applicationContext);
        Log.d("HomePageBannerCard", "asyncPreloadHomeEntity: >>  ${AdsRepository.hasCache(Constants.adCacheKey)}")

        val data = AdsRepository.syncLoadCacheData(Constants.adCacheKey)?:return null

        // The sources are stored before the first creative is checked, so useData can return them
        // even when that creative produces no preload entity.
        data.creative?.let {
            if(it.isNullOrEmpty())return null
            bindPreloadData(data)
            val creativeBean = it?.get(0)?:return null
            StyleManager.init(context.applicationContext)

            if (creativeBean.templateId == "temp_img"){
                val segment = creativeBean.modeSegment?:return null
                if(segment.image?.url.isNullOrBlank())return null
                // Width is the screen width minus 24dp, and height is that width times 0.22408964.
                // For example, a 1080px screen at density 3 gives 1080 - 72 = 1008 wide and 225
                // high.
                val realWidth =  (ScreenUtils.getScreenWidth(context) - 24f.getDp2px()).toInt()
                val realHeight =  (realWidth * 0.22408964f).toInt()
                Log.d("HomePageBannerCard", "asyncPreloadHomeEntity: [$realWidth, $realHeight] ${segment.image?.url}")
                val preloadImage = HomePreloadImage()
                preloadImage.imageUrl = segment.image?.url?:null
                preloadImage.imageWidth = realWidth
                preloadImage.imageHeight = realHeight
                preloadImage.centerOutside()
                val preloadEntity = HomePreloadEntity()
                preloadEntity.preloadImages = ArrayList()
                preloadEntity.preloadImages.add(preloadImage)
                return preloadEntity
            }else  if (creativeBean.templateId == "temp_style" || creativeBean.templateId == "temp_activity"){
                try {
                    val segment = creativeBean.modeSegment?.segment?:return null

                    val styleUrl = segment.get("styleUrl") as? String ?: ""
                    // 获取 styleUrl 的值（若存在），否则为空
                    Log.d("HomePageBannerCard", "HomePageBannerAdCardPreload >> preloadDSL styleUrl: [$styleUrl]")

                    if (styleUrl.isBlank())return null

                    MagicCube.preload(listOf(styleUrl))


                } catch (e: Throwable) {
                    e.printStackTrace()
                }

            }

        }


        // Reached for unknown template ids and after a style preload.
        return null
    }


    fun hasCacheData():Boolean{
        return cacheData != null
    }

    /**
     * Returns the stored sources and clears them, so a second call returns null until the next
     * preload stores data again.
     */
    fun useData():HBAdSourcesBean?{
        val data = cacheData
        synchronized(this){
            cacheData = null
        }
        return data
    }
}
