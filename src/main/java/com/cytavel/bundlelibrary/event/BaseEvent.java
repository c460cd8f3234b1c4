/*
 * Carries a generic event payload: two public integer slots, a typed data object, an integer code
 * that starts at -1, and an optional Runnable callback. Equality and hashing cover all five
 * fields, so two events with the same numbers, equal data and the same callback compare equal.
 */
package com.cytavel.bundlelibrary.event;

import lombok.Data;

@Data
public abstract class BaseEvent<T> implements Event {
    /**
     * Public as well as reachable through the accessors, so callers may write it directly; like
     * arg2 it defaults to 0.
     */
    public int arg1;
    public int arg2;
    private T data;
    /**
     * Starts at -1 rather than 0 until setWhat is called.
     */
    private int what = -1;
    private Runnable callback;

    public int getArg1() {
        return arg1;
    }

    public void setArg1(int arg1) {
        this.arg1 = arg1;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public int getArg2() {
        return arg2;
    }

    public void setArg2(int arg2) {
        this.arg2 = arg2;
    }

    /**
     * Called by equals on the other object, so a subclass that overrides this to narrow the check
     * can refuse equality with a plain BaseEvent in both directions.
     */
    protected boolean canEqual(Object other) {
        return other instanceof BaseEvent;
    }

    public T getData() {
        return data;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }

    public Runnable getCallback() {
        return callback;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof BaseEvent)) {
            return false;
        } else {
            BaseEvent other = (BaseEvent) o;
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getArg1() != other.getArg1()) {
                return false;
            } else if (this.getArg2() != other.getArg2()) {
                return false;
            } else {
                Object this$data = this.getData();
                Object other$data = other.getData();
                if (this$data == null) {
                    if (other$data != null) {
                        return false;
                    }
                } else if (!this$data.equals(other$data)) {
                    return false;
                }

                if (this.getWhat() != other.getWhat()) {
                    return false;
                } else {
                    Object this$callback = this.getCallback();
                    Object other$callback = other.getCallback();
                    // The callback is compared with its own equals, which for an ordinary lambda
                    // or anonymous Runnable is identity, so events holding different Runnable
                    // instances are unequal.
                    if (this$callback == null) {
                        if (other$callback != null) {
                            return false;
                        }
                    } else if (!this$callback.equals(other$callback)) {
                        return false;
                    }

                    return true;
                }
            }
        }
    }

    public int hashCode() {
        // Folds each field in with multiplier 59, using 43 for a null object; e.g. arg1=2, arg2=3,
        // null data, what=-1 and null callback give 61, 3602, 212561, 12541098, then 739924825,
        // and larger values wrap on int overflow.
        int result = 1;
        result = result * 59 + this.getArg1();
        result = result * 59 + this.getArg2();
        Object $data = this.getData();
        result = result * 59 + ($data == null ? 43 : $data.hashCode());
        result = result * 59 + this.getWhat();
        Object $callback = this.getCallback();
        result = result * 59 + ($callback == null ? 43 : $callback.hashCode());
        return result;
    }

    public String toString() {
        return "BaseEvent(arg1=" + this.getArg1() + ", arg2=" + this.getArg2() + ", data=" + this.getData() + ", what=" + this.getWhat() + ", callback=" + this.getCallback() + ")";
    }
}
