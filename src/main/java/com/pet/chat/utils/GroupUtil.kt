package com.pet.chat.utils

import android.content.Context
import io.rong.pet.util.PetImUtil

/**
 * 群聊相关的小工具：当前用户 id、昵称首字是否为表情（头像占位文字按此取字）。
 */
object GroupUtil {

    fun userId(context: Context): String? = PetImUtil.userId(context)

    /**
     * 昵称的第一个字符是否为表情：补充平面的表情（U+1F000 起，占两个 char），
     * 以及基本平面的杂项符号与装饰符号（U+2600–U+27BF）。
     */
    fun isFirstCharEmoji(text: String?): Boolean {
        if (text.isNullOrEmpty()) return false
        val codePoint = text.codePointAt(0)
        return codePoint in 0x1F000..0x1FAFF || codePoint in 0x2600..0x27BF
    }
}
