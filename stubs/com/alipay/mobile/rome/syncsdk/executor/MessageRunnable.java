// Stand-in for the sync SDK's executor command (com.alipay.mobile.rome.syncsdk.executor, not served):
// an action with its object and argument. Commands of one class with the same action and object are
// equal, so a queued one is found (and cancelled) through an equal new one.
package com.alipay.mobile.rome.syncsdk.executor;

public abstract class MessageRunnable implements Runnable {
    public int action;
    public Object obj;
    public int arg1;

    public MessageRunnable(int action, Object obj, int arg1) {
        this.action = action;
        this.obj = obj;
        this.arg1 = arg1;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        MessageRunnable command = (MessageRunnable) other;
        return command.action == action && (obj == null ? command.obj == null : obj.equals(command.obj));
    }

    @Override
    public int hashCode() {
        return 31 * action + (obj == null ? 0 : obj.hashCode());
    }
}
