/*
 * Records wall-clock milestones of one H5 page load in a single shared H5Startup. On report, it
 * derives intervals from them and sends those intervals as a UBT event. setH5ContainerStart must
 * come first, because it creates the record and the other setters do nothing while it is null.
 * report clears the record, so each start yields at most one event.
 */
package com.dalbelio.hybrid.mananger

import com.dalbelio.hybrid.entity.H5Startup
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.utils.JsonUtils

object BifrostStartupManager {
    private var h5Startup : H5Startup?=null
    val H5_CONTAINER_START = "h5ContainerStart"
    val H5_PAGE_STARTED = "h5PageStarted"
    val H5_PAGE_RENDER = "h5PageRender"
    val H5_PAGE_FINISHED = "h5PageFinished"
    val H5_PAGE_COMPLETE = "h5PageComplete"

    fun getH5ContainerStart() = h5Startup?.h5ContainerStart?:0
    fun getH5PageStarted() = h5Startup?.h5PageStarted?:0
    fun getH5PageRender() = h5Startup?.h5PageRender?:0
    fun getH5PageFinished() = h5Startup?.h5PageFinished?:0
    fun getH5PageComplete() = h5Startup?.h5PageComplete?:0

    fun setH5ContainerStart(){
        h5Startup=H5Startup().apply {
            h5ContainerStart=System.currentTimeMillis()
        }
    }

    fun setH5PageStarted(){
        h5Startup?.h5PageStarted=System.currentTimeMillis()
        // Pre-fills render one millisecond after start, so t2 is 1 if setH5PageRender is never
        // called.
        h5Startup?.h5PageRender=System.currentTimeMillis()+1
    }

    fun setH5PageRender(){
        h5Startup?.h5PageRender=System.currentTimeMillis()
    }

    fun setH5PageFinished(){
        h5Startup?.h5PageFinished=System.currentTimeMillis()
    }

    fun setH5PageComplete(h5PageComplete: Long?){
        // A null value stores 0, which makes t4 and t5 negative, so the report is rejected.
        h5Startup?.h5PageComplete=h5PageComplete?:0
    }

    /**
     * Returns true when all five intervals lie in 1..10000 ms, or when there is no record at all;
     * trackStartup sends only on true.
     */
    private fun invalidate(h5Startup : H5Startup?) : Boolean{
        if(h5Startup==null) return true
        return (h5Startup.t1>0&&h5Startup.t2>0&&h5Startup.t3>0&&h5Startup.t4>0&&h5Startup.t5>0)&&
                (h5Startup.t1<=10000&&h5Startup.t2<=10000&&h5Startup.t3<=10000&&h5Startup.t4<=10000&&h5Startup.t5<=10000)
    }

    fun report(isTinyApp : Boolean,url : String, appId : String, appVersion : String){
           h5Startup?.apply {
               // Example: container 1000, started 1300, render 1301, finished 2000 and complete
               // 2500 give t1 300, t2 1, t3 699, t4 500 and t5 1500.
               t1=h5PageStarted-h5ContainerStart
               t2=h5PageRender-h5PageStarted
               t3=h5PageFinished-h5PageRender
               t4=h5PageComplete-h5PageFinished
               t5=h5PageComplete-h5ContainerStart
               this.isTinyApp=isTinyApp
               this.url=url
               this.appId=appId
               this.appVersion=appVersion
               Logger.warnTagged("Nebula", "h5Startup:$this")
               trackStartup(this)
           }
        // Cleared even when no record existed or the event was rejected, so a new container start
        // is needed before the next report.
        h5Startup=null
    }

    private fun trackStartup(h5Startup: H5Startup?){
        if(!invalidate(h5Startup)){
            Logger.errorTagged("Nebula", "参数异常:${JsonUtils.objectToJson(h5Startup)}")
            return
        }
        val basePointUbtEvent =
            BasePointUbtEvent("appletsTrigExpose_first_render_time", "midware").apply {
                putBusinessInfo("appId", h5Startup?.appId)
                putBusinessInfo("appVersion", h5Startup?.appVersion)
                putBusinessInfo("isTinyApp", h5Startup?.isTinyApp.toString())
                putBusinessInfo("url", h5Startup?.url)
                putBusinessInfo("t1", h5Startup?.t1.toString())
                putBusinessInfo("t2", h5Startup?.t2.toString())
                putBusinessInfo("t3", h5Startup?.t3.toString())
                putBusinessInfo("t4", h5Startup?.t4.toString())
                putBusinessInfo("t5", h5Startup?.t5.toString())
            }
        Logger.debugTagged("Nebula", "trackStartup:${JsonUtils.objectToJson(h5Startup)}")
        HiUBT.getInstance().trackEvent(basePointUbtEvent)
    }
}
