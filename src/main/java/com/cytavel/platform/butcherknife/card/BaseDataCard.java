/*
 * Card for view-less cells: createCellView returns null, so on ON_CREATE every cell is bound to a
 * null view and nothing is added to any layout.
 */
package com.cytavel.platform.butcherknife.card;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.cytavel.platform.butcherknife.cell.CellInterface;
import com.cytavel.platform.butcherknife.framework.WhiteBoard;

public abstract class BaseDataCard extends BaseCard {


  public BaseDataCard(Fragment fragment,
      WhiteBoard board, LifecycleOwner owner) {
    super(fragment, board, owner);
  }

  @Override
  public View createCellView(CellInterface cellInterface) {
    return null;
  }
}
