// Stand-in for the Alibaba Security Guard SDK's initializer type (a security service, not served).
package com.alibaba.wireless.security.open.initialize;

public interface IInitializeComponent {
    void registerInitFinishListener(IInitFinishListener listener);

    interface IInitFinishListener {
        void onSuccess();

        void onError();
    }
}
