// Stand-in for the Ariver debug console view type (not served): the view of the console page and
// the channel that hands it the app's log messages.
package com.alibaba.ariver.console.view;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

public interface IConsoleView {
    View getView();

    void destroy();

    void sendMsg(String msg, JSONObject data);
}
