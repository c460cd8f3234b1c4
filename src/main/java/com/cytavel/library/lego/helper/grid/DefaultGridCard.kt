/*
 * Grid card with the default behaviour of AbsGridCard. Every override only calls super, so it adds
 * no behaviour of its own.
 */
package com.cytavel.library.lego.helper.grid

import androidx.recyclerview.widget.RecyclerView
import com.cytavel.library.lego.helper.grid.model.GridListEntity
import com.cytavel.library.lego.protocol.LegoDataSource

/**
 * 默认九宫格模块
 *
 */
class DefaultGridCard : AbsGridCard() {

  /**
   * Still null, so the entity comes only from onDataRefresh.
   */
  override fun getEntity(): GridListEntity? {
    return super.getEntity()
  }

  override fun getItemCount(): Int {
    return super.getItemCount()
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {
    super.onBindViewHolder(holder, position, viewType)
  }

  override fun onCreateViewHolder(viewType: Int): RecyclerView.ViewHolder {
    return super.onCreateViewHolder(viewType)
  }

  /**
   * Parsing, the duplicate check and show() all happen in the base class.
   */
  override fun onDataRefresh(moduleData: Any?, legoDataSource: LegoDataSource) {
    super.onDataRefresh(moduleData, legoDataSource)
  }
}
