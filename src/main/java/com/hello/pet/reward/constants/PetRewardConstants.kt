/*
 * Holds the ad slot config IDs, pay app ID and navigation mode used by the reward video feature.
 */
package com.hello.pet.reward.constants

/**
 *
 * describe : 激励视频常量
 *
 */
class PetRewardConstants {

    companion object {

        // mpass王者位置
        const val kingSlotConfigId = "5423859"

        // 托管狩猎
        const val hostedHuntConfigId = "953193521"

        // 百宝箱
        const val treasureBoxConfigId = "953201730"

        /**
         * Compile-time constant, so its value is inlined into every caller when compiled.
         */
        const val payAppId = "YOUR_PAY_APP_ID"
        const val navigationMode = "nativeToTiny"

    }
}
