/*
 * Holds a grid's layout settings, items and corner marks, and derives paging figures from rows
 * times columns. updateData fills null settings with defaults, creates a default extension style
 * when none exists, then gives each item whose guid matches a mark's gridGuid a corner-mark
 * display entity. One running count across all marks limits how many badges are allowed to
 * cornerMarksMaxShowedCount.
 */
package com.cytavel.library.lego.helper.grid.model

import android.content.Context
import com.cytavel.library.lego.helper.grid.helper.CornerMarkManager
import java.io.Serializable

data class GridListEntity(var style: Int? = STYLE_MULTIROW_PAGE,
                          var row: Float? = 1f,
                          var column: Float? = 4f,
                          var alignMode: Int? = ALIGN_MODE_EMPTY,
                          var extensionStyle: GridExtensionStyleEntity? = null,
                          var items: List<GridItemEntity>? = null,
                          var cornerMarks: List<GridCornerMarkEntity>? = null,//角标列表
                          var cornerMarksMaxShowedCount: Int? = 3 // 版位-角标最多出现次数
) : Serializable {


    companion object {
        const val STYLE_MULTIROW_PAGE = 0
        const val STYLE_MULTIROW_SCROLL = 1
        const val STYLE_SINGLE_ROW_SCROLL = 2
        const val STYLE_ONE_PAGE = 3

        //对齐方式
        const val ALIGN_MODE_EMPTY = 0//空出并居左
        const val ALIGN_MODE_CENTER = 1//居中

    }

    /**
     * Both factors are truncated to Int, so 2.5 rows by 4 columns give 8; a factor below 1 gives
     * 0, and the divisions in getPageCount and hasTail then throw ArithmeticException.
     */
    fun getPageSize(): Int = ((row?.toInt() ?: 1) * (column?.toInt() ?: 4))

    /**
     * The division is done on integers before the conversion to Double, so only full pages are
     * counted: 10 items at page size 4 give 10/4 = 2, and ceil(2.0) stays 2.
     */
    fun getPageCount(): Int = Math.ceil((items?.size ?: 0) / getPageSize() * 1.0).toInt()

    fun hasTail(): Boolean {
        return (items?.size ?: 0) % getPageSize() > 0
    }

    fun isMultiPage(): Boolean {
        // True once there is at least one full page, so 4 items at page size 4 count here but 3 do
        // not.
        return getPageCount() > 0
    }

    fun isSinglePage(): Boolean {
        // 4 items at size 4 give one page and no tail, so true; 5 items give one page plus a tail,
        // so false.
        return getPageCount() == 0 || (getPageCount() == 1 && !hasTail())
    }

    fun updateData(context: Context) {
        // These copies read column and style before the defaults below are applied, so a null
        // column reaches the extension style as 0f, and an extension style created further down
        // gets neither value here.
        extensionStyle?.column = column ?: 0f
        extensionStyle?.style = style ?: STYLE_MULTIROW_PAGE
        if (style == null) {
            style = STYLE_MULTIROW_PAGE
        }
        if (row == null) {
            row = 1f
        }
        if (column == null) {
            column = 4f
        }
        if (alignMode == null) {
            alignMode = ALIGN_MODE_EMPTY
        }
        if (cornerMarksMaxShowedCount == null) {
            cornerMarksMaxShowedCount = 3
        }
        if (extensionStyle == null) {
            extensionStyle = GridExtensionStyleEntity().apply {
                isGrayMode = false
                indicatorSpacing = 4f
                indicatorSelectedColor = ""
                indicatorUnselectedColor = ""
                background = null
                margin = GridRect().apply {
                    left = 12
                    top = 12
                    right = 12
                    bottom = 12
                }
                padding = GridRect().apply {
                    left = 0
                    top = 0
                    right = 0
                    bottom = 0
                }
                lineSpacing = 0f
                columnSpacing = 0f
                contentSpacing = 8f
                imageWidth = 40f
                imageHeight = 40f
                fontColor = "#242729"
                fontSize = 12.0f
                fontStyle = "normal"

            }
        }

        updateCornerMark(context)
    }

    private fun updateCornerMark(context: Context) {
        if (cornerMarks != null || items != null) {
            var cornerMarkCount = 0
            // Marks are visited in list order with one shared count, so earlier marks use up the
            // allowed slots first; an item matched by several marks keeps the entity from the last
            // one.
            cornerMarks?.indices?.forEach { cornerMarkIndex ->
                val cornerMark = cornerMarks?.get(cornerMarkIndex)
                items?.forEach { grid ->
                    if (grid.guid == cornerMark?.gridGuid) {
                        val gridCornerMarkDisplayEntity = GridCornerMarkDisplayEntity()
                        gridCornerMarkDisplayEntity.gridGuid = cornerMark!!.guid
                        gridCornerMarkDisplayEntity.gridName = cornerMark.gridName
                        gridCornerMarkDisplayEntity.cornerMarkUrl = cornerMark.cornerMarkUrl
                        gridCornerMarkDisplayEntity.cornerName = cornerMark.cornerName
                        gridCornerMarkDisplayEntity.guid = cornerMark.guid
                        gridCornerMarkDisplayEntity.resourceType = cornerMark.resourceType
                        gridCornerMarkDisplayEntity.cornerMarkIndex = cornerMarkIndex
                        gridCornerMarkDisplayEntity.cornerMarkUpdated = true
                        gridCornerMarkDisplayEntity.creativeId = cornerMark.creativeId
                        gridCornerMarkDisplayEntity.slotId = cornerMark.slotId
                        // Every matching item gets an entity either way; badgeStatus is 2 when the
                        // mark is allowed and 0 otherwise, and only allowed marks raise the count.
                        if (canAddCornerMark(context, cornerMark, cornerMarkCount)) {
                            cornerMarkCount++;
                            gridCornerMarkDisplayEntity.badgeStatus = 2;
                        } else gridCornerMarkDisplayEntity.badgeStatus = 0;

                        grid.cornerMarkDisplayEntity = gridCornerMarkDisplayEntity
                    }
                }
            }
        }
    }

    private fun canAddCornerMark(context: Context, cornerMark: GridCornerMarkEntity?, cornerMarkCount: Int) :Boolean{
        // For a null mark this call yields null rather than false, so the mark is not rejected
        // here.
        if (cornerMark?.withCornerMarkOrDynamicIcon() == false) return false

        if (CornerMarkManager.isMarkClicked(context, cornerMark?.guid)) return false

        val cornerMarkMaxShowedCount = cornerMarksMaxShowedCount ?: 3

        // With the default limit of 3, counts 0, 1 and 2 pass and a fourth eligible mark is
        // refused.
        if(cornerMarkCount >= cornerMarkMaxShowedCount) return false

        return true

    }
}
