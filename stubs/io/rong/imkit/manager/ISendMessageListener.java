// Stand-in for RongCloud IMKit 5.x io.rong.imkit.manager.ISendMessageListener (SDK not served):
// the outcome of a message the app sends through IMKit.
package io.rong.imkit.manager;

public interface ISendMessageListener {
    void onSuccess();

    void onFail();
}
