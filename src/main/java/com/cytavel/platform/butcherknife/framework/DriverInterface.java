package com.cytavel.platform.butcherknife.framework;

import com.cytavel.platform.butcherknife.cell.CellInterface;

/**
 * What a cell sees of the card that drives it: the card's shared board, and a way to ask the card
 * to refresh the cell.
 */
public interface DriverInterface {

  WhiteBoard getWhiteBoard();

  void updateCell(CellInterface cell);
}
