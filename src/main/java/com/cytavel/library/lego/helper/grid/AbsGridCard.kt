/*
 * Converts module data into a GridListEntity and shows it as a single grid row, handing content
 * binding to whichever GridCardStyle reports a type equal to the entity's style. onDataRefresh
 * stores the entity and calls show(). onBindViewHolder then runs the matching style before
 * bindHolder applies background, margins and padding. gridEntity is the state shared by binding,
 * item count and exposure reporting.
 */
package com.cytavel.library.lego.helper.grid

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.reflect.TypeToken
import com.hello.pet.R
import com.cytavel.library.lego.SimpleCard
import com.cytavel.library.lego.core.LayoutModel
import com.cytavel.library.lego.core.LayoutType
import com.cytavel.library.lego.engine.support.CoroutineSupport
import com.cytavel.library.lego.helper.grid.helper.CornerMarkManager
import com.cytavel.library.lego.helper.grid.helper.scaleFloatValue
import com.cytavel.library.lego.helper.grid.helper.scaleIntValue
import com.cytavel.library.lego.helper.grid.helper.toMagicBoxData
import com.cytavel.library.lego.helper.grid.model.GridListEntity
import com.cytavel.library.lego.helper.grid.widget.HorizontalScrollbarIndicator
import com.cytavel.library.lego.helper.grid.widget.indicator.ScrollingPagerIndicator
import com.cytavel.library.lego.getInitializer
import com.cytavel.library.lego.protocol.LegoDataSource
import com.cytavel.magiccube.widget.MagicBoxLayout
import kotlinx.coroutines.launch

/**
 * 九宫格卡片：按实体的 style 选择对应的 GridCardStyle 绑定内容；
 * 背景由 MagicBoxLayout 加载，外边距与内边距由实体的扩展样式决定。
 */
abstract class AbsGridCard : SimpleCard() {

  /**
   * Null until onDataRefresh accepts an entity with items; data that is empty or fails to parse
   * leaves the previous value in place.
   */
  private var gridEntity: GridListEntity? = null
  private var viewHolder: VH? = null

  private val coroutineSupport = CoroutineSupport()
  /**
   * Built on first use, so pageKey and key are read then. Every style whose type equals the entity
   * style is used, so two styles with one type would both bind.
   */
  private val styles: Lazy<List<GridCardStyle>> = lazy {
    mutableListOf<GridCardStyle>(
      GridCardMultiRowPageStyle(pageKey, key),
      GridCardMultiRowScrollStyle(pageKey, key),
      GridCardSingRowScrollStyle(pageKey, key),
      GridCardOnePageStyle(pageKey, key)
    )
  }

  private fun bindHolder(holder: VH?) {
    if (holder == null) {
      return
    }
    this.viewHolder = holder

    // Without a context, background, margins and padding are all skipped.
    val context = context ?: return
    // gridEntity is read when the coroutine runs, not when it is launched. Clicks in the
    // background pass their url to the initializer with this card's key.
    coroutineSupport.launch {
      val entity = gridEntity
      val data = entity?.extensionStyle?.background?.toMagicBoxData()
      holder.background?.loadWithStyleUrl(data?.dslUrl, data?.dataMap) {
        getInitializer()?.startUrl(context, it, key)
      }
    }

    // Applied only when the container's layout params carry margins. With no margin in the style,
    // the holder keeps whatever margins it already had.
    gridEntity?.extensionStyle?.margin?.let { margin ->
      if (holder.container?.layoutParams is ViewGroup.MarginLayoutParams) {
        (holder.container?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
          topMargin = margin.top.scaleIntValue(context)
          leftMargin = margin.left.scaleIntValue(context)
          rightMargin = margin.right.scaleIntValue(context)
          bottomMargin = margin.bottom.scaleIntValue(context)
        }
      }
    }

    gridEntity?.extensionStyle?.padding?.let { padding ->
      // 减去一半的列间距与行间距，使子项间距与外边界对齐
      val horizontalPadding = (gridEntity?.extensionStyle?.columnSpacing.scaleFloatValue(context) / 2).toInt()
      val verticalPadding = (gridEntity?.extensionStyle?.lineSpacing.scaleFloatValue(context) / 2).toInt()

      holder.content?.setPadding(
        padding.left.scaleIntValue(context) - horizontalPadding,
        padding.top.scaleIntValue(context) - verticalPadding,
        padding.right.scaleIntValue(context) - horizontalPadding,
        padding.bottom.scaleIntValue(context) - verticalPadding
      )
    }
  }

