// Stand-in for the mPaaS H5 container plugin type (not served): a handler of the page events whose actions
// it adds in onPrepare; interceptEvent comes first, true there stops the event.
package com.alipay.mobile.h5container.api;

public interface H5Plugin {
    /** Event names the container sends or that parameters carry. */
    interface CommonEvents {
        String H5_AL_SESSION_TO_NATIVE = "h5SessionToNative";
        String HIDE_CLOSE_BUTTON = "hideCloseButton";
    }

    void onPrepare(H5EventFilter filter);

    void onInitialize(H5CoreNode coreNode);

    boolean interceptEvent(H5Event event, H5BridgeContext context);

    boolean handleEvent(H5Event event, H5BridgeContext context);

    void onRelease();
}
