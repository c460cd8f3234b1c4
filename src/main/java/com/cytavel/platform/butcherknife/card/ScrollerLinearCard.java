/*
 * Card that stacks each cell's view into a given ViewGroup, in the sorted slot order used by
 * ON_CREATE.
 */
package com.cytavel.platform.butcherknife.card;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.cytavel.platform.butcherknife.cell.CellInterface;
import com.cytavel.platform.butcherknife.framework.WhiteBoard;

public class ScrollerLinearCard extends BaseCard {

  private ViewGroup container;

  public ScrollerLinearCard(Fragment fragment,
      WhiteBoard board, LifecycleOwner owner, ViewGroup container) {
    super(fragment, board, owner);
    this.container = container;
  }


  @Override
  public View createCellView(CellInterface cellInterface) {
    // The container is passed as parent when creating the view, then the view is appended to it.
    View view = cellInterface.createView(container);
    container.addView(view);
    return view;
  }

}
