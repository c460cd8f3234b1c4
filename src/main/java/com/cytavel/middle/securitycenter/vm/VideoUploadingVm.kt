/*
 * Uploads a video file and then polls a server until that upload's certification check reaches a
 * final answer, publishing the outcome through resultLiveData. uploadFile runs on the IO
 * dispatcher: it reads the user's guid, builds a session id, uploads through VideoUploader and
 * hands the session id to getResultStatus. getResultStatus first makes one check of type "1", then
 * keeps polling with type "2" until a final code arrives or stopped is set. Every ResultData
 * posted here has finish set to true, so observers get exactly one terminal outcome per run.
 */
package com.cytavel.middle.securitycenter.vm

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytavel.bundlelibrary.util.Base64
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.middle.securitycenter.entity.CarCertResult
import com.cytavel.middle.securitycenter.net.SCRepo
import com.cytavel.middle.securitycenter.net.request.CarCheckRequest
import com.cytavel.middle.securitycenter.video.VideoUploader
import com.cytavel.publicbundle.logger.Logger
import com.hello.pet.R
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VideoUploadingVm : ViewModel() {
    /**
     * Seconds between polls; multiplied by 1000 before delay, so the default 3 waits 3000 ms.
     */
    var retryDelay = 3L
    val resultLiveData = MutableLiveData<ResultData>()
    /**
     * Filled by uploadFile before the coroutine starts; postResult and the 2001/2002 branch both
     * post this text.
     */
    private var defaultErrorMsg = ""
    /**
     * Checked only on entry to getResultStatus, so setting it ends polling at the next attempt,
     * not during a request or delay already running.
     */
    var stopped = false

    /**
     * @param filePath  文件路径
     * @param plateNum  车牌号
     */
    fun uploadFile(context: Context, filePath: String, plateNum: String) {
        defaultErrorMsg = context.getString(R.string.sc_cert_upload_failed_default)
        viewModelScope.launch(Dispatchers.IO) {
            val userToken = DBAccessor.getInstance().userAccessor?.guid
            // A missing guid ends the run with code "996", and nothing is uploaded.
            if (TextUtils.isEmpty(userToken)) {
                resultLiveData.postValue(
                    ResultData(
                        true,
                        false,
                        context.getString(R.string.sc_cert_upload_not_login_failed),
                        "996"
                    )
                )
                return@launch
            }

            val startTime = System.currentTimeMillis()

            val verifyNoEncode =
                Base64.encode(plateNum.toByteArray(StandardCharsets.UTF_8), 0, plateNum.length)

            // The guid, the encoded plate number and the current time in ms, joined by
            // underscores; the same id is used for the upload and for every status check.
            val sessionId = userToken + "_" + verifyNoEncode + "_" + System.currentTimeMillis() + ""
            val url = VideoUploader.uploadFile2OSS(filePath, sessionId)
            // An empty upload result ends the run with code "998", and no status check is made.
            if (TextUtils.isEmpty(url)) {
                resultLiveData.postValue(
                    ResultData(
                        true,
                        false,
                        context.getString(R.string.sc_cert_upload_oss_failed),
                        "998"
                    )
                )
                return@launch
            }
            Logger.debug("${System.currentTimeMillis() - startTime}")
            // The emptiness check above ensures userToken is non-null here.
            getResultStatus(userToken!!, sessionId, plateNum, "1")
        }
    }

    private fun postResult(result: CarCertResult?) {
        // A missing response body is reported as a failure with code "999".
        result ?: run {
            resultLiveData.postValue(ResultData(true, false, defaultErrorMsg, "999"))
            return
        }
        // Success carries no message; a missing code becomes an empty string.
        resultLiveData.postValue(
            ResultData(
                true,
                result.result,
                if (result.result) null else defaultErrorMsg,
                result.code ?: ""
            )
        )
    }

    suspend fun getResultStatus(
        token: String,
        sessionId: String,
        vendNo: String,
        type: String
    ) {
        if (stopped) {
            return
        }
        val startTime = System.currentTimeMillis()
        val response =
            SCRepo.checkCarCert(
                CarCheckRequest(
                    token,
                    sessionId,
                    vendNo,
                    type
                )
            )
        Logger.debug("getResultStatus Time=${System.currentTimeMillis() - startTime}")

        val data = response.data
        // For the first check, only code "1002" moves on to polling; any other answer is final and
        // goes through postResult.
        if (type == "1") {
            when (data?.code) {
                "1002" -> getResultStatus(token, sessionId, vendNo, "2")
                else -> postResult(data)
            }
        } else {
            when {
                // An empty answer is not final, so wait and ask again.
                data == null -> {
                    // poll again after retryDelay seconds
                    delay(retryDelay * 1000)
                    getResultStatus(token, sessionId, vendNo, "2")
                }
                // Either signal counts as success, reported with code "1001" whatever the server
                // sent.
                data.result || data.code == "1001" -> {
                    resultLiveData.postValue(
                        ResultData(
                            true,
                            true,
                            null,
                            "1001"
                        )
                    )
                }
                // These two codes are final failures and are shown with the default error text.
                data.code == "2001" || data.code == "2002" -> {
                    resultLiveData.postValue(
                        ResultData(
                            true,
                            false,
                            defaultErrorMsg,
                            data.code ?: "999"

                        )
                    )
                }
                else -> {
                    // Any other code means the check is still pending, so polling continues after
                    // the delay.
                    delay(retryDelay * 1000)
                    getResultStatus(token, sessionId, vendNo, "2")
                }
            }
        }
    }

    class ResultData(val finish: Boolean, val success: Boolean, val msg: String?, val code: String)
}
