// Stand-in for the Ariver action sheet extension point (not served); MRActionSheetExtension implements it.
package com.alibaba.ariver.app.api.point.dialog;

import android.app.Dialog;

import com.alibaba.ariver.kernel.api.extension.Extension;

import java.util.ArrayList;

public interface ActionSheetPoint extends Extension {
    Dialog getActionSheet(CreateActionSheetParam param);

    void onRelease();

    void updateActionSheetContent(ArrayList<String> list);
}
