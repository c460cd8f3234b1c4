/*
 * Declares one call taking a context, a tag and a router string.
 */
package com.cytavel.platform.service.mainpage;

import android.content.Context;

public interface IMainSubPageRouterService {

    void goSubPage(Context context, String tag, String router);
}
