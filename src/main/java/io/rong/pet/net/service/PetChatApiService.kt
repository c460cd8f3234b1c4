/*
 * Declares the group and RongCloud token calls of the pet chat backend as a Retrofit interface,
 * and hands out one shared proxy of it. Every method posts its request object as the body to the
 * relative path ".", which Retrofit resolves against the base URL. So all calls reach one address
 * and differ only in the body they send and the payload type they parse. Each method returns an
 * unexecuted Call wrapping HiResponse, and nothing is sent until the caller executes or enqueues
 * it. instance() creates the proxy through PetChatNetClient on first use and keeps it in the
 * companion.
 */
package io.rong.pet.net.service

import com.cytavel.networking.http.core.HiResponse
import io.rong.pet.net.entity.request.IMCanBindHouseListRequest
import io.rong.pet.net.entity.request.IMCheckCreateGroupRequest
import io.rong.pet.net.entity.request.IMDoBindHouseRequest
import io.rong.pet.net.entity.request.IMEnjoyGroupRequest
import io.rong.pet.net.entity.request.IMGroupDistrubRequest
import io.rong.pet.net.entity.request.IMGroupHomePageRequest
import io.rong.pet.net.entity.request.IMGroupListRequest
import io.rong.pet.net.entity.request.IMGroupUserDetailRequest
import io.rong.pet.net.entity.request.IMGroupUserListRequest
import io.rong.pet.net.entity.request.IMGroupUserRemoveRequest
import io.rong.pet.net.entity.request.IMQuitGroupRequest
import io.rong.pet.net.entity.request.IMTokenRequest
import io.rong.pet.net.entity.response.IMCanBindListResponse
import io.rong.pet.net.entity.response.IMCreateGroupResponse
import io.rong.pet.net.entity.response.IMDoBindHouseResponse
import io.rong.pet.net.entity.response.IMEnjoyGroupResponse
import io.rong.pet.net.entity.response.IMGroupHomeResponse
import io.rong.pet.net.entity.response.IMGroupListResponse
import io.rong.pet.net.entity.response.IMGroupRemoveResponse
import io.rong.pet.net.entity.response.IMGroupUserListResponse
import io.rong.pet.net.entity.response.IMQuitGroupResponse
import io.rong.pet.net.entity.response.IMTokenResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import java.util.HashMap

interface PetChatApiService {

    /**
     * 获取融云token
     */
    @POST(".")
    fun getIMToken(@Body request: IMTokenRequest): Call<HiResponse<IMTokenResponse>>

    /**
     * 获取群列表
     */
    @POST(".")
    fun getIMGroupList(@Body request: IMGroupListRequest): Call<HiResponse<IMGroupListResponse>>

    /**
     * 获取群组成员
     */
    @POST(".")
    fun getIMGroupUserList(@Body request: IMGroupUserListRequest): Call<HiResponse<IMGroupUserListResponse>>

    /**
     * 获取群组成员
     */
    @POST(".")
    fun getIMGroupDetailUserList(@Body request: IMGroupUserDetailRequest): Call<HiResponse<IMGroupUserListResponse>>

    /**
     * 获取群首页
     */
    @POST(".")
    fun getGroupHomeDetailPage(@Body request: IMGroupHomePageRequest): Call<HiResponse<IMGroupHomeResponse>>

    /**
     * Takes the same request type as getGroupHomeDetailPage, but leaves the payload as an untyped
     * map of string keys to values instead of parsing it into IMGroupHomeResponse.
     */
    @POST(".")
    fun getGroupHomePage(@Body request: IMGroupHomePageRequest): Call<HiResponse<HashMap<String,Any>>>

    /**
     * 移出群组
     */
    @POST(".")
    fun removeIMGroupUser(@Body request: IMGroupUserRemoveRequest): Call<HiResponse<IMGroupRemoveResponse>>

    /**
     * 退群
     */
    @POST(".")
    fun quitGroupRequest(@Body request: IMQuitGroupRequest): Call<HiResponse<IMQuitGroupResponse>>

    /**
     * 免打扰
     */
    @POST(".")
    fun setGroupDisturb(@Body request: IMGroupDistrubRequest): Call<HiResponse<Boolean>>

    /**
     * Its payload is parsed as IMCanBindListResponse; doGroupBindHouse below sends an
     * IMDoBindHouseRequest through the same path.
     */
    @POST(".")
    fun getCanBindHouseList(@Body request: IMCanBindHouseListRequest): Call<HiResponse<IMCanBindListResponse>>

    @POST(".")
    fun doGroupBindHouse(@Body request: IMDoBindHouseRequest): Call<HiResponse<IMDoBindHouseResponse>>

    /**
     * 创建群组前校验
     */
    @POST(".")
    fun checkCreateGroup(@Body request: IMCheckCreateGroupRequest): Call<HiResponse<IMCreateGroupResponse>>

    /**
     * Same shape as the other calls: the request goes out as the body, and the payload is parsed
     * as IMEnjoyGroupResponse.
     */
    @POST(".")
    fun enjoyGroupRequest(@Body request: IMEnjoyGroupRequest): Call<HiResponse<IMEnjoyGroupResponse>>


    companion object {
        private lateinit var serviceInstance: PetChatApiService
        // The isInitialized check means the first call builds the proxy and every later call
        // returns that same object. The check and the assignment are not synchronized.
        fun instance(): PetChatApiService {
            // created once and reused
            if (!::serviceInstance.isInitialized) {
                // Builds the implementation from the Retrofit instance that PetChatNetClient picks
                // for the PET business type.
                serviceInstance = PetChatNetClient.service(PetChatApiService::class.java)
            }
            return serviceInstance
        }
    }
}
