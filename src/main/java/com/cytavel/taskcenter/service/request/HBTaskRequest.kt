/*
 * Request body for the task-list action, built from TaskParams. The params object is excluded from
 * JSON by @JsonIgnore, and only its scene names are copied into fields. The status filter, channel
 * and component type have fixed defaults, while the city and area codes come from LocationManager.
 */
package com.cytavel.taskcenter.service.request

import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.taskcenter.TaskParams
import com.cytavel.taskcenter.ext.ComponentType
import org.codehaus.jackson.annotate.JsonIgnore

// action:mars.task.showTaskList
@ActionValue("mars.task.showTaskList")
class HBTaskRequest(
    @JsonIgnore
    val _taskParams: TaskParams
) : BaseRequest() {

    var sceneNameEn: String = _taskParams.sceneName
    var subSceneNameEn: String = _taskParams.subSceneName

    var taskStatusList = arrayOf("INIT", "RUNNING", "FINISHED")              // 任务状态的枚举值

    var queryUnrewardedTasks = true                 // 是否只查询未领取的奖励 true

    var channelId = 4                               // 固定4
    var cityCode: String = ""                // 定位
    var adCode: String = ""                   // 定位

    var componentType:Int = ComponentType.DIALOG.value

    /**
     * Property initializers run first, so the empty-string defaults are overwritten here with the
     * location known at construction time.
     */
    init {
        cityCode = LocationManager.getInstance().cityCode
        adCode = LocationManager.getInstance().adCode
    }
}
