// Stand-in for the UC embed view (outside code, not served): the native view the core places for an
// <embed> element, and its snapshot.
package com.uc.webview.export.extension;

import android.graphics.Bitmap;
import android.view.View;

public interface IEmbedView {
    View getView();

    Bitmap getSnapShot();
}
