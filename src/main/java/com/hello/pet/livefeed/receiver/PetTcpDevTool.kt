/*
 * Debug helper that injects test socket messages. Each private starter spawns a thread that
 * schedules work on the main looper: reading a JSON file from external storage, building a message
 * in code, or sending a test notification. The result is dispatched through CatHouseChatManager or
 * a local broadcast. Every starter checks the shared enabled flag and most also set it, so later
 * starters do nothing until setEnabled(false) clears it. initContext has an empty body, so no demo
 * runs by default.
 */
package com.hello.pet.livefeed.receiver

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.fastjson.JSONObject
import com.hello.pet.livefeed.dataservice.chat.CatHouseChatManager
import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData
import java.io.File

object PetTcpDevTool {
    /**
     * Read and written only by the starters and the two accessors on the caller's thread; the
     * spawned threads never touch it.
     */
    private var enabled = false

    fun initContext(context: Context) {
        // 调试入口,默认不启动任何测试流程
    }

    /**
     * Sets enabled before spawning, so any later starter call returns without doing anything while
     * the flag stays true.
     */
    private fun startChatFileDemo(context: Context) {
        if (!enabled) {
            // 起一个线程,延迟10s后读取本地文件并分发消息
            enabled = true
            Thread {
                runChatFileDelay()
            }.start()
        }
    }

    /**
     * The read is posted to the main looper to run 10000 ms later, and this worker sleeps for the
     * same 10 s before it ends, so the file read and the dispatch run on the main thread.
     */
    private fun runChatFileDelay() {
        Handler(Looper.getMainLooper()).postDelayed({
            loadChatFromFile()
        }, 10000)
        Thread.sleep(10000)
    }

    /**
     * A missing file means nothing is dispatched; otherwise the whole file is parsed as one item,
     * and its catHouseId and modalName are overwritten with fixed values.
     */
    private fun loadChatFromFile() {
        val longFile = File("/sdcard/1/0.txt")
        if (longFile.exists()) {
            val longData = JSONObject.parseObject(
                longFile.readText(),
                BlockChatMessageItemData::class.java
            )
            longData.catHouseId = "4209170828462915585"
            longData.modalName = "pet_live_feed_catMan"
            CatHouseChatManager.getInstance().dispatchMessage(longData)
        }
    }

    /**
     * Same flag handling and thread as startChatFileDemo, but it schedules loadActionFromFile
     * instead.
     */
    private fun startModalFileDemo(context: Context) {
        if (!enabled) {
            // 起一个线程,延迟10s后读取本地文件并分发消息
            enabled = true
            Thread {
                runActionFileDelay()
            }.start()
        }
    }

    private fun runActionFileDelay() {
        Handler(Looper.getMainLooper()).postDelayed({
            loadActionFromFile()
        }, 10000)
        Thread.sleep(10000)
    }

    /**
     * Overwrites catHouseId, forces messageType to 13 and replaces nickname with a long fixed
     * text, keeping the other fields from the file.
     */
    private fun loadActionFromFile() {
        val longFile = File("/sdcard/1/0action.txt")
        if (longFile.exists()) {
            val longData = JSONObject.parseObject(
                longFile.readText(),
                BlockChatMessageItemData::class.java
            )
            longData.catHouseId = "4107568699629110946"
            longData.messageType = 13
            longData.nickname = "未接诶阿拉丁拉三等奖阿斯拉"
            CatHouseChatManager.getInstance().dispatchMessage(longData)
        }
    }

    /**
     * Checks enabled like the other starters but leaves the flag unchanged.
     */
    private fun startNotifyFileDemo(context: Context) {
        if (!enabled) {
            // 起一个线程,延迟10s后读取本地文件并分发消息
            Thread {
                runNotifyFileDelay()
            }.start()
        }
    }

    private fun runNotifyFileDelay() {
        Handler(Looper.getMainLooper()).postDelayed({
            loadNotifyFromFile()
        }, 10000)
        Thread.sleep(10000)
    }

