/*
 * Gathers fixed values for the pet live feature as compile-time constants: key strings, two remote
 * JSON resource URLs, three sets of batch IDs and four popup type numbers.
 */
package com.hello.pet.livefeed.fragment.constants

/**
 *  相关的固定常量
 */
class PetLiveConstants {

    /**
     * Being const val in a companion object, each value is inlined where it is used, so changing
     * one means rebuilding its callers too; callers read them through the class name without an
     * instance.
     */
    companion object {

        /**
         *  滑动手势指引key
         */
        const val gestureScrollGuideKey = "pet_live_gesture_scroll_guide_key"

        /**
         * 发消息面板中生效---不默认上传图片时的key
         */
        const val msgSendUnselectPictureKey = "pet_live_msg_send_un_select_picture"

        /**
         * 弹出赚积分的日期
         */
        const val showEarnCoinDateKey = "pet_show_earn_coin_date"

        /**
         * land上展示的tips
         */
        const val showLandGuideKey = "pet_show_land_guid"

        /**
         * pet  Land 的sp key
         */
        const val landSpName = "pet_land_sp"

        /**
         * 投喂罐头的dialog弹窗
         */
        const val batterMockHintKey = "sp_pet_batter_mock_hint"

        /**
         * 声音的开关的key
         */
        const val audioMuteKey = "pet_live_audio_mute_key"

        /**
         * 顶部loading数据的url
         */
        const val topLoadingDataUrl = "https://m.static.example/resource/cloud/08210/tHJLf_pet_top_loading_data.json"

        /**
         * 首页底部loading的url
         */
        const val homeBottomLoadingUrl = "https://m.static.example/resource/cloud/08210/N-NvX_pet_home_bottom_loading.json"


        /**
         * land界面的广告是否展示了
         */
        const val landIsDisplayKey = "pet_land_is_display_key"

        /**
         * 批次相关的ID
         */
        const val batchIdSpring1 = "202303241110337756"
        /**
         * The batch IDs stay as strings and come in sets of three, each set told apart by a suffix
         * from 1 to 3.
         */
        const val batchIdSpring2 = "202303241110350947"
        const val batchIdSpring3 = "202303241110351467"

        const val batchIdApril1 = "202304201632333357"
        const val batchIdApril2 = "202304201632336278"
        const val batchIdApril3 = "202304201632337099"

        const val batchIdMay1 = "202305171142376903"
        const val batchIdMay2 = "202305171142385875"
        const val batchIdMay3 = "202305171142386551"

        /**
         * 弹窗的类型
         */
        const val typeFirst = 1
        /**
         * Popup types run from 1 to 4, unlike the zero-based tab indices in PetTabConfigConstants.
         */
        const val typeSecond = 2
        const val typeThird = 3
        const val typeFourth = 4
    }

}
