package com.cytavel.bundlelibrary.business.dialog;

import android.content.Context;

/**
 * The share library's bottom sheet (com.talrelia.ckshare.dialog.ShareDialog) under the name the
 * business dialogs extend.
 */
public class ShareDialog extends com.talrelia.ckshare.dialog.ShareDialog {

    public ShareDialog(Context context) {
        super(context);
    }

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
