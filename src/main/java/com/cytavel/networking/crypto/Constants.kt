/*
 * Shared codes: 610 to 612 are HTTP statuses that the interceptors and the secret fetch react to.
 */
package com.cytavel.networking.crypto

object Constants {
        const val ERROR_CODE_NEGATIVE_A = -10010
        const val ERROR_CODE_NEGATIVE_B = -10011

        // secret无效
        const val CODE_INVALID_SECRET = 610
        // fingerprint无效
        const val CODE_INVALID_FINGERPRINT = 611
        // 服务端切回静态密钥
        const val CODE_USE_STATIC_CRYPTO = 612
}
