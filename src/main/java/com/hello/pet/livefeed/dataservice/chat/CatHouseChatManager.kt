/*
 * Formats cat house chat messages and fans them out to listeners. The static helpers rewrite the
 * text of feed (type 1) messages through formatFeedText before those messages are returned or
 * appended. A process-wide instance, set up once by init with a TCP broadcast receiver, holds
 * listeners and passes each dispatched message to all of them in registration order.
 * scheduleTestMessages replays a room's last message after delays, first as a combined message and
 * then as an appended one.
 */
package com.hello.pet.livefeed.dataservice.chat

import android.content.Context
import android.os.Handler

import com.alibaba.fastjson.JSONObject
import com.hello.pet.livefeed.base.PetRoomSubDataType
import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData
import com.hello.pet.livefeed.dataservice.model.BlockRoomData
import com.hello.pet.livefeed.receiver.CatHouseTCPReceiver
import com.cytavel.bundlelibrary.util.BroadcastUtils
import com.cytavel.publicbundle.logger.Logger

class CatHouseChatManager {

  companion object {
    private val instance = CatHouseChatManager()

    const val DEBUG: Boolean = false

    fun getInstance(): CatHouseChatManager {
      return instance
    }

    /**
     * Only type-1 messages change. appendMsg's text is rewritten in place and the same object is
     * returned.
     */
    fun prepareMessage(
      srcMsgList: ArrayList<BlockChatMessageItemData>,
      appendMsg: BlockChatMessageItemData,
      isOnline: Boolean = false,
    ): BlockChatMessageItemData {
      // 显示投喂了XX克猫粮，
      if (appendMsg.messageType == 1) {  // 投喂
        appendMsg.message = formatFeedText(0, appendMsg.feedQuantity, appendMsg.feedCatFullCountMessage)
      }
      return appendMsg
    }

    /**
     * Applies the same rewrite as prepareMessage, then wraps the message in a new one-element
     * list.
     */
    fun toMessageList(msg: BlockChatMessageItemData):MutableList<BlockChatMessageItemData> {
      val list = mutableListOf<BlockChatMessageItemData>()
      // 显示投喂了XX克猫粮，
      if (msg.messageType == 1) {  // 投喂
        msg.message = formatFeedText(0, msg.feedQuantity, msg.feedCatFullCountMessage)
      }
      list.add(msg)
      return list
    }

    /**
     * Locks on the shared instance so concurrent appends do not interleave. Type 1 gets feedType 0
     * and its feed text, type 10 gets fixed text, and other types are appended unchanged, in
     * order.
     */
    fun appendMessages(
        srcMsgList: ArrayList<BlockChatMessageItemData>,
        appendMsgList: ArrayList<BlockChatMessageItemData>
    ) = synchronized(getInstance()) {
      appendMsgList.forEach { item ->
        val type = item.messageType
        if (type == 1) {
          item.feedType = 0
        } else if (type == 10) {
          item.message = "投喂了1次冻干"
        }
        // 显示投喂了XX克猫粮，
        if (item.messageType == 1) {
          item.message = formatFeedText(0, item.feedQuantity, item.feedCatFullCountMessage)
        }
        srcMsgList.add(item)
      }
    }

    /**
     * Returns newList only when the current list is null or empty, otherwise null.
     */
    fun pickIfEmpty(
        currentList: ArrayList<BlockChatMessageItemData>?,
        newList: ArrayList<BlockChatMessageItemData>,
    ): ArrayList<BlockChatMessageItemData>? {
      if (currentList.isNullOrEmpty()) {
        return newList
      }
      return null
    }


    /**
     * A non-empty full-count message wins outright. Otherwise quantity 20 with feedType 0 gives
     * "投喂了20克猫粮", and any other feedType uses 冻干.
     */
    private fun formatFeedText(
        feedType: Int,
        feedQuantity: Int,
        feedCatFullCountMessage: String?,
    ): String {
      val text = if (feedType == 0) "猫粮" else "冻干"
      return if (feedCatFullCountMessage.isNullOrEmpty()) {
        "投喂了${feedQuantity}克$text"
      } else {
        feedCatFullCountMessage
      }
    }

    /**
     * Drops null messages, the three socket types below and combined type-1 messages; any other
     * message is logged and added to the end of list.
     */
    private fun addMessageIfValid(
        list: ArrayList<BlockChatMessageItemData>,
        message: BlockChatMessageItemData?,
    ) {
      if (message == null) {
        return
      }

      // onopen、emptyPlatePrompt、outCatHouse 消息不显示
      if (message.sockettype == "emptyPlatePrompt" ||
          message.sockettype == "outCatHouse" ||
          message.sockettype == "onopen"
      ) {
        return
      }

      // type = 1 时合并消息不显示，追加消息显示；其他类型都显示
      if (message.messageType == 1 && message.messageType == 1 && message.isCombineMessage) {
        return // 1，只要合并消息直接return
      }

      Logger.debugTagged(
          "chat",
          "add new message to list socket type = ${message.sockettype} " +
          "type ${message.messageType}, ${message.message}, iscombine = ${message.isCombineMessage}, name = ${message.nickname}"
      )
      list.add(message)
    }
  }


