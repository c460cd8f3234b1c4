/*
 * Declares user-related operations: profile, moments feed, subscriptions, follow and fan lists,
 * follow and block actions, notice settings, fan counts, guest recommendations, care records,
 * adoption reminders and cat house data. Almost every call reports through a callback with a
 * PetServiceResult and a nullable payload, so callers must null-check the payload.
 */
package com.pet.virtual.main.service

import com.hello.pet.support.servicemanager.PetServiceResult
import com.pet.circle.main.entity.PetCircleFeedListRecord
import com.pet.virtual.main.model.api.CareRecordsRequest
import com.pet.virtual.main.model.api.GuestRecommendRequest
import com.pet.virtual.main.model.api.NoticeConfigRequest
import com.pet.virtual.main.model.api.RemindAdoptRequest
import com.pet.virtual.main.model.entity.AdoptProgressResult
import com.pet.virtual.main.model.entity.CareRecordsResp
import com.pet.virtual.main.model.entity.GuestRecommendResp
import com.pet.virtual.main.model.entity.RelationshipStatisticDetail
import com.pet.virtual.main.model.entity.UserFollowFansDetail
import com.pet.virtual.main.model.entity.UserPreferDetail
import com.pet.virtual.main.model.entity.UserSubscribesDetail
import com.pet.virtual.main.service.model.PetUserInfo

/**
 * Many user-targeted methods default userID to null, so callers may omit it; what a null ID
 * selects is left to the implementation.
 */
interface IPetUserRelativeDataService {

    /**
     * Synchronous, unlike most members, and may return null, so callers must check it before
     * building requests from it.
     */
    fun getMainUserID(): String?

    fun getUserInfo(userID: String? = null, callback: (result: PetServiceResult, detail: PetUserInfo?) -> Unit)

    /**
     * Paged by pageIndex alone; the list handed to the callback is nullable.
     */
    fun requestCatMomentsData(pageIndex: Int,callback: (result: PetServiceResult, data: List<PetCircleFeedListRecord>?) -> Unit)

    /**
     * Pairs with hasCacheData, which reports whether cached data exists; which calls fill the
     * cache is up to the implementation.
     */
    fun clearCacheData()

    fun hasCacheData(): Boolean

    /**
     * Paged by curPape and pageSize, both required even though userId has a default.
     */
    fun requestSubscribeRecords(
        userId: String? = null,
        curPape: Int,
        pageSize: Int,
        callback: (result: PetServiceResult, data: UserSubscribesDetail?) -> Unit
    )

    /**
     * Follow and fan lists share UserFollowFansDetail, so one parser or adapter can serve both.
     */
    fun requestUserFollowList(
        userID: String? = null,
        curPape: Int,
        pageSize: Int,
        callback: (result: PetServiceResult, data: UserFollowFansDetail?) -> Unit
    )

    fun requestUserFansList(
        userID: String? = null,
        curPape: Int,
        pageSize: Int,
        callback: (result: PetServiceResult, data: UserFollowFansDetail?) -> Unit
    )

    /**
     * The page parameter here is named curPage, not curPape as in the follow and fan list calls,
     * which matters when calling with named arguments.
     */
    fun requestRecommendFollowList(
        userID: String? = null,
        curPage: Int,
        pageSize: Int,
        callback: (result: PetServiceResult, data: UserFollowFansDetail?) -> Unit
    )

    /**
     * Action calls like this one, the block pair and setNoticeConfig report only a status, with no
     * payload.
     */
    fun focusUser(
        userID: String? = null,
        callback: (result: PetServiceResult) -> Unit
    )

    fun cancelFocusUser(
        userID: String? = null,
        callback: (result: PetServiceResult) -> Unit
    )

    fun blockUser(
        userID: String? = null,
        callback: (result: PetServiceResult) -> Unit
    )

    fun unBlockUser(
        userID: String? = null,
        callback: (result: PetServiceResult) -> Unit
    )

    fun setNoticeConfig(
        request: NoticeConfigRequest,
        callback: (result: PetServiceResult) -> Unit
    )

    /**
     * Returns relationship statistics as a single RelationshipStatisticDetail rather than a paged
     * list.
     */
    fun getUserFollowFansInfo(
        userID: String? = null,
        callback: (result: PetServiceResult, data: RelationshipStatisticDetail?) -> Unit
    )

    /**
     * count is a non-null Int, so it needs no null check, unlike the payloads of other callbacks.
     */
    fun queryNewFansNotifyCount(userID: String? = null, callback: (result: PetServiceResult, count : Int) -> Unit)

    /**
     * Takes no callback, so callers get no confirmation or status back.
     */
    fun reportClearFansCount(userID: String? = null)

    /**
     * Takes the new fan count as a Long, while queryNewFansNotifyCount reports an Int.
     */
    fun onNewFansNotify(fans : Long)

    fun requestGuestRecommendRecords(
        request: GuestRecommendRequest,
        callback: (result: PetServiceResult, data: GuestRecommendResp?) -> Unit
    )

    fun requestLoveCatRecords(
        request: CareRecordsRequest,
        callback: (result: PetServiceResult, data: CareRecordsResp?) -> Unit
    )

    fun remindAdoptPet(
        request: RemindAdoptRequest,
        callback: (result: PetServiceResult) -> Unit
    )

    fun subscribeCatHouse(
        catHouseID : String?,
        callback: (result: PetServiceResult) -> Unit
    )

    /**
     * The callback carries a bare Int with no PetServiceResult, so a failed request cannot be told
     * apart by status.
     */
    fun isShowMaoMaoXiaApply(callback : (Int) -> Unit)

    fun getCatHouseData(
        userID: String? = null,
        callback: (result: PetServiceResult, data: AdoptProgressResult?) -> Unit
    )

    fun getUserPreferInfo(
        userID: String? = null,
        callback: (result: PetServiceResult, data: UserPreferDetail?) -> Unit
    )

    /**
     * Both callback values are nullable and there is no PetServiceResult, so each must be
     * null-checked on its own.
     */
    fun fetchUserConfigData(callback: (invitedUserNewCount: Int?, invitedCoinCount: Int?) -> Unit)

}
