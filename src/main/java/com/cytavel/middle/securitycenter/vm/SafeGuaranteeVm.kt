/*
 * Backs a trip safety screen: it loads safety guarantee info for an order, reads and sets the trip
 * recording switch, and reports each outcome through LiveData fields that a view observes. Every
 * network call goes through SCRepo, and ApiResult sorts each response into success, token error or
 * other failure. Token errors and most other failures are written to the shared state field.
 * refreshSafeGuarantee reloads only when needRefresh has been set to true or force is passed. A
 * view should detach its observers with removeAllObservers.
 */
package com.cytavel.middle.securitycenter.vm

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.middle.securitycenter.net.SCRepo
import com.cytavel.middle.securitycenter.net.request.SafeGuaranteeRequest
import com.cytavel.middle.securitycenter.net.request.SubmitRecordRequest
import com.cytavel.middle.securitycenter.net.result.ApiResult
import com.cytavel.middle.securitycenter.net.result.GetRecordStatusResult
import com.cytavel.middle.securitycenter.net.result.SafeGuaranteeResult
import com.cytavel.middle.securitycenter.net.state.ApiState

import kotlinx.coroutines.launch

class SafeGuaranteeVm :ViewModel(){
    /**
     * Holds token-error and error states from every call here except syncDisableSoundConfig; a
     * later success never clears it.
     */
    val state = MutableLiveData<ApiState.State>()
    //安全保障信息
    var safeGuaranteeInfo = MutableLiveData<SafeGuaranteeResult>()
    //是否需要重新请求数据
    val needRefresh = MutableLiveData<Boolean>(false)
    //录音开关设置结果
    val submitResult = MutableLiveData<SubmitResult>()
    //行程录音服开关状态
    val recordStatus =MutableLiveData<GetRecordStatusResult?>()

    /**
     * One submit outcome: success plus canStopRecord tells the view whether it may stop recording,
     * and soundConfigState repeats the requested switch value.
     */
    class SubmitResult(
        val success:Boolean,
        val canStopRecord:Boolean,//成功关闭直接退出行程录音服务
        val canNotStopMsg:String?,//不允许关闭音频上传时，提示语
        val soundConfigState:Boolean//音频上传开关状态，true：开启
    )

    fun removeAllObservers(owner: LifecycleOwner) {
        state.removeObservers(owner)
        safeGuaranteeInfo.removeObservers(owner)
        needRefresh.removeObservers(owner)
        submitResult.removeObservers(owner)
        recordStatus.removeObservers(owner)
    }

    fun loadSafeGuaranteeInfo(orderGuid:String){
        CoroutineSupport().launch {
            val response = SCRepo.getSafeGuarantee(SafeGuaranteeRequest(orderGuid))
            val result = ApiResult.result(response)
            if (result is ApiResult.Success){
                safeGuaranteeInfo.value = result.data
            }else if (result is ApiResult.TokenError){
                state.value = ApiState.instance.tokenErrorState()
            }else{
                state.value = ApiState.instance.createErrorState(result.code, result.msg)
            }
        }
    }

    fun refreshSafeGuarantee(orderGuid:String,force:Boolean = false){
        // needRefresh is reset as soon as the load starts, not when it finishes, so a second call
        // before the response arrives sends no new request unless force is true.
        if (force || needRefresh.value == true) {
            loadSafeGuaranteeInfo(orderGuid)
            needRefresh.value = false
        }
    }

    /**
     * 声音设置被改了，同步通知后端
     */
    fun syncDisableSoundConfig(orderGuid:String?){
        viewModelScope.launch {
           when(val result =ApiResult.result(SCRepo.getRecordStatus())) {
               is ApiResult.Success -> {
                   // Only when the backend reports sound auth as "1" is an off ("0") submission
                   // sent; a failed read and the submit's own result are both ignored.
                   if (result.data?.soundAuthStatus == "1") {
                       SCRepo.submitRecordStatus(SubmitRecordRequest("1", orderGuid, "0", "1003"))
                   }
               }
               else -> Unit
           }
        }
    }

    fun submitStatus(orderGuid: String, enable: Boolean){
        viewModelScope.launch {
            // enable maps to "1" or "0"; the response is matched as returned, without
            // ApiResult.result.
            when(val result = SCRepo.submitRecordStatus(SubmitRecordRequest("1", orderGuid, if (enable) "1" else "0", "1003"))){
                is ApiResult.Success -> {
                    submitResult.value = SubmitResult(true,true,null,enable)
                }
                is ApiResult.TokenError -> {
                    // A token error posts both a failed SubmitResult and the token-error state.
                    submitResult.value = SubmitResult(false,true,null,enable)
                    state.value = ApiState.instance.tokenErrorState()
                }
                else -> {
                    //201：不允许关闭音频上传
                    if (result.code == 201){
                        // Example: enable=false with code 201 gives SubmitResult(true, false, msg,
                        // false), so the request counts as handled, but recording must keep
                        // running and msg is shown.
                        submitResult.value = SubmitResult(true,false,result.msg,enable)
                    }else{
                        submitResult.value = SubmitResult(false,true,result.msg,enable)
                    }
                }
            }
        }
    }

    fun fetchRecordStatus(){
        viewModelScope.launch {
            when(val result = ApiResult.result(SCRepo.getRecordStatus())){
                is ApiResult.Success -> {
                    recordStatus.value = result.data
                }
                is ApiResult.TokenError -> {
                    state.value = ApiState.instance.tokenErrorState()
                }
                else ->{
                    // On a non-token failure the status is cleared to null; after a token error
                    // the previous value stays.
                    recordStatus.value = null
                    state.value = ApiState.instance.createErrorState(result.code, result.msg)
                }
            }
        }
    }
}
