// Stand-in for the QQ SDK Qzone share keys (com.tencent.connect.share.QzoneShare).
package com.tencent.connect.share;

public final class QzoneShare {
    public static final String SHARE_TO_QZONE_KEY_IMAGE_URL = "imageUrl";

    private QzoneShare() {
    }
}
