/*
 * Builds its TaskResultBean lazily, once, from an HBTaskEntity. The task params come from the
 * entity's request info, and the style link and task group data come from the entity itself.
 */
package com.cytavel.taskcenter.loader.listener

import com.cytavel.taskcenter.loader.model.TaskResultBean
import com.cytavel.taskcenter.service.response.HBTaskEntity

internal class DSLResultAdapter(
    private val entity: HBTaskEntity
) : BaseResultAdapter() {

    override val resultBean by lazy {
        TaskResultBean(this.entity.reqInfo._taskParams).apply {
            this.styleUrl = entity.displayStyleLink
            this.styleData = entity.unionTaskGroup
        }
    }

}
