// Stand-in for the mPaaS Nebula core (not served): the activity that shows the container's H5 pages; the
// container isn't on this host, so nothing starts it.
package com.alipay.mobile.nebulacore.ui;

import android.app.Activity;

public class H5Activity extends Activity {
}
