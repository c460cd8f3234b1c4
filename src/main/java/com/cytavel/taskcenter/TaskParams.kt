/*
 * Holds the scene, sub-scene and page identifiers that task loaders receive, filled through a
 * chained Builder; the private constructor makes build() the only way to create one.
 */
package com.cytavel.taskcenter

class TaskParams private constructor(builder: Builder) {

    var sceneName = "" //场景名字
    var subSceneName = "" //子场景名字
    var pageId = ""

    /**
     * Copies the builder's values once, so later builder changes don't reach this instance; fields
     * never set stay empty strings.
     */
    init {
        this.sceneName = builder.sceneName
        this.subSceneName = builder.subSceneName
        this.pageId = builder.pageId
    }

    class Builder {
        var sceneName = "" //场景名字
        var subSceneName = "" //子场景名字
        var pageId = ""

        fun sceneName(sceneName: String): Builder {
            this.sceneName = sceneName
            return this
        }

        fun pageId(pageId: String): Builder {
            this.pageId = pageId
            return this
        }

        fun subSceneName(subSceneName: String): Builder {
            this.subSceneName = subSceneName
            return this
        }

        fun build(): TaskParams {
            return TaskParams(this)
        }
    }
}
