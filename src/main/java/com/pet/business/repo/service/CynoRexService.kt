/*
 * Declares the Retrofit endpoints for pet user registration, profile, notification state, feed,
 * unread messages, friend leaderboard and house lists. Each method posts its request object as the
 * body and returns a Call wrapping a HiResponse, which the caller must execute or enqueue. Every
 * method except fetchCatHouseList carries the MustLogin marker.
 */
package com.pet.business.repo.service

import com.cytavel.networking.http.core.HiResponse
import com.pet.business.house.model.api.CatHouseListRequest
import com.pet.business.house.model.entity.CatHouseListResult
import com.pet.business.repo.request.FeedContentRequest
import com.pet.business.repo.request.FriendLeaderBoardRequest
import com.pet.business.repo.request.PetUnReadMsgNumberRequest
import com.pet.business.repo.request.PetUserNotifyStateUploadRequest
import com.pet.business.repo.request.RecommendPetHouseRequest
import com.pet.business.repo.request.UpdateProfileRequest
import com.pet.business.repo.request.UserRegisterRequest
import com.pet.business.repo.response.FeedContentResponse
import com.pet.business.repo.response.FriendLeadBoardResponse
import com.pet.business.repo.response.PetUnReadMsgNumberResponse
import com.pet.business.repo.response.RecommendPetHouseListResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.support.MustLogin

interface CynoRexService {
    /**
     * The path "." resolves against the Retrofit base URL, so all these calls hit the same address
     * and differ only by request body type.
     */
    @POST(".")
    @MustLogin
    fun uploadUserAppNotifyState(@Body request: PetUserNotifyStateUploadRequest): Call<HiResponse<Any>>

    /**
     * The result is typed Any, so the registration data is not decoded into UserRegisterResponse
     * by this declaration.
     */
    @POST(".")
    @MustLogin
    fun userRegister(@Body request: UserRegisterRequest): Call<HiResponse<Any>>

    @POST(".")
    @MustLogin
    fun updateProfile(@Body request: UpdateProfileRequest): Call<HiResponse<Any>>

    @POST(".")
    @MustLogin
    fun fetchFeedContent(@Body request: FeedContentRequest): Call<HiResponse<FeedContentResponse>>

    @POST(".")
    @MustLogin
    fun fetchUnReadMsgNumber(@Body request: PetUnReadMsgNumberRequest): Call<HiResponse<PetUnReadMsgNumberResponse>>

    @POST(".")
    @MustLogin
    fun friendLeaderboard(@Body request: FriendLeaderBoardRequest): Call<HiResponse<FriendLeadBoardResponse>>

    @POST(".")
    @MustLogin
    fun recommendList(@Body request: RecommendPetHouseRequest): Call<HiResponse<RecommendPetHouseListResponse>>

    /**
     * This is the only method here without MustLogin.
     */
    @POST(".")
    fun fetchCatHouseList(@Body request: CatHouseListRequest): Call<HiResponse<CatHouseListResult>>
}
