package com.cytavel.library.lego.helper.grid.model

import androidx.annotation.IntDef

/**
 * 宫格角标
 */
class GridBadgeEntity {

    /**
     * 角标资源类型，取值见 [GridCornerMarkDisplayEntity] 的常量（0 为无角标）
     */
    @IntDef(
        GridCornerMarkDisplayEntity.BADGE_INIT,
        GridCornerMarkDisplayEntity.NORMAL_CORNER_MARK,
        GridCornerMarkDisplayEntity.PRI_CORNER_MARK,
        GridCornerMarkDisplayEntity.DYNAMIC_ICON,
        GridCornerMarkDisplayEntity.BACK_UP_CORNER_MARK
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class CornerMarkType
}
