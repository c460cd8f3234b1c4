/*
 * Registers a JavaScript setTimeout: each call sleeps on its own new thread for the given
 * milliseconds, then queues the callback on the engine's event queue.
 */
package com.quickjs.plugin;

import com.quickjs.JSArray;
import com.quickjs.JSContext;
import com.quickjs.JSFunction;
import com.quickjs.Plugin;

/**
 * 定时器插件
 *
 */
public class SetTimeoutPlugin extends Plugin {

    @Override
    public void setup(JSContext context) {
        context.registerJavaMethod((receiver, args) -> {
            final JSFunction func = (JSFunction) args.getObject(0);
            // Fractional delays are truncated, so 1500.9 becomes 1500 ms.
            final long time = (long) args.getDouble(1);
            new Thread(() -> {
                try {
                    Thread.sleep(time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                func.getQuickJS().postEventQueue(() -> {
                    // Skips the callback if its context was released during the wait.
                    if (!func.getContext().isReleased()) {
                        func.call(null, new JSArray(context));
                    }
                });
            }).start();
        }, "setTimeout");
    }

    @Override
    protected void close(JSContext context) {
    }
}
