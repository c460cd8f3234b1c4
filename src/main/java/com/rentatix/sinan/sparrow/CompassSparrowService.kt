/*
 * Exposes template operations to the sparrow gateway under the service name compass. Each method
 * reads its arguments from entity.params and answers through entity.callback. load asks the shared
 * SNTemplateManager to show the template for a business and eventKey. It passes the template JSON
 * to the callback from shouldIntercept, and when preparation finishes it posts an empty-string
 * callback plus an error log through a Handler. show builds a TemplateView directly from a
 * supplied JSON string and displays it. setIgnoreAntiTired switches off the manager's anti-fatigue
 * flag.
 */
package com.rentatix.sinan.sparrow

import android.os.Handler
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.sparrow_annotation.SparrowMethod
import com.cytavel.sparrow_annotation.SparrowService
import com.cytavel.sparrow_gateway.bases.BaseSparrowService
import com.cytavel.sparrow_gateway.entity.ServiceEntity
import com.rentatix.sinan.engine.SNTemplateLifeCycleListener
import com.rentatix.sinan.engine.SNTemplateManager
import com.rentatix.sinan.engine.TemplateModelWrapper
import com.rentatix.sinan.engine.TemplatePrepareResult
import com.rentatix.sinan.engine.TemplateView

@SparrowService("compass")
class CompassSparrowService:BaseSparrowService() {

    @SparrowMethod("load")
    fun loadTemplate(entity: ServiceEntity) {
        // A missing or non-String value becomes an empty string rather than failing the cast.
        val business = entity.params["business"] as? String?:""
        val eventKey = entity.params["eventKey"] as? String?:""
        val activity  =entity.activity
        // The no-argument Handler binds to the calling thread's looper, so the post below runs on
        // that thread and construction throws if the thread has none.
        val uiHandler = Handler()
        SNTemplateManager.requireInstance().showTemplate(activity,business,eventKey,object :SNTemplateLifeCycleListener() {
            override fun shouldIntercept(templateModelWrapper: TemplateModelWrapper): Boolean {
                entity.callback.onCallback(templateModelWrapper.json)
                return false
            }

            override fun onPrepareFinished(templateResult: TemplatePrepareResult) {
                uiHandler.post {
                    entity.callback.onCallback("")
                    Logger.error("load error: \t ${templateResult.code} , \t msg ${templateResult.message}")
                }

            }

            override fun onViewAttached(templateView: TemplateView) {
            }
        })

    }

    @SparrowMethod("show")
    fun showTemplate(entity: ServiceEntity) {
        val business = entity.params["business"] as? String
        val eventKey = entity.params["eventKey"] as? String
        // A missing compassData gives an empty string, which is still wrapped and shown.
        val compassData = entity.params["compassData"] as? String?:""
        val activity = entity.activity
        val wrapper  = TemplateModelWrapper(compassData)
        val  templateView = SNTemplateManager.requireInstance().createTemplateView(activity,wrapper)
        templateView.show()
        // Reports true as soon as show() returns, without waiting for any outcome.
        entity.callback.onCallback(true)

    }

    @SparrowMethod("setIgnoreAntiTired")
    fun setIgnoreAntiTired(entity: ServiceEntity) {
        // This changes state on the shared manager instance, so it affects every later template
        // request, and nothing here sets it back to true.
        SNTemplateManager.requireInstance().antiFatigueEnabled = false
    }


}
