/*
 * Holds the string keys that name the kinds of feed entries, such as cat houses, user pictures,
 * user videos, adverts and recommendations, as compile-time constants.
 */
package com.hello.pet.livefeed.base

class PetTemplateKeyConstants {


    companion object {

        //猫屋
        const val CAT_HOUSE = "catHouse"

        //图片
        const val USER_FEED_PICTURE = "userFeedPicture"

        //视频
        const val USER_FEED_VIDEO = "userFeedVideo"

        const val CROW = "crow"

        const val CAT_ADVERT = "catAdvert"

        //加入圈子
        const val APPLY_CAT_HOUSE = "applyCatHouse"

        //推荐的人气猫屋
        const val SUB_RECOMMEND_CAT_HOUSE = "subRecommendCatHouse"
        const val RECOMMEND_OF_SUB_CAT_HOUSE = "recommendOfSubCatHouse"

    }

}
