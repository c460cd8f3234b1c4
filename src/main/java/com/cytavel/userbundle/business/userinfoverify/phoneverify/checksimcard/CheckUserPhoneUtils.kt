/*
 * Decides whether a phone number matches the masked number tied to the device's SIM and reports
 * MATCH, UNMATCH or FAIL through the listener. The masked number is read from shared preferences
 * first. If nothing is stored, it is fetched from the quick-login platform picked through
 * MobTechAuthUtil and cached before matching. Matching compares the text before the first asterisk
 * and after the last asterisk with the first three and last four digits of the input.
 */
package com.cytavel.userbundle.business.userinfoverify.phoneverify.checksimcard

import android.content.Context
import android.text.TextUtils
import com.cytavel.mobtechauth.utils.MobTechAuthUtil
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.thirdpartyauth.HelloThirdPartyAuth
import com.cytavel.thirdpartyauth.listener.AuthListener
import com.cytavel.thirdpartyauth.module.quicklogin.QuickLoginPlatform
import com.cytavel.user.service.services.account.check.listener.ICheckPhoneBySimCardListener
import com.cytavel.user.service.services.account.check.model.entity.PhoneMatchState

class CheckUserPhoneUtils {
    companion object {
        @JvmStatic
        fun checkPhoneBySimCard(context: Context, phone: String, listener: ICheckPhoneBySimCardListener) {
            // Only 11-character input goes on, and matchSecurityPhone's substrings rely on at
            // least seven characters.
            if (phone.length != 11) {
                listener.onResult(PhoneMatchState.FAIL)
                return
            }

            val securityPhone = SPHandle.getInstance(context, "sp_user_login_quick_login").getString("user_login_quick_login_phone")
            // When nothing is cached, the answer comes later from the platform callback. A null
            // SDK type or a null platform makes the chain yield null, so FAIL is reported at once.
            if (TextUtils.isEmpty(securityPhone)) {
                MobTechAuthUtil.getQuickLoginPlatformSdkType(context)?.let { sdkType ->
                    (HelloThirdPartyAuth.getTargetPlatform(sdkType) as QuickLoginPlatform?)?.also { platform ->
                        platform.getPhoneInfo(object : AuthListener<String> {
                            // T is String, so the providers hand over a non-null phone; an empty
                            // one arrives through onFailed, which gives FAIL.
                            override fun onSuccess(data: String) {
                                handleQuickLoginPhone(data)
                            }

                            override fun onFailed(code: String?, errMsg: String?) {
                                listener.onResult(PhoneMatchState.FAIL)
                            }

                            private fun handleQuickLoginPhone(p: String) {
                                // The number is cached even when it is unmasked, so a later call
                                // takes the final else branch and reports FAIL without asking the
                                // platform again.
                                SPHandle.getInstance(context, "sp_user_login_quick_login").putString2("user_login_quick_login_phone", p)
                                // A number without an asterisk is not in masked form and cannot be
                                // compared piecewise.
                                if (!p.contains("*")) {
                                    listener.onResult(PhoneMatchState.FAIL)
                                    return
                                }
                                matchSecurityPhone(p, listener, phone)
                            }
                        })
                    }
                } ?: listener.onResult(PhoneMatchState.FAIL)
            } else if (securityPhone.contains("*")) {
                matchSecurityPhone(securityPhone, listener, phone)
            } else {
                listener.onResult(PhoneMatchState.FAIL)
            }
        }

        private fun matchSecurityPhone(securityPhone: String, listener: ICheckPhoneBySimCardListener, phone: String) {
            // For example, with mask 138****5678 and input 13812345678, both sides give 138 and
            // 5678, so the result is MATCH. Input 13912345678 gives UNMATCH. A mask keeping only
            // two leading digits, such as 13****5678, never equals a three-digit prefix.
            val findFirst = securityPhone.substringBefore("*")
            val findLast = securityPhone.substringAfterLast("*")
            val phoneFirst = phone.substring(0..2)
            val phoneLast = phone.substring(phone.length - 4 until phone.length)
            listener.onResult(
                    if (findFirst == phoneFirst && findLast == phoneLast) {
                        PhoneMatchState.MATCH
                    } else {
                        PhoneMatchState.UNMATCH
                    }
            )
        }
    }
}