  private var tcpReceiver: CatHouseTCPReceiver? = null
  private var appContext: Context? = null

  /**
   * Adding the same listener twice makes it receive each message twice, and removeListener removes
   * only one occurrence.
   */
  private val chatMessageListeners = ArrayList<ICatHouseChatMessage>()


  /**
   * Returns early once appContext is set, so repeated calls register the receiver only once. It
   * keeps the application context, not the one passed in.
   */
  fun init(context: Context) {
    if (appContext != null) {
      return
    }

    appContext = context.applicationContext
    this.tcpReceiver = CatHouseTCPReceiver()
    BroadcastUtils.registerDefaultReceiver(context, this.tcpReceiver)
  }

  fun addListener(callback: ICatHouseChatMessage) {
    chatMessageListeners.add(callback)
  }

  fun removeListener(callback: ICatHouseChatMessage) {
    chatMessageListeners.remove(callback)
  }

  fun dispatchMessage(message: BlockChatMessageItemData?) {
    message ?: return
    chatMessageListeners.forEach { callback -> callback.onMessage(message) }
  }

  // 拆分消息list，逐条分发
  fun dispatchMessages(msgList: MutableList<BlockChatMessageItemData>) {
    // Each message reaches every listener before the next message is sent.
    msgList.forEach { message ->
      chatMessageListeners.forEach { callback -> callback.onMessage(message) }
    }
  }

  /**
   * Acts only on type-1 rooms with a non-empty messageList. Serialising the last message lets each
   * delayed task parse its own copy, so the two edits do not share one object. Handler() binds to
   * the calling thread's Looper, so this must run on a thread that has one.
   */
  fun scheduleTestMessages(
      context: Context?,
      data: BlockRoomData?,
      callback: ((eventType: PetRoomSubDataType?, data1: Any?) -> Unit?)?,
  ) {
      if (data?.type == 1) {
          data.messageList?.let { list ->
              if (list.isEmpty()) return@let
              // combine
              val lastMessage = list.last()
              val json = JSONObject.toJSONString(lastMessage)
              Handler().postDelayed({
                  showCombineMessage(json, callback)
              }, 3000)
              // append
              Handler().postDelayed({
                  showAppendMessage(json, callback)
              }, 5000)
          }
      }
  }

  /**
   * Sends the parsed copy, flagged as combined, with USER_CHAT_DATA_COMBINE after 3 s.
   * showAppendMessage sends the uncombined copy with USER_CHAT_DATA after 5 s.
   */
  private fun showCombineMessage(
    json: String,
    callback: ((eventType: PetRoomSubDataType?, data1: Any?) -> Unit?)?,
  ) {
    val msg = JSONObject.parseObject(json, BlockChatMessageItemData::class.java)
    msg.isCombineMessage = true
    msg.message = "我是合并消息 - 测试"
    val messageList = ArrayList<BlockChatMessageItemData>()
    messageList.add(msg)
    callback?.invoke(PetRoomSubDataType.USER_CHAT_DATA_COMBINE, messageList)
  }

  private fun showAppendMessage(
    json: String,
    callback: ((eventType: PetRoomSubDataType?, data1: Any?) -> Unit?)?,
  ) {
    val msg = JSONObject.parseObject(json, BlockChatMessageItemData::class.java)
    msg.isCombineMessage = false
    msg.message = "我是追加消息 - 测试"
    val messageList = ArrayList<BlockChatMessageItemData>()
    messageList.add(msg)
    callback?.invoke(PetRoomSubDataType.USER_CHAT_DATA, messageList)
  }

}
