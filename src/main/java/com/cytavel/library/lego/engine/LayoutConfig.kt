/*
 * Holds mutable layout settings for a Lego page: margins, spacing, column count, layout engine,
 * refresh and notify timing, and the expose strategy. setLayoutMode decodes one packed int into
 * the engine and the column count. putParam fills an extras map that is created lazily, and the
 * three enums name the available choices.
 */
package com.cytavel.library.lego.engine

import android.content.Context

import androidx.annotation.CallSuper
import com.cytavel.library.lego.engine.service.IPreLoadLayoutService
import com.cytavel.library.lego.helper.DslItemHelper
import com.cytavel.library.lego.support.expose.DefaultValidExposeStrategy
import com.cytavel.library.lego.support.expose.ValidExposeStrategy

import java.util.HashMap

open class LayoutConfig {
    /**
     * 定义模块间纵向距离
     */
    var topMargin: Int? = null
    var bottomMargin: Int? = null

    var preLoadLayoutService: IPreLoadLayoutService? = null
    var extras: HashMap<String, Any?>? = null

    /**
     * 引擎类型： VLayout|StaggerRV
     */
    var layoutEngine: LayoutEngine = LayoutEngine.V_LAYOUT

    /**
     * 瀑布流专用
     * 瀑布流是2列分列, 大于2会报错
     */
    var spanCount: Int = 2

    /**
     * 刷新策略
     */
    var dataRefreshStrategy = DataRefreshStrategy.AFTER_MODULE_CREATE

    /**
     * notify策略
     */
    var moduleNotifyStrategy = ModuleNotifyStrategy.AFTER_CREATE

    /**
     * 默认水平间隙
     * 默认垂直间隙
     */
    var horizontalSpace: Float = 16f
    var verticalSpace: Float = 12f

    /**
     * 默认columns: 2
     */
    var columnCount: Int = 2

    /**
     * 曝光策略: LayoutConfig配置项
     */
    var validExposeStrategy: ValidExposeStrategy = DefaultValidExposeStrategy()

    /**
     * Built during construction with this, so the helper receives the config before any subclass
     * initializers have run.
     */
    val dslItemHelper: DslItemHelper = DslItemHelper(this)

    fun setLayoutMode(columnMode: Int) {
        // The ones digit becomes the column count and the tens digit picks the engine. For
        // example, 22 gives 2 columns on STAGGER_RV and 3 gives 3 columns on V_LAYOUT. 122 gives 2
        // columns on V_LAYOUT, because 122 / 10 is 12, not 2.
        this.columnCount = columnMode % 10
        this.layoutEngine = if (columnMode / 10 == 2) {
            LayoutEngine.STAGGER_RV
        } else {
            LayoutEngine.V_LAYOUT
        }
    }

    fun putParam(key: String?, value: Any?) {
        // Null or empty keys are dropped. Extras is created only on the first accepted put, and a
        // repeated key replaces the old value.
        if (key.isNullOrEmpty()) {
            return
        }
        if (extras == null) {
            extras = HashMap()
        }
        extras?.put(key, value)
    }

    /**
     * False only when columnCount is 0, as after setLayoutMode(20) or setLayoutMode(0).
     */
    fun hasColumns() = columnCount != 0

    /**
     * @deprecated 不再建议走此方法, 会迁移到事件中
     */
    @Deprecated("不再建议走此方法, 会迁移到事件中")
    @CallSuper
    open fun interceptStartUrl(context: Context, url: String, title: String = "", params: Any? = null): Boolean {
        return false
    }

    enum class LayoutEngine {
        /**
         * 默认板式布局：VLayout
         */
        V_LAYOUT,
        /**
         * 错落式布局：StaggerRV
         */
        STAGGER_RV,
    }

    enum class ModuleNotifyStrategy {
        /**
         * 模块创建后立刻notify, 给用户已刷新的感觉
         */
        AFTER_CREATE,
        /**
         * 模块创建后等所有modules创建完毕, 一次notify, 体验:一次性显示剩余页面
         */
        AFTER_MODULES_ALL_CREATE
    }

    enum class DataRefreshStrategy {
        /**
         * 投送完每个module就立刻刷新, 适用首秒
         */
        AFTER_MODULE_CREATE,
        /**
         * 投送完所有module后刷新, 增强用户视觉一致体验
         */
        AFTER_ALL_MODULES_NOTIFY
    }

    /**
     * These match the tens digit read by setLayoutMode, so ENGINE_STAGGER_RV * 10 + 2 encodes two
     * columns on STAGGER_RV.
     */
    companion object {
        /**
         * Lego在初始化时要使用的layout模式
         *
         * layoutEngine * 10 + columnCount
         */
        const val ENGINE_V_LAYOUT = 0
        const val ENGINE_STAGGER_RV = 2
    }
}
