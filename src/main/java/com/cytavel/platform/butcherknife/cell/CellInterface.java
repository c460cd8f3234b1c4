/*
 * Contract a card drives: setCellId and setKey at load; reset, createView and bindView on create;
 * then the start, resume, pause, stop and destroy callbacks.
 */
package com.cytavel.platform.butcherknife.cell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface CellInterface<V extends View> {

  void reset();
  void bindView(final V v, final ViewGroup owner);
  void setCellId(String id);
  void onStart();
  void setKey(String key);
  void onResume();
  void onPause();
  void onStop();
  void onDestroy();
  String getCellId();
  Context getContext();
  String getUniqueTag();
  boolean isDestroyed();
  V createView(ViewGroup parentView);
  void onRefresh();
}
