/*
 * Formats a message as a boxed multi-line block for console output: a separator, the date and
 * position, one line per message line prefixed with the level name, the call stack for errors
 * only, then a closing rule.
 */
package com.cytavel.component.logger.destination

import com.cytavel.component.logger.model.LogLevel
import com.cytavel.component.logger.model.LogMsgModel

class ConsoleLoggerSerializtion : LoggerSerializtion {

    var topCorner = "┌"
    var bottomCorner = "└"
    var middleCorner = "├"
    var vertical = "│"
    @Suppress("MemberVisibilityCanBePrivate")
    var horizontal = "─"
    var dashed = "┄"
    var lineLength: Int = 120
    var separator: String = ""
    var middleLine = ""
    var bottomLine = ""

    /**
     * 构造器
     */
    init {
        val horizontalRule = StringBuffer()
        val dashedRule = StringBuffer()
        // The range 0..lineLength is inclusive, so each rule holds 121 characters; the rules are
        // built once here, so later changes to lineLength or the glyphs do not affect them.
        for (i in 0..lineLength) {
            horizontalRule.append(horizontal)
            dashedRule.append(dashed)
        }

        separator = "---------------"
        middleLine = "$middleCorner$dashedRule"
        bottomLine = "$bottomCorner$horizontalRule"
    }

    override fun format(model: LogMsgModel): String {
        val arr = arrayListOf<String>()
        arr.add(separator)
        arr.add("$vertical ${model.dateStr}")
        arr.add(middleLine)
        arr.add("$vertical ${model.position?.trim()}")
        arr.add(middleLine)
        model.msg?.split("\n")?.forEach {
            arr.add("$vertical ${model.level?.name} $it")
        }
        if (model.level == LogLevel.ERROR && model.callStack != null) {
            arr.add(middleLine)
            // Stack lines are trimmed, while message lines keep their own spacing.
            model.callStack!!.split("\n").forEach {
                arr.add("$vertical ${it.trim()}")
            }
        }
        arr.add(bottomLine)
        return arr.joinToString(separator = "\n")
    }

}
