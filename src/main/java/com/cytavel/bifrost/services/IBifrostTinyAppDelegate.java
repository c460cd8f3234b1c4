package com.cytavel.bifrost.services;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;

/**
 * The tiny app a bridge call comes from, as the bridge plugins see it: its page, its app and the exit.
 */
public interface IBifrostTinyAppDelegate {
    Page getTinyPage();

    App getTinyApp();

    void exitTinyAp();
}
