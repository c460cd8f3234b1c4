/*
 * Declares six component lifecycle callbacks, including onCreate taking a Bundle.
 */
package com.cytavel.platform.butcherknife.cell.presentersupport;

import android.os.Bundle;

public interface ComponentLifecycle {
  void onDestroy();

  void onCreate(Bundle bundle);

  void onStart();

  void onResume();

  void onPause();

  void onStop();
}
