/*
 * Holds the layout of a banner built from magic views: size, an alignment code, an entry-direction
 * code, the animation interval, auto start, the background, and corner radii. Every property is
 * mutable and nullable. The defaults are align bottom, interval 3, direction bottom-in, autoStart
 * true, and every radius 0.
 */
package com.cytavel.vehicle.ui.magicbanner.model

/**
 * 魔方子布局接口实体
 */
data class MagicBannerInfo(
    var magicBanners: List<MagicViewInfo>? = null,
    var height: Int? = null,
    var width: Int? = null,
    /**
     * 排列方式 0:底部 1:居中 2:靠近 Top 展示
     */
    var align: Int? = ALIGN_BOTTOM,
    /**
     * 动画之间间隔
     */
    var interval: Int? = 3,
    /**
     * 进入方向 0  底部进入 1 右侧进入 2 顶部进入 3 左侧进入
     */
    var direction: Int? = DIRECTION_BOTTOM_IN,
    /**
     * 是否自动开始
     */
    var autoStart: Boolean? = true,
    /**
     * 背景颜色
     */
    var bgColor: String? = null,
    /**
     * 背景图片
     */
    var bgImg: String? = null,
    var radius: Int? = 0,
    /**
     * 左上角圆角
     */
    var leftTopRadius: Int? = 0,
    var leftBottomRadius: Int? = 0,
    var rightTopRadius: Int? = 0,
    var rightBottomRadius: Int? = 0
) {
  /**
   * Integer codes for the align and direction fields; nothing here rejects a value outside these
   * ranges.
   */
  companion object {
    const val ALIGN_BOTTOM = 0
    const val ALIGN_CENTER = 1
    const val ALIGN_TOP = 2

    const val DIRECTION_BOTTOM_IN = 0
    const val DIRECTION_RIGHT_IN = 1
    const val DIRECTION_TOP_IN = 2
    const val DIRECTION_LEFT_IN = 3
  }
}
