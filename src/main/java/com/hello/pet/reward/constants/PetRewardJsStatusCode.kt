/*
 * Holds the integer status codes passed back through the JS callback when a reward video is
 * claimed, downloaded or closed.
 */
package com.hello.pet.reward.constants

/**
 *
 * describe : JS回调常量
 *
 */
class PetRewardJsStatusCode {

    companion object {

        // 成功，直接领取
        const val status1000 = 1000
        /**
         * Code 3000 is the only code here with no negative counterpart.
         */
        const val statusNeg1000 = -1000

        // 成功，弹窗领取
        const val status2000 = 2000
        const val statusNeg2000 = -2000

        // 成功，首次弹窗领取
        const val status3000 = 3000

        // 开始下载
        const val status4000 = 4000
        const val statusNeg4000 = -4000

        // 关闭激励
        const val status5000 = 5000
        const val statusNeg5000 = -5000

    }
}
