/*
 * Adds the four-byte sequence number shared by sequenced packets. It stays -1 until set or parsed,
 * and subclasses write and read it at their own offsets.
 */
package com.talrelia.cknetworking.protocol;

/**
 * 带序列号的消息包<br/>
 *
 */
public abstract class SequenceProtocol extends Protocol {

    public static final int SEQUENCE_LEN = 4;

    protected int sequence = -1;

    public int getSequence() {
        return sequence;
    }

    public boolean isNeedGenSequenceAuto() {
        return false;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

}
