/*
 * Declares the contract of the block data service. Results come back through callbacks, not return
 * values. Room and chat loads pass a PetLoadingState with a nullable result. Stream link, status
 * and message calls pass a success flag or an untyped status. Beyond lifecycle and refresh
 * control, the contract covers per-room stream links, chat, reports and request cancellation.
 */
package com.hello.pet.livefeed.dataservice

import android.content.Context

import com.hello.pet.livefeed.base.PetLoadingState
import com.hello.pet.livefeed.base.PetRoomSubDataType
import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.hello.pet.livefeed.dataservice.model.GoPositionStatus
import com.hello.pet.livefeed.dataservice.model.PetStreamLinkV2Data
import com.hello.pet.livefeed.repo.request.CatHouseSendMessageRequest
import com.hello.pet.livefeed.repo.request.PetGeneralFlowReportRequest
import com.hello.pet.livefeed.repo.request.PetGeneralReportRequest

import java.util.HashMap

interface IBlockDataService {

  // 初始化
  fun init(context: Context)

  fun release(context: Context)

  fun startRefresh()


  fun loadDefaultBlockRooms(
      context: Context,
      completeCallback: (state: PetLoadingState, result: List<BlockRoomData>?) -> Unit,
  )

  // 注册子数据回调
  fun registerSubDataListener(position: Int, callback: ((PetRoomSubDataType, Any?) -> Unit)?)

  // 加载Blocks
  fun loadBlockRooms(
      context: Context,
      params: HashMap<String, String>,
      callback: (state: PetLoadingState, result: List<BlockRoomData>?) -> Unit,
  )

  fun getRoomList(): List<BlockRoomData>

  /**
   * The result is nullable, so callers must handle positions that have no status.
   */
  fun getPositionStatus(position: Int): GoPositionStatus?

  // 刷新
  fun refresh(
      data: BlockRoomData?,
      block: Int = 0,
      completeCallback: (state: PetLoadingState, result: BlockRoomData?) -> Unit
  )

  fun stop()

  fun getCurrentIndex(): Int

  fun getPageCount(): Int

  /**
   * The callback is optional. LiveStreamLinkCallback has exactly this (Boolean, String?, Int?)
   * shape.
   */
  fun fetchStreamLink(
      data: BlockRoomData?,
      priority: Int?,
      completeCallback: ((success: Boolean, link: String?, priority: Int?) -> Unit)?,
  )

  /**
   * The payload is typed Any?, so receivers must cast it according to the PetRoomSubDataType they
   * get.
   */
  fun dispatchRoomData(
      data: BlockRoomData?,
      completeCallback: ((petRoomSubDataType: PetRoomSubDataType, data: Any?) -> Unit)?
  )

  fun sendCatHouseMessage(
      request: CatHouseSendMessageRequest,
      completeCallback: ((Boolean) -> Unit)
  )

  /**
   * UploadFailureCallback can wrap this callback as a no-argument hook that passes false.
   */
  fun reportFlow(
      request: PetGeneralFlowReportRequest,
      completeCallback: ((Boolean) -> Unit)
  )

  fun report(
      request: PetGeneralReportRequest,
      completeCallback: (Boolean) -> Unit,
  )

  fun setForeground(isForeground: Boolean)

  /**
   * Callers may pass only the id and feed status; reportFeed then defaults to false and type to
   * null.
   */
  fun leaveBlock(catHouseId: String?, feedStatus: Int, reportFeed: Boolean = false, type: String? = null)

  /**
   * The status arrives as Any?, and requestNetType may be null.
   */
  fun fetchRoomStatus(roomId: String, requestNetType: Int?, completeCallback: ((status: Any?) -> Unit)?)

  fun fetchStreamLinkV2(
      roomId: String,
      priority: Int?,
      completeCallback: ((success: Boolean, link: PetStreamLinkV2Data?) -> Unit)
  )

  fun setRoomKey(traceid: String?, source: String?)

  val loadingState: PetLoadingState

  /**
   * The callback defaults to null, so a cancel can be issued without waiting for its result.
   */
  fun preFeedCancel(catHouseId: String, completeCallback: ((status: Any?) -> Unit)? = null)

  /**
   * 加载聊天消息
   * @param catHouseId 猫窝id
   * @param completeCallback 回调
   */
  fun loadChatMessage(
      catHouseId: String,
      completeCallback: (state: PetLoadingState, result: BlockChatMessageItemData?) -> Unit
  )

  /**
   * Unlike loadBlockRooms, this takes no Context and its params may be null.
   */
  fun loadRoomsByParams(
      params: HashMap<String, String>?,
      completeCallback: (state: PetLoadingState, result: List<BlockRoomData>?) -> Unit
  )

  fun loadRooms(completeCallback: (state: PetLoadingState, result: List<BlockRoomData>?) -> Unit)

  fun loadChatHistory(
      room: BlockRoomData?,
      completeCallback: (state: PetLoadingState, result: List<BlockChatMessageItemData>?) -> Unit
  )

  fun sendChatMessage(
      request: CatHouseSendMessageRequest,
      completeCallback: ((Boolean) -> Unit)
  )

  /**
   * 查询猫窝用户信息
   */
  fun queryUserInfo(userId: String,
      completeCallback: (status: Any?) -> Unit)

  fun checkStatus(
      catHouseId: String,
      completeCallback: ((success: Boolean, status: Int?) -> Unit),
  )

  fun reloadRooms(completeCallback: (state: PetLoadingState, result: List<BlockRoomData>?) -> Unit)

  fun setAutoRefresh(autoRefresh: Boolean, callback: (result: Any?) -> Unit)

  /**
   * requestTag names the request to cancel, and the outcome comes back untyped.
   */
  fun cancelRequest(requestTag: String, completeCallback: (result: Any?) -> Unit)
}
