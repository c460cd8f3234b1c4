package com.cytavel.platform.butcherknife.framework;

import com.cytavel.platform.butcherknife.cell.CellInterface;

/**
 * One cell of a card's config: the cell class the card instantiates and its index, by which the
 * card orders its cells.
 */
public class CellInfo<T extends CellInterface> {

  public final Class<? extends T> cellCalss;
  public final String index;

  public CellInfo(Class<? extends T> cellClass, String index) {
    this.cellCalss = cellClass;
    this.index = index;
  }
}
