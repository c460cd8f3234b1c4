/*
 * Holds the styling and content settings of one rich-text block: alignment, line spacing, line
 * limit, ellipsizing, default colors, font, and the list of detail segments. Jackson skips unknown
 * JSON fields when it fills this class. Equality and hashing are written by hand so that the two
 * autosize bounds count as well.
 */
package com.cytavel.vehicle.ui.richtextview

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class RichTextEntity(
    var textAlign: Int = TextAlignType.LEFT.type,
    var lineSpacing: Float = 1f,
    var maxLines: Int = Int.MAX_VALUE, //默认无限制行数
    var ellipsize: Int = EllipsizeMode.END.type, //默认结尾省略
    var allClickFlag: Boolean = false, //是否全文都进行点击事件
    var defaultTextColor: String = "#242629", //文字颜色
    var defaultTextBgColor: String = "", //文字背景色
    var defaultTextFontSize: Float = 14f, //文字大小
    var defaultTextFontName: String = "", //字体名称
    var defaultTextFontWeight: String = "", //文字粗细
    var richTextDetailList: List<RichTextDetail> = listOf() //文本内容
) : Serializable {
    /**
     * These are declared in the body, so the data-class copy(), toString() and componentN() leave
     * them out, and copy() resets both to 0.
     */
    var autoTextSizeMin: Int = 0 //autosize设置
    var autoTextSizeMax: Int = 0

    // autosize设置不在构造参数中，但参与相等比较与哈希计算
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RichTextEntity) return false
        if (textAlign != other.textAlign) return false
        if (lineSpacing != other.lineSpacing) return false
        if (maxLines != other.maxLines) return false
        if (autoTextSizeMin != other.autoTextSizeMin) return false
        if (autoTextSizeMax != other.autoTextSizeMax) return false
        if (ellipsize != other.ellipsize) return false
        if (allClickFlag != other.allClickFlag) return false
        if (defaultTextColor != other.defaultTextColor) return false
        if (defaultTextBgColor != other.defaultTextBgColor) return false
        if (defaultTextFontSize != other.defaultTextFontSize) return false
        if (defaultTextFontName != other.defaultTextFontName) return false
        if (defaultTextFontWeight != other.defaultTextFontWeight) return false
        // List equality compares the elements in order, using RichTextDetail's own equals.
        if (richTextDetailList != other.richTextDetailList) return false
        return true
    }

    /**
     * Folds each field in with a factor of 31, truncating floats first, so a lineSpacing of 1.2f
     * and one of 1.8f both add 1; entities that are equal still get equal hashes.
     */
    override fun hashCode(): Int {
        var result = textAlign * 31 + lineSpacing.toInt()
        result = result * 31 + maxLines
        result = result * 31 + autoTextSizeMin
        result = result * 31 + autoTextSizeMax
        result = result * 31 + ellipsize
        result = result * 31 + lineSpacing.toInt()
        result = result * 31 + allClickFlag.hashCode()
        result = result * 31 + defaultTextColor.hashCode()
        result = result * 31 + defaultTextBgColor.hashCode()
        // A font size of 14.5f hashes the same as 14f here, but equals still tells them apart.
        result = result * 31 + defaultTextFontSize.toInt()
        result = result * 31 + defaultTextFontName.hashCode()
        result = result * 31 + defaultTextFontWeight.hashCode()
        result = result * 31 + richTextDetailList.hashCode()
        return result
    }
}
