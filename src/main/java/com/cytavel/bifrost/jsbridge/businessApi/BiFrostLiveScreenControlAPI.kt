/*
 * Switches a live video element in the tiny app's web page between its in-page layout and a fixed
 * full-screen landscape layout. doAction reads the element id, the target mode and the height,
 * escapes the strings and then schedules main-thread work. That work builds a style script, runs
 * it in the page's web view, shows or hides the title bar and sets the activity orientation.
 * Entering full screen saves the element's original position, top, z-index and margin-top on
 * window, and leaving reads them back, so leaving relies on an earlier enter in the same page.
 */
package com.cytavel.bifrost.jsbridge.businessApi

import android.app.Activity
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.ValueCallback

import com.alibaba.fastjson.JSONObject
import com.cytavel.bifrost.annotation.BifrostService
import com.cytavel.bifrost.jsbridge.services.BaseBiFrostPlugin
import com.cytavel.bifrost.services.IBifrostTinyAppDelegate
import com.mpaas.mriver.engine.MRRender

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@BifrostService(name = "live-player")
class BiFrostLiveScreenControlAPI:BaseBiFrostPlugin() {

    companion object {}

    // JS string content: org.json's quote, as the web containers use for their scripts, without its quotes
    private fun jsEscape(value: String?): String? = value?.let { org.json.JSONObject.quote(it).removeSurrounding("\"") }

    override fun doAction(
        context: Activity,
        tinyAppId: String?,
        params: JSONObject,
        callback: (JSONObject) -> Unit,
        delegate: IBifrostTinyAppDelegate
    ) {
          try {
           // getString returns null for a missing key, and jsEscape passes that null through
           // unchanged.
           val videoId=   jsEscape(params.getString("videoId"))
           // getBooleanValue yields false when the key is absent, so a call without fullscreen
           // takes the leave branch.
           val fullscreen=   params.getBooleanValue("fullscreen")
           // Declared var because the full-screen branch replaces an empty or null height with a
           // default.
           var height= jsEscape(params.getString("height"))
              // The cast throws if the page render is not an MRRender, and the catch then reports
              // failure.
              val render = delegate.tinyPage.render as MRRender
              // With no web view nothing is scheduled, yet the success callback below still runs.
              render.webView?.let { it ->
                  var switchScreenFullJs = ""
                  var screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                  // Script evaluation, title bar changes and the orientation change all run on the
                  // main thread. GlobalScope keeps this work independent of any page scope.
                  GlobalScope.launch(Dispatchers.Main) {
                      if (fullscreen) {
                          // For example, a null or "" height becomes "360px", which is applied to
                          // both the video element and __react-content.
                          if (TextUtils.isEmpty(height)) {
                              height = "360px"
                          }
                          //横向显示直播
                          switchScreenFullJs =
                              "window.videoContainerPostion=document.getElementById(\"$videoId\").style.position\n" +
                                      "window.videoContainerTop=document.getElementById(\"$videoId\").style.top;\n" +
                                      "window.videoContainerZIndex=document.getElementById(\"$videoId\").style.zIndex;\n" +
                                      "window.videoContainerMarginTop=document.getElementById(\"$videoId\").style.marginTop;\n" +
                                      "document.getElementById(\"$videoId\").style.height=\"$height\";\n" +
                                      "document.getElementById(\"__react-content\").style.height=\"$height\";\n" +
                                      "document.getElementById(\"$videoId\").style.position=\"fixed\";\n" +
                                      "document.getElementById(\"$videoId\").style.top=\"0\";\n" +
                                      "document.getElementById(\"$videoId\").style.marginTop=\"0\";\n" +
                                      "document.getElementById(\"$videoId\").style.zIndex=9999999;\n" +
                                      "document.getElementById(\"__react-content\").style.overflow=\"hidden\"";
                          // Hiding the title bar content leaves the whole screen to the fixed
                          // element, and the else branch makes it visible again.
                          var contentView =  delegate.tinyPage.pageContext?.titleBar?.content
                          contentView?.let { contentView?.visibility=View.GONE }
                          // Only this branch switches to landscape; the leave path keeps the
                          // portrait value set above.
                          screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                      } else {
                          // Restores the values saved on window by the full-screen script and
                          // removes every inline style from __react-content, including the height
                          // and overflow set on entry.
                          switchScreenFullJs =
                              "document.getElementById(\"$videoId\").style.height=\"$height\";" +
                                      "document.getElementById(\"$videoId\").style.position=window.videoContainerPostion;\n" +

                                      "document.getElementById(\"$videoId\").style.top=window.videoContainerTop;\n" +
                                      "document.getElementById(\"$videoId\").style.zIndex=window.videoContainerZIndex;\n" +
                                      "document.getElementById(\"$videoId\").style.marginTop=window.videoContainerMarginTop;\n" +
                                      "document.getElementById(\"__react-content\").removeAttribute(\"style\")"
                          var contentView =  delegate.tinyPage.pageContext?.titleBar?.content
                          contentView?.let {  contentView?.visibility=View.VISIBLE }
                      }
                      Log.d("switchScreenFullJs",  switchScreenFullJs)
                          // videoId and height are escaped as JS string content before being
                          // placed in the script.
                          it.evaluateJavascript("javascript:$switchScreenFullJs", ValueCallback<String?> {
                          })
                      // The orientation changes only after the script has been handed to the web
                      // view, inside the same coroutine.
                      delegate.tinyPage.render.activity.requestedOrientation = screenOrientation
                  }
              }
              // This runs right after scheduling, so the caller hears success before the script or
              // the orientation change has run, and errors thrown inside the coroutine never reach
              // this callback.
              val result = JSONObject()
              result.put("success", true)
              result.put("message", "操作成功")
              callback(result)
          } catch (e: Exception) {
              val result = JSONObject()
              result.put("success", false)
              result.put("exception", e.message)
              result.put("message", "操作失败")
              callback(result)
          }
    }

    override fun onInitialized() {

    }

    override fun onFinalized() {
    }
}
