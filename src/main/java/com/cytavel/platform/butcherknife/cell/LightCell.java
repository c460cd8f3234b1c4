/*
 * Base cell that keeps its id, key and a destroyed flag, and reaches the board and update requests
 * through its DriverInterface. Its (Fragment, DriverInterface) constructor is the one BaseCard's
 * second reflective attempt finds. Lifecycle hooks are empty apart from onDestroy, which only sets
 * the flag.
 */
package com.cytavel.platform.butcherknife.cell;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;

import com.cytavel.platform.butcherknife.framework.DriverInterface;
import com.cytavel.platform.butcherknife.framework.WhiteBoard;

public abstract class LightCell<V extends View> implements CellInterface<V> {

  public String cellId = "";
  public String key    = "";
  /**
   * Cleared by reset and set by onDestroy.
   */
  private boolean destroyed = false;

  protected Fragment fragment;
  protected DriverInterface driver;

  public LightCell(Fragment fragment, DriverInterface di) {
    this.fragment = fragment;
    this.driver = di;
  }

  @Override public void reset() {
    destroyed = false;
  }

  @CallSuper public void setCellId(String id) {
    cellId = id;
  }

  @Override public void onStart() {

  }

  @CallSuper public void setKey(String key) {
    this.key = key;
  }

  @Override public void onResume() {

  }

  @Override public void onPause() {

  }

  @Override public void onStop() {

  }

  @CallSuper @Override public void onDestroy() {
    destroyed = true;
  }

  public String getCellId() {
    return cellId;
  }

  public Context getContext() {
    return fragment.getContext();
  }

  public String getUniqueTag() {
    // Joins the hash code and canonical class name, e.g. "12345-com.example.MyCell".
    return "" + hashCode() + "-" + getClass().getCanonicalName();
  }

  @Override public boolean isDestroyed() {
    return destroyed;
  }

  @Override public void onRefresh() {

  }

  /**
   * Delegates to the driver; BaseCard's updateCell does nothing.
   */
  public void requestUpdate() {
    driver.updateCell(this);
  }

  public WhiteBoard getBoard() {
    return driver.getWhiteBoard();
  }

  public Fragment getFragment() {
    return fragment;
  }

  public void startActivity(Intent intent) {
    fragment.startActivity(intent);
  }

  public void startActivityForResult(Intent intent, int requestCode) {
    fragment.startActivityForResult(intent, requestCode);
  }

}
