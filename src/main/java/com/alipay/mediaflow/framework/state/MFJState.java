/*
 * Lists the processor's states, each paired with a fixed integer exposed through the public value
 * field.
 */
package com.alipay.mediaflow.framework.state;

/**
 * @description:  State Enum for MFJ Processor
 */ 
public enum MFJState {
    STATE_CREATED(0),
    STATE_PREPARING(1),
    STATE_PREPARED(2),
    STATE_RUNNING(3),
    STATE_PAUSED(4),
    STATE_STOPPED(5),
    STATE_DESTROYED(6),

    STATE_ERROR(13),
    STATE_BUFFERING(100),

    STATE_BUFFERING_FINISHED(101),
    ;

    public final int value;
    private MFJState(int value) {
        this.value = value;
    }
}
