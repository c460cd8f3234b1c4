/*
 * Mutable holder for a task's params, style link, style data and component type. componentType
 * starts as UNKNOWN, and the style fields start as null.
 */
package com.cytavel.taskcenter.loader.model

import com.cytavel.taskcenter.TaskParams
import com.cytavel.taskcenter.ext.ComponentType

class TaskResultBean(
    val params: TaskParams,
) {
    var styleUrl: String? = null
    var styleData: Map<String, Any>? = null

    var componentType = ComponentType.UNKNOWN
}
