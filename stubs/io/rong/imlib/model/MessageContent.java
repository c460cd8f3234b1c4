// Stand-in for RongCloud IMLib 5.x io.rong.imlib.model.MessageContent (SDK not served): base of
// the payloads a message carries.
package io.rong.imlib.model;

public abstract class MessageContent {

    /** The payload as the wire carries it. */
    public abstract byte[] encode();
}
