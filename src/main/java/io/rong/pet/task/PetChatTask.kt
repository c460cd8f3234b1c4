/*
 * Wraps the group-chat HTTP calls of PetChatApiService in coroutines and hands the results to
 * caller callbacks. Each public method builds a request, awaits the response and checks that the
 * coroutine is still active. Depending on the method, it then calls the callbacks directly, posts
 * them to the main thread through runOnUIThread, or writes the results into the local database and
 * the IMManager caches. The database steps need dbManager, which only the Context constructor
 * sets. getGroupInfo also publishes the first returned group to groupInfoLiveData.
 */
package io.rong.pet.task

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.hello.pet.support.scope.PetScope
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.await
import com.cytavel.publicbundle.logger.Logger

import io.rong.business.db.DBManager
import io.rong.business.db.model.GroupEntity
import io.rong.business.db.model.GroupMemberInfoEntity
import io.rong.business.db.model.UserInfo
import io.rong.business.utils.SearchUtils
import io.rong.imkit.IMManager
import io.rong.imkit.utils.CharacterParser
import io.rong.imlib.model.Conversation
import io.rong.pet.net.entity.request.IMCanBindHouseListRequest
import io.rong.pet.net.entity.request.IMCheckCreateGroupRequest
import io.rong.pet.net.entity.request.IMDoBindHouseRequest
import io.rong.pet.net.entity.request.IMGroupDistrubRequest
import io.rong.pet.net.entity.request.IMGroupHomePageRequest
import io.rong.pet.net.entity.request.IMGroupListRequest
import io.rong.pet.net.entity.request.IMGroupUserListRequest
import io.rong.pet.net.entity.request.IMQuitGroupRequest
import io.rong.pet.net.entity.request.IMTokenRequest
import io.rong.pet.net.entity.response.GroupInfo
import io.rong.pet.net.entity.response.IMCanBindListResponse
import io.rong.pet.net.entity.response.IMCreateGroupResponse
import io.rong.pet.net.entity.response.IMDoBindHouseResponse
import io.rong.pet.net.service.PetChatApiService
import io.rong.pet.util.PetImUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PetChatTask() {

    /**
     * Runs every request coroutine. Methods that pass no dispatcher, such as getHomePageInfo,
     * getIMToken and requestGroupDistrub, run on whatever context this object provides by default.
     */
    private val coroutine by lazy { CoroutineSupport() }

    /**
     * Written only by getGroupInfo through postValue, so it can be updated from the IO coroutine
     * without switching threads.
     */
    var groupInfoLiveData = MutableLiveData<GroupInfo>()

    /**
     * Used only by runOnUIThread, so callbacks go to the main thread through a scope separate from
     * the request coroutines.
     */
    private var petScope = PetScope()

    private var context: Context? = null

    /**
     * Null when the no-argument constructor is used. The database steps then either skip
     * themselves through safe calls or, in quitGroup, throw and are caught.
     */
    internal var dbManager: DBManager? = null

    /**
     * Launches on the main dispatcher and returns at once. The callback runs later, after the
     * calling IO coroutine has moved on.
     */
    internal fun runOnUIThread(callback: () -> Unit) {
        petScope.launch(Dispatchers.Main) {
            callback.invoke()
        }
    }

    /**
     * Both callbacks reach the main thread through runOnUIThread. Success is decided only by a
     * non-null data field, not by isSuccess.
     */
    fun canBindHouseList(
        userId: String,
        groupId: String,
        callback: (IMCanBindListResponse) -> Unit,
        errorBack: (String) -> Unit
    ) {
        coroutine.launch(Dispatchers.IO) {
            val resp =
                PetChatApiService.instance().getCanBindHouseList(IMCanBindHouseListRequest(userId, groupId)).await()
            // When the coroutine is no longer active, errorBack is still posted, but only if the
            // response has a message.
            if (isActive) {
                Logger.debug("IM--> resp=$resp")
                val data = resp.data
                // With a null data field errorBack receives the response message instead.
                if (data != null) {
                    runOnUIThread {
                        callback.invoke(data)
                    }
                } else {
                    runOnUIThread {
                        errorBack.invoke(resp.msg ?: "")
                    }
                }
            } else {
                runOnUIThread {
                    resp.msg?.let { errorBack.invoke(it) }
                }
            }
        }
    }

    /**
     * Callbacks go to the main thread. A successful response with null data calls neither
     * callback, and a failure without a message also stays silent.
     */
    fun checkCanCreateGroup(
        userId: String,
        callback: (IMCreateGroupResponse) -> Unit,
        errorBack: (String) -> Unit
    ) {
        coroutine.launch(Dispatchers.IO) {
            val resp =
                PetChatApiService.instance().checkCreateGroup(IMCheckCreateGroupRequest(userId)).await()
            // Even if the coroutine was cancelled after the await, errorBack is still posted when
            // a message exists.
            if (isActive) {
                Logger.debug("IM--> resp=$resp")
                if (resp.isSuccess) {
                    resp.data?.let {
                        runOnUIThread {
                            callback.invoke(it)
                        }
                    }
                } else {
                    runOnUIThread {
                        resp.msg?.let { errorBack.invoke(it) }
                    }
                }
            } else {
                runOnUIThread {
                    resp.msg?.let { errorBack.invoke(it) }
                }
            }
        }
    }

    /**
     * Follows the same rules as checkCanCreateGroup. Success needs isSuccess and non-null data,
     * errorBack needs a non-null message, and both run on the main thread.
     */
    fun doBindHouse(
        userId: String,
        groupId: String,
        catHouseId: String,
        callback: (IMDoBindHouseResponse) -> Unit,
        errorBack: (String) -> Unit
    ) {
        coroutine.launch(Dispatchers.IO) {
            val resp =
                PetChatApiService.instance().doGroupBindHouse(IMDoBindHouseRequest(userId, groupId, catHouseId))
                    .await()
            if (isActive) {
                Logger.debug("IM--> resp=$resp")
                if (resp.isSuccess) {
                    resp.data?.let {
                        runOnUIThread {
                            callback.invoke(it)
                        }
                    }
                } else {
                    runOnUIThread {
                        resp.msg?.let { errorBack.invoke(it) }
                    }
                }
            } else {
                runOnUIThread {
                    resp.msg?.let { errorBack.invoke(it) }
                }
            }
        }
    }

    /**
     * Unlike the methods above, the callbacks here run directly on the IO coroutine, and nothing
     * is called once the coroutine is inactive.
     */
    fun getGroupInfo(
        groupId: String,
        callback: (GroupInfo) -> Unit,
        errorback: (String) -> Unit
    ) {
        coroutine.launch(Dispatchers.IO) {
            val req = IMGroupListRequest()
            // Only this one id is requested, so only the first entry of the returned list is used.
            req.groupIds = mutableListOf(groupId)
            val resp = PetChatApiService.instance().getIMGroupList(req).await()
            if (isActive) {
                Logger.debug("IM--> getGroupInfo resp=$resp")
                if (resp.isSuccess) {
                    resp.data?.apply {
                        // An empty or null list calls neither callback and leaves
                        // groupInfoLiveData unchanged.
                        list?.firstOrNull()?.let {
                            callback.invoke(it)
                            groupInfoLiveData.postValue(it)
                        }
                    }
                } else {
                    errorback.invoke(resp.msg)
                }
            }

        }
    }

    /**
     * Callbacks are invoked on the coroutine's own context, not through runOnUIThread.
     */
    fun getHomePageInfo(
        activity: Activity,
        groupId: String?,
        userId: String?,
        needLocation: Boolean = true,
        callback: (HashMap<String, Any>) -> Unit,
        errorback: (String) -> Unit
    ) {
        // If GPS is off when a location is needed, the method returns without calling either
        // callback.
        if (needLocation && !PetImUtil.checkGPSIsOpen(activity)) {
            return
        }
        coroutine.launch {
            val req = IMGroupHomePageRequest()
            req.groupId = groupId
            req.userId = userId
            if (needLocation) {
                // Only positive coordinates are sent. For example, a latitude of 31.2 becomes
                // "31.2", while a zero or negative value leaves that request field unset.
                LocationManager.getInstance().currentLatLng?.run {
                    if (latitude > 0) {
                        req.latitude = latitude.toString()
                    }
                    if (longitude > 0) {
                        req.longitude = longitude.toString()
                    }
                }
            }
            val resp = PetChatApiService.instance().getGroupHomePage(req).await()
            if (isActive) {
                if (resp.isSuccess) {
                    resp.data?.run {
                        callback.invoke(this)
                    }
                } else {
                    errorback.invoke(resp.msg)
                }
            }
        }
    }

    /**
     * errorback receives the numeric response code rather than a message. This happens whenever
     * the token is missing, whether the request failed or data was null.
     */
    fun getIMToken(
        userId: String,
        callback: (String) -> Unit,
        errorback: (Int) -> Unit
    ) {
        coroutine.launch {
            val resp = PetChatApiService.instance().getIMToken(IMTokenRequest(userId)).await()
            if (isActive) {
                Logger.debug("IM--> resp=$resp")
                val token = resp.data?.imToken
                if (token != null) {
                    callback.invoke(token)
                } else {
                    Logger.error("IM--> getToken is null")
                    errorback.invoke(resp.code)
                }
            }
        }
    }

    /**
     * 退群请求
     */
    fun quitGroup(groupId: String, userId: String, callback: (Boolean) -> Unit) {
        // Runs entirely on the IO coroutine, so callback is never moved to the main thread.
        coroutine.launch(Dispatchers.IO) {
            val quitGroupRequest = IMQuitGroupRequest()
            quitGroupRequest.groupId = groupId
            quitGroupRequest.userId = userId
            val resp = PetChatApiService.instance().quitGroupRequest(quitGroupRequest).await()
            if (isActive) {
                Logger.debug("IM--> quitGroupRequest resp=$resp")
                // Only an explicit success flag in data counts as having left the group; a null
                // data field is treated as failure.
                if (resp.data?.success == true) {
                    try {
                        // If any step here throws, including dbManager being null, the exception
                        // is logged and callback still gets true, as the server has quit the group.
                        // Either way callback runs on the IO thread.
                        dbManager!!.groupDao?.deleteGroup(groupId)
                        dbManager!!.groupMemberDao?.deleteGroupMember(groupId)
                        IMManager.getInstance()
                            .clearConversationAndMessage(groupId, Conversation.ConversationType.GROUP)
                    } catch (e: Exception) {
                        Logger.debug(e.message)
                    }
                    callback.invoke(true)
                } else {
                    callback.invoke(false)
                }
            } else {
                // A cancelled coroutine reports false even though the server may already have
                // handled the request.
                callback.invoke(false)
            }

        }
    }

    /**
     * 刷新群聊信息
     */
    fun refreshGroupList(groupId: String) {
        // Rewrites the local row for each returned group and pushes its name and avatar into the
        // IMManager group cache.
        coroutine.launch(Dispatchers.IO) {
            val req = IMGroupListRequest()
            req.groupIds = mutableListOf(groupId)
            val resp = PetChatApiService.instance().getIMGroupList(req).await()
            if (isActive) {
                Logger.debug("IM--> refreshGroupList resp=$resp")
                val dataTemp = resp.data
                if (dataTemp != null && !dataTemp.list.isNullOrEmpty()) {
                    for (groupInfo in dataTemp.list!!) {
                        // A null avatar is turned into "" before it is copied into portraitUri.
                        if (groupInfo.avatar == null) {
                            groupInfo.avatar = ""
                        }
                        val groupEntity = GroupEntity()
                        // When dbManager or its groupDao is null, the entity keeps its default
                        // fields and nothing is stored. The cache update below still runs with the
                        // placeholders.
                        dbManager?.groupDao?.let { groupDao ->
                            groupEntity.id = groupInfo.groupId.toString()
                            groupEntity.name = groupInfo.groupName
                            // The local contact-sync and regular-clear flags are read before the
                            // insert and copied into the new entity. This keeps them intact, since
                            // the server data does not carry them.
                            val isContactSync = groupDao.getGroupIsContactSync(groupInfo.groupId)
                            val regularClearSync = groupDao.getRegularClearSync(groupInfo.groupId)
                            groupEntity.portraitUri = groupInfo.avatar
                            // The full and initial spellings and the order spelling are all
                            // derived from the group name, so search and sorting follow name
                            // changes.
                            groupEntity.nameSpelling = SearchUtils.fullSearchableString(groupEntity.name)
                            groupEntity.nameSpellingInitial = SearchUtils.initialSearchableString(groupEntity.name)
                            groupEntity.orderSpelling = CharacterParser.getInstance().getSelling(groupEntity.name)
                            groupEntity.isInContact = isContactSync
                            groupEntity.regularClearState = regularClearSync
                            groupDao.insertGroup(groupEntity)
                        }
                        //update group information provider
                        if (groupEntity.portraitUri == null) {
                            groupEntity.portraitUri = ""
                        }
                        if (groupEntity.id == null) {
                            groupEntity.id = ""
                        }
                        if (groupEntity.name == null) {
                            groupEntity.name = ""
                        }
                        IMManager.getInstance().updateGroupInfoCache(
                            groupEntity.id,
                            groupEntity.name,
                            Uri.parse(groupEntity.portraitUri)
                        )
                    }
                }
            }
        }
    }

    /**
     * 刷新群聊自己信息
     */
    fun refreshGroupUserList(groupId: String, userId: String) {
        // Rebuilds the stored members of groupId from the response, which was requested for the
        // single userId. It also updates the users table and the IMManager member and user caches.
        coroutine.launch(Dispatchers.IO) {
            val req = IMGroupUserListRequest()
            req.groupId = groupId
            req.userIds = mutableListOf(userId)
            val resp = PetChatApiService.instance().getIMGroupUserList(req).await()
            if (isActive) {
                try {
                    Logger.debug("IM--> refreshGroupUserList resp=$resp")
                    val groupMemberEntityDao = dbManager?.groupMemberDao
                    val userDao = dbManager?.userDao
                    // All stored members of the group are deleted before anything is fetched into
                    // the lists. After a successful run, the table holds only the members in this
                    // response, and an empty response leaves the group with no stored members.
                    groupMemberEntityDao?.deleteGroupMember(groupId)
                    val userGroupEntityList: MutableList<GroupMemberInfoEntity> = mutableListOf()
                    val userEntityList: MutableList<UserInfo> = mutableListOf()
                    resp.data?.list?.forEach { groupUserInfo ->
                        val groupMemberEntity = GroupMemberInfoEntity()
                        groupMemberEntity.groupId = groupId
                        // A null or empty nickname is stored as "". showName falls back to the raw
                        // value, so a null nickname gives nickName "" and showName null.
                        val nickName = if (TextUtils.isEmpty(groupUserInfo.nickName)) "" else groupUserInfo.nickName
                        val showName: String? = if (TextUtils.isEmpty(nickName)) groupUserInfo.nickName else nickName
                        groupMemberEntity.nickName = nickName
                        groupMemberEntity.nickNameSpelling = SearchUtils.fullSearchableString(nickName)
                        groupMemberEntity.userId = groupUserInfo.userId
                        // A missing role defaults to 0 in the stored entity, while the cache call
                        // below receives the raw, possibly null, roleType.
                        groupMemberEntity.role = groupUserInfo.roleType ?: 0
                        userGroupEntityList.add(groupMemberEntity)
                        IMManager.getInstance()
                            .updateGroupMemberInfoCache(groupId, groupUserInfo.userId, showName, groupUserInfo.roleType)
                        try {
                            // updateNameAndPortrait returns the number of rows changed. A result
                            // of 0 means the user is not stored yet, so a new UserInfo is queued
                            // for the batch insert after the loop.
                            val result = userDao?.updateNameAndPortrait(
                                groupUserInfo.userId,
                                groupUserInfo.nickName,
                                CharacterParser.getInstance().getSelling(groupUserInfo.nickName),
                                groupUserInfo.avatar
                            )
                            if (result == 0) {
                                val userEntity = UserInfo()
                                userEntity.id = groupUserInfo.userId
                                userEntity.name = groupUserInfo.nickName
                                userEntity.nameSpelling = SearchUtils.fullSearchableString(groupUserInfo.nickName)
                                userEntity.portraitUri = groupUserInfo.avatar
                                userEntityList.add(userEntity)
                            }
                        } catch (e: Exception) {
                            Logger.error(e.message)
                        }
                        val remoteUser = userDao?.getUserByIdSync(groupUserInfo.userId)
                        // The local alias, if any, is passed as remarks; without a stored user, an
                        // empty string is used.
                        val remarks = remoteUser?.alias ?: ""
                        if (groupUserInfo.userId == null) {
                            groupUserInfo.userId = ""
                        }

                        if (groupUserInfo.nickName == null) {
                            groupUserInfo.nickName = ""
                        }

                        if (groupUserInfo.avatar == null) {
                            groupUserInfo.avatar = ""
                        }
                        IMManager.getInstance().updateUserInfoCache(
                            groupUserInfo.userId, groupUserInfo.nickName,
                            Uri.parse(groupUserInfo.avatar), remarks, groupUserInfo.roleType.toString()
                        )
                    }
                    // Both batch writes happen only after the whole loop finishes. An exception
                    // anywhere in the outer try skips them, even though the member rows were
                    // already deleted.
                    groupMemberEntityDao?.insertGroupMemberList(userGroupEntityList)
                    userDao?.insertUserListIgnoreExist(userEntityList)
                } catch (e: Exception) {
                    Logger.debug(e.message)
                }
            }
        }
    }


    /**
     * Updates only user records and the user cache for the given member. Unlike
     * refreshGroupUserList, it leaves group membership rows untouched.
     */
    fun refreshUserInfo(groupId: String, userId: String) {
        Logger.debug("-------groupId = $groupId userId = $userId")
        coroutine.launch(Dispatchers.IO) {
            val req = IMGroupUserListRequest()
            req.groupId = groupId
            req.userIds = mutableListOf(userId)
            val resp = PetChatApiService.instance().getIMGroupUserList(req).await()
            if (isActive) {
                Logger.debug("IM--> refreshUserInfo resp=$resp")
                val userDao = dbManager?.userDao
                val groupInfos: MutableList<UserInfo> = mutableListOf()
                resp.data?.list?.forEach { groupUserInfo ->
                    userDao?.run {
                        val updateResult = updateNameAndPortrait(
                            groupUserInfo.userId, groupUserInfo.nickName,
                            CharacterParser.getInstance().getSelling(groupUserInfo.nickName), groupUserInfo.avatar
                        )
                        Logger.debug(
                            "groupUserInfo.avatar = " + groupUserInfo.avatar + ", updateResult" +
                                    " = " + updateResult + "groupUserInfo.userId =  " + groupUserInfo.userId +
                                    "groupUserInfo.nickName = " + groupUserInfo.nickName
                        )
                        // When no row was updated, the user is queued for insertion after the
                        // loop, the same way refreshGroupUserList does it.
                        if (updateResult == 0) {
                            val userInfo = UserInfo()
                            // user info default fields.
                            userInfo.id = groupUserInfo.userId
                            userInfo.name = groupUserInfo.nickName
                            userInfo.nameSpelling = SearchUtils.fullSearchableString(groupUserInfo.nickName)
                            userInfo.portraitUri = groupUserInfo.avatar
                            groupInfos.add(userInfo)
                        }
                    }
                    val remoteUser = userDao?.getUserByIdSync(groupUserInfo.userId)
                    // Unlike refreshGroupUserList, remarks stay null here when no local user or
                    // alias exists. Only the avatar is replaced by "" before Uri.parse.
                    val remarks = remoteUser?.alias
                    IMManager.getInstance().updateUserInfoCache(
                        groupUserInfo.userId, groupUserInfo.nickName,
                        Uri.parse(groupUserInfo.avatar ?: ""), remarks, groupUserInfo.roleType.toString()
                    )
                }
                userDao?.insertUserListIgnoreExist(groupInfos)
            }
        }

    }

    /**
     * 设置 群 免打扰
     */
    fun requestGroupDistrub(groupId: String, userId: String, noDistrub: Boolean, callback: (Boolean) -> Unit) {
        // callback gets true only when data is exactly true. A null or false data field, or a
        // failed request, reports false, and nothing is called once the coroutine is inactive.
        coroutine.launch {
            val setGroupDisturbRequest = IMGroupDistrubRequest()
            setGroupDisturbRequest.groupId = groupId
            setGroupDisturbRequest.userId = userId
            setGroupDisturbRequest.noDisturb = noDistrub
            val resp = PetChatApiService.instance().setGroupDisturb(setGroupDisturbRequest).await()
            if (isActive) {
                Logger.debug("IM--> requestGroupDistrub resp=$resp")
                callback.invoke(resp.data == true)
            }
        }
    }

    /**
     * Only this constructor sets dbManager. Instances built with the no-argument constructor run
     * the requests but skip or fail the database steps.
     */
    constructor(context: Context) : this() {
        this.context = context
        dbManager = DBManager.getInstance(context)
    }
}
