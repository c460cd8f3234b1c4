/*
 * Holds the identifiers for one reward-ad request: task code, scene names, platform, slot id, SDK
 * type and an optional extra map. These values are set step by step through the nested Builder.
 * Each Builder setter stores its argument and returns the same Builder, so calls can be chained.
 * build() passes the Builder to the private constructor, whose init block copies every field
 * across.
 */
package com.cytavel.rewardad

import com.cytavel.rewardad.configs.module.SDKType

/**
 * The constructor is private, so an AdSlot can only come from Builder.build(). Fields the caller
 * never set stay as empty strings, TYPE_UNKNOWN, or a null extra.
 */
class AdSlot private constructor(builder: Builder) {
    var pageId: String = ""
    var sceneNameEn: String = ""
    var subSceneNameEn: String = ""
    var taskCode: String = ""
    var platform : String = ""
    var slotId: String = ""
    var type: SDKType = SDKType.TYPE_UNKNOWN
    /**
     * Stays null unless Builder.extra was called.
     */
    var extra: Map<String, String>? = null

    init {
        this.taskCode = builder.taskCode
        this.platform = builder.platform
        this.slotId = builder.slotId
        this.extra = builder.extra
        this.type = builder.type
        this.pageId = builder.pageId
        this.sceneNameEn = builder.sceneNameEn
        this.subSceneNameEn = builder.subSceneNameEn
    }

    class Builder {
        var pageId: String = ""
        var sceneNameEn: String = ""
        var subSceneNameEn: String = ""
        var taskCode: String = ""
        var platform : String = ""
        var slotId: String = ""
        var type: SDKType = SDKType.TYPE_UNKNOWN
        var extra: Map<String, String>? = null


        /**
         * Maps a numeric code through SDKType.fromCode. The result depends on that lookup, not on
         * this builder.
         */
        fun typeByCode(typeCode: Int): Builder {
            this.type = SDKType.fromCode(typeCode)
            return this
        }

        fun type(type: SDKType): Builder {
            this.type = type
            return this
        }

        fun extra(extra: Map<String, String>): Builder {
            this.extra = extra
            return this
        }

        fun pageId(pageId: String): Builder {
            this.pageId = pageId
            return this
        }

        fun sceneNameEn(sceneNameEn: String): Builder {
            this.sceneNameEn = sceneNameEn
            return this
        }

        fun subSceneNameEn(subSceneNameEn: String): Builder {
            this.subSceneNameEn = subSceneNameEn
            return this
        }

        /**
         * Each call makes a new AdSlot from the builder's current values, so one builder can
         * produce several slots.
         */
        fun build(): AdSlot {
            return AdSlot(this)
        }

        fun taskCode(taskCode: String): Builder {
            this.taskCode = taskCode
            return this
        }

        fun platform(platform: String): Builder {
            this.platform = platform
            return this
        }

        fun slotId(slotId: String): Builder {
            this.slotId = slotId
            return this
        }
    }
}
