// Stand-in for the mPaaS mini-program menu action state (not served): an action in use (location,
// record, bluetooth, ...) as the capsule menu shows it.
package com.mpaas.mriver.integration.view.menu.state;

import android.content.res.Resources;

public interface TinyAppActionState {
    String getAction();

    int getCount();

    String getIconUnicode(Resources resources);

    String getTips(Resources resources);
}
