/*
 * Implements the shown, error and click reports shared by the result adapters, reading everything
 * from the subclass's resultBean. Shown and click reports each pass a fresh map through
 * addCommonAttrs, which adds page and scene params and task fields parsed from styleData. The map
 * is then sent to HBTrackerSystem under event ids picked by component type. Error reports build
 * their own smaller map instead.
 */
package com.cytavel.taskcenter.loader.listener

import android.content.Context
import com.cytavel.taskcenter.ext.ComponentType
import com.cytavel.taskcenter.ext.StarterUtils
import com.cytavel.taskcenter.ext.log
import com.cytavel.taskcenter.loader.model.TaskResultBean
import com.cytavel.taskcenter.reports.HBTrackerSystem
import com.cytavel.taskcenter.service.response.MapDataParser

internal abstract class BaseResultAdapter : IResultAdapter {

    /**
     * Fills twelve keys, and any null parser result becomes an empty string, so every key is
     * always present with a non-null value. A new MapDataParser is built over styleData on each
     * call.
     */
    private fun addCommonAttrs(attrsMap: HashMap<String, String>) {
        val taskResultBean = this.resultBean
        val response = MapDataParser(taskResultBean.styleData)
        val taskParams = taskResultBean.params
        attrsMap["pageId"] = taskParams.pageId
        attrsMap["taskGroupName"] = response.parseTaskGroupName() ?: ""
        attrsMap["taskGroupCode"] = response.parseTaskGroupCode() ?: ""
        attrsMap["child_task_name"] = response.parseChildTaskName() ?: ""
        attrsMap["taskCode"] = response.parseChildTaskCode() ?: ""
        attrsMap["scenename"] = taskParams.sceneName
        attrsMap["subsceneNameEn"] = taskParams.subSceneName
        attrsMap["taskFinish"] = response.parseProgress() ?: ""
        attrsMap["taskAll"] = response.parseTotalProgress() ?: ""
        // This key carries the parsed status description, not a computed time.
        attrsMap["taskRemainingTime"] = response.parseTaskStatusDesc() ?: ""
        attrsMap["taskGroupStatus"] = response.parseTaskStatus() ?: ""

        log("reports common attrs >> $attrsMap")
    }

    override fun reportShown() {
        val taskResultBean = this.resultBean
        log("onShowed: ${taskResultBean.styleUrl}")
        val attrsMap = HashMap<String, String>()
        val componentType = taskResultBean.componentType
        // DIALOG gives the popup id, and every other type, including TaskResultBean's default
        // UNKNOWN, gives the entrance id.
        val defClickID =
            if (componentType == ComponentType.DIALOG) "market_grow_task_popup" else "market_grow_task_entrance"
        val selfClickID =
            if (componentType == ComponentType.DIALOG) "market_grow_task_popup" else "market_grow_task_entrance"
        addCommonAttrs(attrsMap)
        HBTrackerSystem.exposeEvent(
            "market",
            "component_default_page",
            defClickID, selfClickID, attrsMap
        )
    }

    /**
     * addCommonAttrs is not used here, so the error event carries only component type, scene
     * names, code and message. A null message is sent as an empty string.
     */
    override fun reportError(code: Int, message: String?) {
        log("traceCustomer: ${resultBean.styleUrl} >> $code: $message")
        val attrsMap = HashMap<String, String>()
        attrsMap["componentType"] = resultBean.componentType.value.toString()
        attrsMap["sceneNameEn"] = resultBean.params.subSceneName
        attrsMap["scenename"] = resultBean.params.sceneName
        attrsMap["code"] = code.toString()
        attrsMap["message"] = message ?: ""
        HBTrackerSystem.customEvent(
            "others",
            "market",
            "apmError_marketGrowTaskException",
            attrsMap
        )
    }

    override fun handleClick(context: Context, url: String) {
        val taskResultBean = this.resultBean
        log("onClick: ${taskResultBean.styleUrl} >> $url")

        // The url is opened before the click event is built and sent, and clickLink is added after
        // the common attributes.
        StarterUtils.startWeb(context, url)

        val attrsMap = HashMap<String, String>()
        val defClickID = if (taskResultBean.componentType == ComponentType.DIALOG)
            "market_grow_task_popup" else "market_grow_task_entrance"
        addCommonAttrs(attrsMap)
        attrsMap["clickLink"] = url
        HBTrackerSystem.clickButton(
            "market",
            "component_default_page",
            defClickID, attrsMap
        )
    }
}
