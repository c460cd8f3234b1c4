/*
 * Builds the outgoing acknowledgement with command 0004. After the Protocol data it writes a
 * 4-byte notify code, a 32-byte user ID and a 4-byte sequence. Both setters reject values of the
 * wrong length, and both must be called before getContentData. Decoding is not overridden here.
 */
package com.talrelia.cknetworking.protocol;

import com.talrelia.cknetworking.utils.ByteUtil;

import java.io.ByteArrayOutputStream;

/**
 * ACK通知<br/>
 * 0004 通知码(4) + 用户ID(32) + sequence(4)
 *
 */
public class ACKProtocol extends SequenceProtocol {

	private String userId;

	private String notifyCode;

    private static final int USER_ID_LEN = 32;
	private static final int NOTIFY_CODE_LEN = 4;

	@Override
	public byte[] getContentData() {
        ByteArrayOutputStream responseByte = new ByteArrayOutputStream(46);

        byte[] temp = super.getContentData();
		responseByte.write(temp, 0, temp.length);

		// Only the first 4 bytes of getBytes go out; a value that encodes to fewer bytes makes
		// write throw IndexOutOfBoundsException.
		responseByte.write(notifyCode.getBytes(), 0, NOTIFY_CODE_LEN);
		responseByte.write(userId.getBytes(), 0, USER_ID_LEN);
        temp = ByteUtil.intToBytes(sequence);
        responseByte.write(temp, 0, SEQUENCE_LEN);

		return responseByte.toByteArray();
	}

	@Override
	public String getCommand() {
		return "0004";
	}

	public void setNotifyCode(String notifyCode) {
		if (notifyCode == null || notifyCode.length() != NOTIFY_CODE_LEN) {
			throw new IllegalArgumentException("notify code length must be 4");
		}

		this.notifyCode = notifyCode;
	}

	public void setUserId(String userId) {
		if (userId == null || userId.length() != USER_ID_LEN) {
			throw new IllegalArgumentException("userId length must be 32");
		}

		this.userId = userId;
	}

}
