/*
 * Encrypts data with a raw RSA public-key operation. The input is split into blocks, and each
 * block is padded, raised to e modulo m, and written out with a length prefix. keyBits is set at
 * construction and fixes both the padded block size and how much plaintext goes into each block.
 */
package com.mob.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.math.BigInteger;

public class RsaEncryptor {
    private int keyBits;//公钥长度

    public RsaEncryptor(int keyBits) {
        this.keyBits = keyBits;
    }

    /**
     * 填充：res[0]为1，res[1..4]为消息长度（大端），消息右对齐放在末尾
     */
    private byte[] pkcs1Pad(byte[] mes, int keySize) throws Throwable {
        // Requires len to be at most keySize-1; encrypt passes blocks of at most keySize-11 bytes,
        // so it never reaches this limit.
        int len = mes.length;
        if (len > keySize - 1) {
            throw new Throwable("Message too large");
        }
        byte[] res = new byte[keySize];
        // The leading 1 makes the BigInteger built from this array positive.
        res[0] = 1;
        // The length goes big-endian into bytes 1 to 4, so len 117 gives 0,0,0,117. The message
        // fills the last len bytes, and the bytes between stay zero.
        res[1] = (byte) (len >> 24);
        res[2] = (byte) (len >> 16);
        res[3] = (byte) (len >> 8);
        res[4] = (byte) (len >> 0);
        System.arraycopy(mes, 0, res, keySize - len, len);
        return res;
    }

    private byte[] modPowBlock(byte[] mes, int off, int len, BigInteger e, BigInteger m, int keySize) throws Throwable {
        byte[] data;
        if (len == mes.length && off == 0) {
            data = mes;
        } else {
            data = new byte[len];
            System.arraycopy(mes, off, data, 0, len);
        }
        byte[] bytes = pkcs1Pad(data, keySize);
        BigInteger bigInteger = new BigInteger(bytes);
        // A padded value greater than m is rejected because reducing it modulo m would lose part
        // of it.
        if (bigInteger.compareTo(m) > 0) {
            throw new Throwable("the message must be smaller than the modulue");
        }
        BigInteger data1 = bigInteger.modPow(e, m);
        // toByteArray returns the minimal two's-complement form, so block lengths vary; the length
        // prefix written in encrypt lets a reader split the blocks apart.
        return data1.toByteArray();
    }

    /************************
     * encrypt
     **********************************/

    public byte[] encrypt(byte[] mes, BigInteger e, BigInteger m) throws Throwable {
        int key_size = 0;
        key_size = keyBits / 8;
        // With keyBits 1024 the padded size is 128 bytes and each block carries 117 bytes, so 300
        // bytes split into 117, 117 and 66. An empty input gives an empty result.
        int block_size = key_size - 11;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d_out = new DataOutputStream(out);
        for (int off = 0; off < mes.length; off += block_size) {
            int len = Math.min(mes.length - off, block_size);
            byte[] buf = modPowBlock(mes, off, len, e, m, key_size);
            // writeInt writes the block length as four big-endian bytes before the block.
            d_out.writeInt(buf.length);
            d_out.write(buf);
        }
        d_out.close();
        return out.toByteArray();
    }
}
