// Stand-in for the Ariver debug console callback (not served): hears of the console view once made.
package com.alibaba.ariver.console;

import com.alibaba.ariver.console.view.IConsoleView;

public interface ConsoleViewCreateCallback {
    void onConsoleViewCreated(IConsoleView consoleView);
}
