// Stand-in for the Inside SDK's mini-program info hook (not served): the host tells which
// mini-program (appId, SESSION_TYPE) is in front.
package com.alipay.android.phone.inside.api.container;

import android.os.Bundle;

public interface ITinyAppInfoProvider {
    Bundle getCurrentTinyAppInfo();
}
