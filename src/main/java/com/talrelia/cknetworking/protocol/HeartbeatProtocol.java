/*
 * Heartbeat packet with command 0000 and no payload; parsing consumes the whole frame by returning
 * its length.
 */
package com.talrelia.cknetworking.protocol;

/**
 * 0000 心跳
 *
 */
public class HeartbeatProtocol extends Protocol {

	/**
	 * 0000 心跳
	 */
	@Override
	public String getCommand() {
		return "0000";
	}

    @Override
    public int parseBinary(byte[] raw) throws ProtocolException {
        return raw.length;
    }

}
