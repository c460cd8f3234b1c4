/*
 * Base for cells with no view: createView returns null and bindView does nothing, both final so
 * subclasses cannot add a view.
 */
package com.cytavel.platform.butcherknife.cell;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cytavel.platform.butcherknife.framework.DriverInterface;

public abstract class LightDataCell extends LightCell {

  public LightDataCell(Fragment fragment, DriverInterface di) {
    super(fragment, di);
  }

  @Override public final View createView(ViewGroup parentView) {
    return null;
  }

  @Override public final void bindView(View v, ViewGroup owner) {

  }
}
