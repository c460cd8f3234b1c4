/*
 * Wraps the audio record DAO in suspend functions that run every database call on the IO
 * dispatcher. Each method suspends its caller with suspendCoroutine, launches a child coroutine in
 * this object's scope, makes the DAO call there and resumes the caller with the result. The DAO is
 * built once, when the object is first accessed, from the application context. If dao is null,
 * every method does nothing and resumes with an empty list, null or Unit.
 */
package com.cytavel.middle.securitycenter.db

import android.text.TextUtils
import com.blankj.utilcode.util.Utils
import com.cytavel.dbbundle.accessor.DBAccessor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object AudioRecordDBHelper : CoroutineScope {
    /**
     * SupervisorJob keeps a failing child launch from cancelling the scope or any other pending
     * launch.
     */
    private val context: CoroutineContext = Dispatchers.Default + SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = context

    /**
     * Evaluated during object initialization, so Utils.getApp() must already return the
     * application by the first access.
     */
    var dao: AudioRecordDao? =
        AudioRecordDatabase.createDatabase(Utils.getApp()).getDao()

    /**
     * 查询用户指定状态的录音数据
     */
    suspend fun getAudioRecordsByUserAndStatus(status: Int): List<AudioRecordEntity> {
        return suspendCoroutine { continuation ->
            launch(Dispatchers.IO) {
                if (dao != null) {
                    // Records are filtered by the current user's guid, so with no user accessor or
                    // an empty guid the caller gets an empty list, for example status 1 while
                    // logged out gives [].
                    val userToken = DBAccessor.getInstance().getUserAccessor()?.getGuid()
                    if (!TextUtils.isEmpty(userToken)) {
                        continuation.resume(dao!!.queryByUserAndStatus(userToken!!, status))
                        // Returning here is required because falling through would resume the
                        // continuation a second time, which throws IllegalStateException.
                        return@launch
                    }
                }
                continuation.resume(emptyList())
            }
        }
    }

    /**
     * 插入数据
     */
    suspend fun insertAudioRecord(entity: AudioRecordEntity) {
        suspendCoroutine<Unit> { continuation ->
            launch(Dispatchers.IO) {
                // The row id that insert returns is discarded.
                dao?.insert(entity)
                continuation.resume(Unit)
            }
        }
    }

    /**
     * 查询录音数据
     */
    suspend fun getAudioRecordsByPath(filePath: String): AudioRecordEntity? {
        return suspendCoroutine { continuation ->
            launch(Dispatchers.IO) {
                // The path is used as a LIKE pattern, so "a_b.m4a" also matches "axb.m4a"; only
                // the first matching row is returned.
                continuation.resume(dao?.queryByPath(filePath)?.firstOrNull())
            }
        }
    }

    /**
     * 删除数据
     */
    suspend fun deleteEntityList(entityList: List<AudioRecordEntity>) {
        suspendCoroutine<Unit> { continuation ->
            launch(Dispatchers.IO) {
                dao?.deleteList(entityList)
                continuation.resume(Unit)
            }
        }
    }

    /**
     * 更新数据
     */
    suspend fun updateAudioRecord(entity: AudioRecordEntity) {
        suspendCoroutine<Unit> { continuation ->
            launch(Dispatchers.IO) {
                dao?.update(entity)
                continuation.resume(Unit)
            }
        }
    }

    /**
     * 删除数据
     */
    suspend fun deleteByFilePath(filePath: String) {
        suspendCoroutine<Unit> { continuation ->
            launch(Dispatchers.IO) {
                dao?.deleteByFilePath(filePath)
                continuation.resume(Unit)
            }
        }
    }
}
