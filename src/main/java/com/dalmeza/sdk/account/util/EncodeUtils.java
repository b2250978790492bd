/*
 * Static helpers for text encoding: a random numeric string, UTF-8 Base64 encoding and decoding,
 * and lowercase hex for a byte array. Both Base64 methods return null for null or empty input and
 * on an encoding error.
 */
package com.dalmeza.sdk.account.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

public final class EncodeUtils {
    private static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    public static String generateRandomNumber(){
        // nextInt(10000000) yields 0 to 9999999, so the result spans 1000 to 10000999, four to
        // eight digits; a draw of 0 gives "1000".
        return Integer.toString(new SecureRandom().nextInt(10000000) + 1000);
    }

    public static String base64Encode(String rawContent) {
        String encodeContent = null;
        if(rawContent != null && rawContent.length() != 0) {
            try {
                byte[] data = rawContent.getBytes("UTF-8");
                // Base64.DEFAULT breaks long output into lines.
                encodeContent = new String(Base64.encode(data,0,data.length,Base64.DEFAULT),"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return encodeContent;
    }
    public static String bytesToHex(final byte[] data) {
        return new String(EncodeUtils.hexEncode(data, EncodeUtils.HEX_DIGITS));
    }

    private static char[] hexEncode(final byte[] data, final char[] digits) {
        final int len = data.length;
        // Two characters per byte, so a 3-byte array yields 6 characters.
        final char[] out = new char[len << 1];

        int i = 0;
        int j = 0;
        while (i < len) {
            // Masking before the unsigned shift keeps the index in 0 to 15 despite sign extension:
            // byte -1 gives 0xf0 >>> 4 = 15, so 0xff becomes "ff".
            out[j++] = digits[(0xf0 & data[i]) >>> 4];
            out[j++] = digits[0x0f & data[i]];
            i++;
        }
        return out;
    }
    public static String base64Decode(String encodeContent) {
        String rawContent = null;
        if(encodeContent != null && encodeContent.length() != 0) {
            try {
                byte[] data = encodeContent.getBytes("UTF-8");
                // The decoded bytes are read as UTF-8, matching the charset that base64Encode
                // uses.
                rawContent = new String(Base64.decode(data,0,data.length,Base64.DEFAULT),"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return rawContent;
    }
}
