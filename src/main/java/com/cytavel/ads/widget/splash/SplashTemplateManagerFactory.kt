/*
 * Each call builds a new template manager, with HBAdVideoTemplate registered under the key
 * temp_video.
 */
package com.cytavel.ads.widget.splash

import com.cytavel.ads.template.HBAdVideoTemplate
import com.cytavel.ads.template.manager.HBAdTemplateManager

internal object SplashTemplateManagerFactory : () -> HBAdTemplateManager {
    override fun invoke(): HBAdTemplateManager {
        return HBAdTemplateManager().apply {
            registerTemplate("temp_video", HBAdVideoTemplate::class.java)
        }
    }
}
