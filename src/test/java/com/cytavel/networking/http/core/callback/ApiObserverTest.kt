package com.cytavel.networking.http.core.callback

import android.app.Application
import com.cytavel.networking.http.core.HiResponse
import com.cytavel.networking.http.core.HiResponseCode
import com.cytavel.networking.http.exception.DataErrorException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.IOException

// A gateway reply reaches exactly one of success, token error or failure
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiObserverTest {

    private class Recorder : ApiObserver<String>() {
        val calls = ArrayList<String>()
        override fun onApiSuccess(data: String?) {
            calls.add("success:$data")
        }

        override fun notLoginOrTokenInvalid() {
            calls.add("token")
        }

        override fun onApiFailed(errorCode: Int, errorMsg: String?) {
            calls.add("failed:$errorCode:$errorMsg")
        }
    }

    @Test
    fun repliesAreRoutedByCode() {
        val observer = Recorder()
        observer.onNext(HiResponse(0, "ok", "data"))
        observer.onNext(HiResponse(103, "not logged in", null))
        observer.onNext(HiResponse(HiResponseCode.ERROR_CODE_10003, "login expired", null))
        observer.onNext(HiResponse(500, "busy", null))
        assertEquals(listOf("success:data", "token", "token", "failed:500:busy"), observer.calls)
    }

    @Test
    fun callErrorsBecomeLocalFailureCodes() {
        val observer = Recorder()
        observer.onError(IOException("offline"))
        observer.onError(DataErrorException("bad json"))
        observer.onError(IllegalStateException("other"))
        assertEquals(
            listOf(
                "failed:${HiResponseCode.NETWORK_ERROR}:",
                "failed:${HiResponseCode.DATA_ERROR}:",
                "failed:${HiResponseCode.GENERIC_ERROR}:"
            ),
            observer.calls
        )
    }

    @Test
    fun theCallersCallbackHearsBeforeTheObserver() {
        val order = ArrayList<String>()
        val callback = object : ApiFailedCallback, NotLoginCallback {
            override fun onApiFailed(errorCode: Int, errorMsg: String?) {
                order.add("callback")
            }

            override fun notLoginOrTokenInvalid() {
                order.add("callback-token")
            }
        }
        val observer = object : ApiObserver<String>(callback) {
            override fun onApiFailed(errorCode: Int, errorMsg: String?) {
                order.add("observer")
            }
        }
        observer.onNext(HiResponse(7, "no", null))
        observer.onNext(HiResponse(103, "", null))
        assertEquals(listOf("callback", "observer", "callback-token"), order)
    }
}
