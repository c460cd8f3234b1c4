/*
 * Builds its TaskResultBean lazily, once on first access, from a raw map. displayStyleLink becomes
 * styleUrl, or an empty string when it is missing or not a String, and unionTaskGroup becomes
 * styleData.
 */
package com.cytavel.taskcenter.loader.listener

import com.cytavel.taskcenter.TaskParams
import com.cytavel.taskcenter.loader.model.TaskResultBean

internal class DSLMapResultAdapter(
    private val data: Map<String, Any>,
    private val params: TaskParams,
) : BaseResultAdapter() {

    override val resultBean: TaskResultBean by lazy {
        TaskResultBean(this.params).apply {
            this.styleUrl = data["displayStyleLink"] as? String ?: ""
            this.styleData = data["unionTaskGroup"] as? Map<String, Any>
        }
    }

}