  private fun getStyles(): List<GridCardStyle> {
    return this.styles.value
  }

  /**
   * Base hook returning null; nothing shown here calls it.
   */
  open fun getEntity(): GridListEntity? {
    return null
  }

  /**
   * The whole grid is one adapter item, so the count is 0 or 1.
   */
  override fun getItemCount(): Int {
    return if (gridEntity?.items.isNullOrEmpty()) {
      0
    } else {
      1
    }
  }

  override fun layout(): LayoutModel {
    return LayoutModel(LayoutType.SIMPLE)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {

    // Holders of any other type are ignored.
    val vh = holder as? VH ?: return

    getStyles().forEach {
      if (gridEntity?.style == it.getStyleType()) {
        it.bind(context, vh, gridEntity)
      }
    }

    // Runs after the style has bound the content, so style setup comes before background and
    // spacing.
    bindHolder(vh)
  }

  override fun onCreateViewHolder(viewType: Int): RecyclerView.ViewHolder {
    // Runs on every holder creation, before inflating.
    CornerMarkManager.clearIfNotToday(context)
    return VH(LayoutInflater.from(context).inflate(R.layout.lego_grid_card_layout, parent, false))
  }

  @Suppress("UNCHECKED_CAST")
  override fun onDataRefresh(moduleData: Any?, legoDataSource: LegoDataSource) {
    super.onDataRefresh(moduleData, legoDataSource)

    val entity = try {
      if (moduleData == null) {
        null
      } else {
        // The JSON round trip converts whatever object the module data is into a GridListEntity.
        gs.fromJson<GridListEntity>(gs.toJson(moduleData), object : TypeToken<GridListEntity>() {}.type)

      }
    } catch (e: Exception) {
      e.printStackTrace()
      null
    } ?: return

    if (entity.items.isNullOrEmpty()) {
      return
    }

    // Relies on GridListEntity equality, so unchanged data does not trigger another show().
    if (this.gridEntity != null && this.gridEntity == entity) {
      return
    }

    gridEntity = entity
    // gridEntity is already assigned here, so a missing context returns without updateData or
    // show().
    entity.updateData(context ?: return)

    show()
  }

  /**
   * Visible items are reported only by the style matching the current entity.
   */
  override fun onValidExpose(position: Int) {
    super.onValidExpose(position)
    getStyles().forEach { style ->
      if (gridEntity?.style == style.getStyleType()) {
        style.reportVisibleItems(position)
      }
    }
  }

  /**
   * Every view is looked up once and may be null if the layout lacks that id.
   */
  class VH(view: View) : RecyclerView.ViewHolder(view) {
    var container: ViewGroup? = view.findViewById(R.id.vgContainer)
    var background: MagicBoxLayout? = view.findViewById(R.id.vgBackground)
    var content: ViewGroup? = view.findViewById(R.id.vgContent)
    var contentPageStyle: ViewGroup? = view.findViewById(R.id.vgContentPageStyle)
    var viewPager: ViewPager? = view.findViewById(R.id.viewPager)
    var pagerIndicator: ScrollingPagerIndicator? = view.findViewById(R.id.vpIndicator)
    var contentScrollStyle: ViewGroup? = view.findViewById(R.id.vgContentScrollStyle)
    var recyclerView: RecyclerView? = view.findViewById(R.id.recyclerView)
    var scrollbarIndicator: HorizontalScrollbarIndicator? =
      view.findViewById(R.id.horizontalScrollbarIndicator)
  }
}
