/*
 * Compile-time string constants used as keys and code values for entering the post page.
 */
package com.cytavel.routerprotocol.service.pet.config

/**
 * <p>
 * 帖子页面进入参数
 * <p>
 */
class PetPostPageEnterParams {

    companion object {
        /**
         * Being const, these values are inlined into callers when compiled, so a changed value
         * needs those callers recompiled.
         */
        const val catHouseIdKey: String = "catHouseId"

        const val catHouseNameKey: String = "catHouseName"
        const val pathKey: String = "path"
        const val fromKey: String = "from"
        /**
         * Unlike its neighbours this key mixes case, so copy it exactly.
         */
        const val chatGroupIdKey = "ChatGroup_id"
        const val miaowaTopicKey = "miaowa_topic"
        const val miaowaTopicListKey = "miaowa_topic_list"
        /**
         * codeFour and typeFour both equal "4", so either matches the same value.
         */
        const val codeFour = "4"
        /**
         * fromKey, fromParamKey and fromSourceKey all hold "from", so a value stored under one is
         * read back under any of them.
         */
        const val fromParamKey = "from"
        const val fromSourceKey = "from"
        const val sceneSourceKey = "sceneSource"

        const val typeOne = "1"
        const val typeTwo = "2"
        const val typeThree = "3"
        const val typeFour = "4"
        const val typeFive = "5"
        const val typeSix = "6"

        /**
         * 图片key
         */
        const val imgKey = "img"

        /**
         * 视频URLKey
         */
        const val videoUrlKey = "video_url_key"

        /**
         * 视频时长Key
         */
        const val videoUrlDuringKey = "video_url_during_key"

        /**
         * 视频宽度
         */
        const val videoWidthKey = "video_width_key"

        /**
         * 视频高度
         */
        const val videoHeightKey = "video_height_key"

        /**
         * 话题key
         */
        const val petEnjoyTopicKey = "pet_enjoy_topic"
        /**
         * 话题id的key
         */
        const val petEnjoyTopicIdKey = "pet_enjoy_topic_id"
    }
}