    /**
     * Overwrites catHouseId and forces messageType to 13, keeping the other fields from the file.
     */
    private fun loadNotifyFromFile() {
        val longFile = File("/sdcard/1/0notify.txt")
        if (longFile.exists()) {
            val longData = JSONObject.parseObject(
                longFile.readText(),
                BlockChatMessageItemData::class.java
            )
            longData.catHouseId = "4107568699629110946"
            longData.messageType = 13
            CatHouseChatManager.getInstance().dispatchMessage(longData)
        }
    }

    /**
     * Clearing the flag lets a starter run again.
     */
    fun setEnabled(setEnabled: Boolean) {
        enabled = setEnabled
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * Sets enabled and starts a worker whose loop has no exit, so that thread lives until the
     * process ends.
     */
    private fun startPushNotifyLoop(context: Context) {
        if (!enabled) {
            // 起一个线程,循环发送测试通知
            enabled = true
            Thread {
                pushNotifyLoop(context)
            }.start()
        }
    }

    /**
     * Each pass posts one send 2000 ms ahead and then sleeps 10000 ms, so broadcasts go out at
     * about 2 s, 12 s and 22 s after start, and so on.
     */
    private fun pushNotifyLoop(context: Context) {
        // 先等2s
        while (true) {
            Handler(Looper.getMainLooper()).postDelayed({
                sendTestPushNotify(context)
            }, 2000)
            // 线程休眠10s
            Thread.sleep(10000)
        }
    }

    /**
     * Runs on the main thread through the posted runnable and sends the same action and extras
     * that CatHouseTCPReceiver builds for popupNotify, filled with fixed test values.
     */
    private fun sendTestPushNotify(context: Context) {
        Log.d("pet1", "start")
        val interactiveIntent = Intent("com.hello.pet.pushopen.notify")
        interactiveIntent.putExtra("title", "testTitle")
        interactiveIntent.putExtra("subTitle", "testContent")
        interactiveIntent.putExtra("guideType", "testGuide")
        LocalBroadcastManager.getInstance(context).sendBroadcast(interactiveIntent)
    }

    /**
     * Uses the same enabled gate and the same 10 s main-looper delay, ending in sendSubscribeTip.
     */
    private fun startSubscribeTipDemo() {
        if (!enabled) {
            enabled = true
            Thread {
                runSubscribeTipDelay()
            }.start()
        }
    }

    private fun runSubscribeTipDelay() {
        Handler(Looper.getMainLooper()).postDelayed({
            sendSubscribeTip()
        }, 10000)
        Thread.sleep(10000)
    }

    /**
     * Builds the item in code rather than from a file, with sockettype subscribeCatHouseTip and
     * fixed cat house fields, then dispatches it.
     */
    private fun sendSubscribeTip() {
        val map = BlockChatMessageItemData()
        map.sockettype = "subscribeCatHouseTip"
        map.title = "粉色小猫咪"
        map.catHouseId = "4350491534896922626"
        map.catHouseName = "真猫屋_mcok优化测试"
        map.image = "https://images.example//1688471936785-63ae0345-87eb-4386.jpg"
        CatHouseChatManager.getInstance().dispatchMessage(map)
    }

    /**
     * A null item sends nothing. For a non-null item, a null modalDetailData or a missing key
     * becomes an empty string, so the applyKeeperLink, distance and keeperDefineLink extras are
     * always present as strings.
     */
    private fun sendModalBroadcast(context: Context, item: BlockChatMessageItemData?) {
        item?.let { data ->
            val interactiveIntent = Intent("com.hello.pet.block.modal")
            interactiveIntent.putExtra("level", data.level)
            interactiveIntent.putExtra("modalName", data.modalName)
            interactiveIntent.putExtra("catHouseId", data.catHouseId)
            interactiveIntent.putExtra("showTime", data.showTime)
            val link = data.modalDetailData?.get("applyKeeperLink")?.toString() ?: ""
            interactiveIntent.putExtra("applyKeeperLink", link)
            val distance = data.modalDetailData?.get("distance")?.toString() ?: ""
            interactiveIntent.putExtra("distance", distance)
            val definedLink = data.modalDetailData?.get("keeperDefineLink")?.toString() ?: ""
            interactiveIntent.putExtra("keeperDefineLink", definedLink)
            LocalBroadcastManager.getInstance(context).sendBroadcast(interactiveIntent)
        }
    }
}
