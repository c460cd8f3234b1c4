/*
 * Holds the style of one rich-text run: its text, colors, font, spacing, strike and underline
 * flags, border, inline image and click callback. It is a Serializable data class, and its Jackson
 * annotation makes unknown JSON fields be skipped when it is read. Strings default to empty and
 * sizes to zero, except borderWidth, which starts at 1, and imageAlign, which starts at
 * ImageAlignType.CENTER's type. equals and hashCode are written by hand so that the four per-side
 * inset fields declared in the body take part in comparison.
 */
package com.cytavel.vehicle.ui.richtextview

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 富文本实体
 * @param text 要展示的文本
 * @param textColor 文本的颜色
 * @param textFontSize 文本的字体大小
 * @param textFontName 字体Name
 * @param textFontWeight 字体weight
 * @param letterSpacing 文字间距
 * @param isHasDeleteline 是否有删除线
 * @param isHasUnderline 是否有下划线
 * @param textBgColor 文本的背景色
 * @param borderColor 边框的颜色
 * @param borderWidth 边框的宽度
 * @param borderCornerRadius 边框的圆角Radius
 * @param borderInset 边框的内边距
 * @param borderInsetLeft 边框的左内边距
 * @param borderInsetTop 边框的上内边距
 * @param borderInsetRight 边框的右内边距
 * @param borderInsetBottom 边框的下内边距
 * @param borderOutset 边框的外边距
 * @param imageUrlString 内联的对应的图片的url String
 * @param imageWidth 图片的宽度
 * @param imageHeight 图片的高度
 * @param imageAlign 图片的对齐方式
 * @param textClickLink 点击事件的回调
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RichTextDetail(
    var text: String = "",
    var textColor: String = "",
    var textBgColor: String = "",
    var textFontSize: Float = 0F,
    var textFontName: String = "",
    var textFontWeight: String = "",
    var letterSpacing: Float = 0F,
    var isHasDeleteline: Boolean = false,
    var isHasUnderline: Boolean = false,
    var borderWidth: Float = 1f,
    var borderColor: String = "",
    var borderCornerRadius: Float = 0f,
    var borderInset: Float = 0f,
    var borderOutset: Float = 0f,
    var imageUrlString: String = "",
    var imageWidth: Float = 0f,
    var imageHeight: Float = 0f,
    var imageAlign: Int = ImageAlignType.CENTER.type,
    var textClickLink: TextClickLink? = null
) : Serializable {
    /**
     * These per-side insets sit outside the primary constructor. Constructor arguments, copy() and
     * componentN never set them, so a copy() result has all four back at 0. Only the hand-written
     * equals and hashCode read them.
     */
    var borderInsetLeft: Float = 0F
    var borderInsetTop: Float = 0F
    var borderInsetRight: Float = 0F
    var borderInsetBottom: Float = 0F

    /**
     * Gives a get-prefixed JVM name for the flag. It sits beside Kotlin's generated
     * isHasDeleteline() accessor and returns the same value.
     */
    fun getIsHasDeleteline(): Boolean = isHasDeleteline

    fun getIsHasUnderline(): Boolean = isHasUnderline

    /**
     * Checks every field in declaration order, including the four per-side insets, and returns
     * false at the first mismatch. Only an object that passes all checks is equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // null or any object that is not a RichTextDetail is never equal.
        if (other !is RichTextDetail) return false
        val otherItem = other

        if (text != otherItem.text) {
            return false
        }

        if (textColor != otherItem.textColor) {
            return false
        }

        if (textBgColor != otherItem.textBgColor) {
            return false
        }

        if (textFontSize != otherItem.textFontSize) {
            return false
        }

        if (textFontName != otherItem.textFontName) {
            return false
        }

        if (textFontWeight != otherItem.textFontWeight) {
            return false
        }

        if (letterSpacing != otherItem.letterSpacing) {
            return false
        }

        if (isHasDeleteline != otherItem.isHasDeleteline) {
            return false
        }

        if (isHasUnderline != otherItem.isHasUnderline) {
            return false
        }

        if (borderWidth != otherItem.borderWidth) {
            return false
        }

        if (borderColor != otherItem.borderColor) {
            return false
        }

        if (borderCornerRadius != otherItem.borderCornerRadius) {
            return false
        }

        if (borderInset != otherItem.borderInset) {
            return false
        }

        if (borderInsetLeft != otherItem.borderInsetLeft) {
            return false
        }

        if (borderInsetTop != otherItem.borderInsetTop) {
            return false
        }

        if (borderInsetRight != otherItem.borderInsetRight) {
            return false
        }

        if (borderInsetBottom != otherItem.borderInsetBottom) {
            return false
        }

        if (borderOutset != otherItem.borderOutset) {
            return false
        }

        if (imageUrlString != otherItem.imageUrlString) {
            return false
        }

        if (imageWidth != otherItem.imageWidth) {
            return false
        }
        if (imageHeight != otherItem.imageHeight) {
            return false
        }
        if (imageAlign != otherItem.imageAlign) {
            return false
        }
        // Compared through textClickLink's own equals. Two nulls match, and a null never matches a
        // non-null.
        if (textClickLink != otherItem.textClickLink) {
            return false
        }
        return true
    }

    /**
     * Folds each field into a 31 * result chain, in the same order that equals checks them. Float
     * fields enter as their truncated Int, so textFontSize 14.2f and 14.9f both add 14. Objects
     * that are equal under equals therefore still produce the same hash.
     */
    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + textColor.hashCode()
        result = 31 * result + textBgColor.hashCode()
        // Example: if text is "", the result starts at 0. A textColor hash of h makes it 31 * 0 +
        // h = h.
        result = 31 * result + textFontSize.toInt()
        result = 31 * result + textFontName.hashCode()
        result = 31 * result + textFontWeight.hashCode()
        result = 31 * result + letterSpacing.toInt()
        // Booleans add 1231 for true and 1237 for false, the values that
        // java.lang.Boolean.hashCode uses.
        result = 31 * result + if (isHasDeleteline) 1231 else 1237
        result = 31 * result + if (isHasUnderline) 1231 else 1237
        result = 31 * result + borderWidth.toInt()
        result = 31 * result + borderColor.hashCode()
        result = 31 * result + borderCornerRadius.toInt()
        result = 31 * result + borderInset.toInt()
        result = 31 * result + borderInsetLeft.toInt()
        result = 31 * result + borderInsetTop.toInt()
        result = 31 * result + borderInsetRight.toInt()
        result = 31 * result + borderInsetBottom.toInt()
        result = 31 * result + borderOutset.toInt()
        result = 31 * result + imageUrlString.hashCode()
        result = 31 * result + imageWidth.toInt()
        result = 31 * result + imageHeight.toInt()
        result = 31 * result + imageAlign
        // A null textClickLink adds 0.
        result = 31 * result + (textClickLink?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints only the constructor fields and leaves out the four per-side insets. Two objects that
     * differ only in those insets print the same text while equals still reports them unequal.
     */
    override fun toString(): String {
        return "RichTextDetail(text=$text, textColor=$textColor, textBgColor=$textBgColor, textFontSize=$textFontSize, textFontName=$textFontName, textFontWeight=$textFontWeight, letterSpacing=$letterSpacing, isHasDeleteline=$isHasDeleteline, isHasUnderline=$isHasUnderline, borderWidth=$borderWidth, borderColor=$borderColor, borderCornerRadius=$borderCornerRadius, borderInset=$borderInset, borderOutset=$borderOutset, imageUrlString=$imageUrlString, imageWidth=$imageWidth, imageHeight=$imageHeight, imageAlign=$imageAlign, textClickLink=$textClickLink)"
    }

}
