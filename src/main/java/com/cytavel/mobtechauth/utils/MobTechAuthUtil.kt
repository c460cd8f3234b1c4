/*
 * Reads the SIM operator code from TelephonyManager, sorts it into one of three private operator
 * codes, and lets three public helpers turn that code into different label sets. Every public
 * method goes through getPlatformCode first, so an unmatched or unreadable operator yields "" from
 * getQuickLoginPlatformOperatorType and null from the other two. No state is kept between calls,
 * and each call reads the SIM operator again.
 */
package com.cytavel.mobtechauth.utils

import android.content.Context
import android.telephony.TelephonyManager

class MobTechAuthUtil {
    companion object {
        private const val OPERATOR_CODE_CMCC = "1"
        private const val OPERATOR_CODE_CUCC = "2"
        private const val OPERATOR_CODE_CTCC = "3"

        /**
         * Looks the operator string up in three fixed lists; for example "46003" is in the second
         * list and returns OPERATOR_CODE_CTCC, "3". A null simOperator becomes "", which matches
         * no list and gives null.
         */
        private fun getPlatformCode(context: Context): String? {
            return try {
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val operatorCode = tm.simOperator ?: ""
                return when {
                    listOf("46000", "46002", "46004", "46007").contains(operatorCode) -> OPERATOR_CODE_CMCC
                    listOf("46003", "46005", "46011").contains(operatorCode) -> OPERATOR_CODE_CTCC
                    listOf("46001", "46006", "46009").contains(operatorCode) -> {
                        OPERATOR_CODE_CUCC
                    }
                    else -> null
                }
            } catch (e: Throwable) {
                // Any Throwable raised while getting the service or reading the operator is
                // swallowed and turned into null.
                null
            }
        }

        /**
         * Returns "" rather than null when no operator matched, so Java callers always get a
         * non-null String.
         */
        @JvmStatic
        fun getQuickLoginPlatformOperatorType(context: Context): String {
            val platformCode = getPlatformCode(context) ?: return ""
            return when (platformCode) {
                OPERATOR_CODE_CMCC -> {
                    "CMCC"
                }
                OPERATOR_CODE_CTCC -> {
                    "CTCC"
                }
                OPERATOR_CODE_CUCC -> {
                    "CUCC"
                }
                else -> ""
            }
        }

        /**
         * Unlike the operator type, both CTCC and CUCC map to "MOBTECH" here, and only CMCC keeps
         * its own label.
         */
        @JvmStatic
        fun getQuickLoginPlatformSdkType(context: Context): String? {
            val platformCode = getPlatformCode(context) ?: return null
            return when (platformCode) {
                OPERATOR_CODE_CMCC -> {
                    "CMCC"
                }
                OPERATOR_CODE_CTCC -> {
                    "MOBTECH"
                }
                OPERATOR_CODE_CUCC -> {
                    "MOBTECH"
                }
                else -> null
            }
        }

        /**
         * Gives the two-letter short form "CM", "CT" or "CU", or null when no operator matched.
         */
        @JvmStatic
        fun getPlatformType(context: Context): String? {
            val platformCode = getPlatformCode(context) ?: return null
            return when (platformCode) {
                OPERATOR_CODE_CMCC -> {
                    "CM"
                }
                OPERATOR_CODE_CTCC -> {
                    "CT"
                }
                OPERATOR_CODE_CUCC -> {
                    "CU"
                }
                else -> null
            }
        }

    }
}
