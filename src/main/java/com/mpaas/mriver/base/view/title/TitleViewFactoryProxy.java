package com.mpaas.mriver.base.view.title;

import android.content.Context;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * Title view factory, you can create a title and customize it for ariver.
 *
 */
public interface TitleViewFactoryProxy extends Proxiable {

    /**
     * create a title bar for every mini program.
     * @param context android context
     * @param app     ariver app
     * @return a title view instance
     */
    public ITitleView createTitle(Context context, App app);
}
