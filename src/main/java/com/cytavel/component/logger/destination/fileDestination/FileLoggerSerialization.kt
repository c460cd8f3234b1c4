/*
 * Turns one LogMsgModel into JSON object text with a comma after it, which is the entry form that
 * FileDestination appends to its daily file.
 */
package com.cytavel.component.logger.destination.fileDestination

import com.cytavel.component.logger.destination.LoggerSerializtion
import com.cytavel.component.logger.model.LogLevel
import com.cytavel.component.logger.model.LogMsgModel

import org.json.JSONException
import org.json.JSONObject

class FileLoggerSerialization : LoggerSerializtion {

    /**
     * 将输入的日志消息模型转换为格式化的json字符串
     * @param model 输入的日志消息模型
     * @return 格式化后的字符串
     */
    @Throws(JSONException::class)
    override fun format(model: LogMsgModel): String {
        val json = JSONObject()
        json.put("msg", model.msg)
        json.put("level", model.level)
        json.put("module", model.module)

        // 错误信息的堆栈放进log文件方便定位
        if (model.level == LogLevel.ERROR) {
            // Only ERROR entries carry callStack, and other levels leave the key out.
            json.put("callStack", model.callStack)
        }
        // When date is null, org.json's put drops the key instead of storing null.
        json.put("date", model.date?.time)
        json.put("dateStr", model.dateStr)
        json.put("position", model.position)
        // customDic is stored as its toString text, not as a nested object.
        json.put("customDic", model.customDic.toString())
        json.put("logFileVersion", 1)
        json.put("platform", model.platform)
        // The trailing comma separates entries that are appended back to back.
        return "${json},"
    }
}
