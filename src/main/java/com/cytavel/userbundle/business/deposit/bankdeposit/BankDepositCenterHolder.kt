/*
 * A single shared instance reads the "pay" module config to offer bank deposit. queryBankDeposit
 * checks merchantAccountSwitch, parses the bankdepositInfo JSON, sends its text to the observer
 * and keeps its URL in webUrl. openBankDepositPage then opens that URL with the amount and
 * business type appended as query parameters. Until a query succeeds, webUrl is empty and
 * openBankDepositPage does nothing.
 */
package com.cytavel.userbundle.business.deposit.bankdeposit

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.publicbundle.utils.EmptyUtils
import com.cytavel.publicbundle.utils.JsonUtils
import com.cytavel.user.service.services.deposit.IBankDepositObserver
import com.cytavel.userbundle.business.deposit.model.entity.BankDespositInfoBean

/**
 * The constructor is private, so the only instance is the one InstanceHolder creates.
 */
class BankDepositCenterHolder private constructor() {

    /**
     * A successful query overwrites this. A closed switch or empty config leaves any earlier URL
     * in place.
     */
    private var webUrl = ""

    fun queryBankDeposit(context: Context, iBankDepositObserver: IBankDepositObserver) {
        // The context must be an Activity. This cast is outside the try, so any other Context
        // throws here.
        val activity = context as Activity
        // A finishing or destroyed activity gets no callback at all.
        if (!activity.isFinishing && !activity.isDestroyed) {
            try {
                // A null flag returns at once with code 0 and empty text. A config-center
                // exception is caught below, and then the observer is not called.
                val switch = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("pay").getBoolean("merchantAccountSwitch", false) ?: return iBankDepositObserver.onDepositResult(0, "")
                if (!switch) {
                    //开关关闭
                    return iBankDepositObserver.onDepositResult(0, "")
                }
                val depositInfo = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("pay").getString("bankdepositInfo", "")
                if (TextUtils.isEmpty(depositInfo)) {
                    return iBankDepositObserver.onDepositResult(0, "")
                }
                // Destructuring takes the bean's first and second components in declaration order.
                val (bankDeposit, depositUlr) = JsonUtils.jsonToObject(depositInfo, BankDespositInfoBean::class.java)
                webUrl = depositUlr
                iBankDepositObserver.onDepositResult(0, bankDeposit)
            } catch (exp: Exception) {
                exp.printStackTrace()
            }
        }
    }

    /**
     * The object is created on first access, and JVM class initialization makes that creation
     * happen once.
     */
    private object InstanceHolder {
        private val holder = BankDepositCenterHolder()
        fun getInstance(): BankDepositCenterHolder {
            return holder
        }
    }

    companion object {
        fun getInstance(): BankDepositCenterHolder {
            return InstanceHolder.getInstance()
        }
    }


    fun openBankDepositPage(context: Context, depositAmount: String, businessType: String) {
        if (EmptyUtils.isEmpty(webUrl)) {
            return
        }
        // Values are concatenated as given. For example, webUrl U, amount 100 and type 2 give
        // U?depositAmount=100&businessType=2.
        WebStarter.with(context).setUrl(
                "$webUrl?depositAmount=$depositAmount&businessType=$businessType").start()
    }

}
