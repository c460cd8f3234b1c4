/*
 * Encrypts one or several strings for a caller. It fetches a public key and token over the
 * network, hashes each text with SHA-256, encrypts that hash with the key on the IO dispatcher,
 * and then reports the results through the listener. All work runs in one coroutine scope tied to
 * the host activity's lifecycle, and that scope's children are cancelled on destroy. Each call
 * runs in order: key request, callback, encryption, then onSuccess.
 */
package com.cytavel.securitykit

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.networking.http.core.await
import com.cytavel.securitykit.encrypt.CryptoUtils
import com.cytavel.securitykit.listener.OnSecurityInfoListener
import com.cytavel.securitykit.model.api.GetSecurityPublicKeyAction
import com.cytavel.securitykit.model.entity.SecurityInfo
import com.cytavel.securitykit.net.SecurityKitNetClient
import com.cytavel.securitykit.net.datasource.SecurityKitService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HelloSecurityKit(
    mActivity: FragmentActivity,
    private val fingerPrintHash: String? = null
) : LifecycleObserver {

    private val coroutine: CoroutineSupport by lazy { CoroutineSupport() }

    init {
        // Registering as an observer here is what makes cancelRequest run when the activity
        // reaches ON_DESTROY.
        mActivity.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cancelRequest() {
        coroutine.cancelChildren()
    }

    /**
     * 获取单段加密内容
     */
    fun encryptText(text: String, listener: OnSecurityInfoListener) {
        getEncryptInfo(listener) { pubKey, kToken, encryptList ->
            // 处理加密内容
            coroutine.launch {
                // encryptList arrives empty from getEncryptInfo, so the single-text result holds
                // exactly one entry.
                encryptList.add(encryptTextByIo(text, pubKey))
                listener.onSuccess(SecurityInfo(encryptList, pubKey, kToken))
            }
        }
    }

    /**
     * 获取多段加密内容
     */
    fun encryptText(textList: ArrayList<String>, listener: OnSecurityInfoListener) {
        getEncryptInfo(listener) { pubKey, kToken, encryptList ->
            // 处理加密内容
            coroutine.launch {
                // Texts are encrypted one after another, so results keep the input order. An empty
                // textList still reaches onSuccess, with an empty list.
                textList.forEach {
                    encryptList.add(encryptTextByIo(it, pubKey))
                }
                listener.onSuccess(SecurityInfo(encryptList, pubKey, kToken))
            }
        }
    }


    private fun getEncryptInfo(
        listener: OnSecurityInfoListener,
        onSuccess: (String, String, ArrayList<String>) -> Unit
    ) {
        coroutine.launch {
            val publicKey =
                SecurityKitNetClient.getService(SecurityKitService::class.java)
                    .getPublicKey(GetSecurityPublicKeyAction(fingerPrintHash)).await()
            if (publicKey.isSuccess) {
                val pubKey = publicKey.data.pubKey
                // A successful response without a usable key is still reported as a failure,
                // carrying the server's code and message.
                if (pubKey.isNullOrBlank()) {
                    listener.onFail(publicKey.code, publicKey.msg)
                } else {
                    try {
                        publicKey.data.let {
                            // A missing ktoken is passed on as an empty string rather than null.
                            val kToken = it.ktoken ?: ""
                            onSuccess.invoke(pubKey, kToken, ArrayList())
                        }
                    } catch (e: Exception) {
                        // Any exception thrown while invoking the callback is reported with code
                        // -999 and an empty message.
                        listener.onFail(-999, "")
                    }
                }
            } else {
                listener.onFail(publicKey.code, publicKey.msg)
            }
        }
    }


    /**
     * The text itself is not encrypted. Only its SHA-256 digest is, using the given public key.
     */
    internal suspend fun encryptTextByIo(text: String, pubKey: String): String {
        return withContext(coroutine.coroutineContext + Dispatchers.IO) {
            // 进行加密
            CryptoUtils.encrypt(CryptoUtils.getSHA256(text), pubKey)
        }
    }
}
