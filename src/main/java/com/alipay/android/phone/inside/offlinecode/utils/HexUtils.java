/*
 * Converts between byte arrays, integers and uppercase hex text with no separators. parse reads
 * two characters per byte, and each toHexString variant pads with leading zeros.
 */
package com.alipay.android.phone.inside.offlinecode.utils;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class HexUtils {
   public static final String HEX_CHARS = "0123456789ABCDEF";

   private static String format(String str) {
      return str.toUpperCase();
   }

   public static int bytes2Int(byte[] b) {
      ByteBuffer buffer = ByteBuffer.wrap(b);
      // Reads big-endian. Four or more bytes give the first four as an int, and two or three give
      // the first two as a sign-extended short, so {0x01, 0x02} yields 258.
      return b.length >= 4 ? buffer.getInt() : buffer.getShort();
   }

   private static byte charToByte(char c) {
      // Characters outside 0-9 and A-F map to -1, because indexOf finds no match.
      return (byte)"0123456789ABCDEF".indexOf(c);
   }

   public static byte[] parse(String hexString) {
      return parse(hexString, true);
   }

   public static byte[] parse(String hexString, boolean upper) {
      int len = hexString.length() / 2;
      char[] chars = upper ? hexString.toUpperCase().toCharArray() : hexString.toCharArray();
      byte[] bytes = new byte[len];
      int pos = 0;

      // An odd-length input ignores its last character. "1A" gives (1 << 4) | 10 = 26.
      for(byte i = 0; pos < len; ++pos) {
         i = (byte)(charToByte(chars[pos * 2]) << 4 | charToByte(chars[pos * 2 + 1]));
         bytes[pos] = i;
      }

      return bytes;
   }

   public static String toHexString(int b) {
      String hex = Integer.toHexString(b);
      // Pads to an even length, so 5 gives "05" and 256 gives "0100"; a negative int yields eight
      // digits.
      return format((hex.length() & 1) == 1 ? "0" + hex : hex);
   }

   public static String toHexString(int b, int hexLength) {
      String hex = Integer.toHexString(b);
      // The value is never truncated; (10, 4) gives "000A", while (4096, 2) gives "1000".
      if (hex.length() >= hexLength) {
         return format(hex);
      } else {
         char[] c = new char[hexLength - hex.length()];
         Arrays.fill(c, '0');
         return format(new String(c) + hex);
      }
   }

   public static String toHexString(byte[] bytes) {
      String ret = "";

      for(int i = 0; i < bytes.length; ++i) {
         // Masking with 255 treats each byte as unsigned, so -1 becomes "ff" rather than a
         // sign-extended int.
         String hex = Integer.toHexString(bytes[i] & 255);
         if (hex.length() == 1) {
            hex = '0' + hex;
         }

         ret = ret + hex;
      }

      return format(ret);
   }
}
