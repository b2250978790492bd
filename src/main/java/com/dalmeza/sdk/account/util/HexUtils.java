/*
 * Turns a byte array into a lowercase hex string, two digits per byte.
 */
package com.dalmeza.sdk.account.util;

public final class HexUtils {
    public static String toHexString(byte[] byteArray) {
        final StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            int abyte = byteArray[i];
            // Masking to 0 to 255 undoes sign extension, so byte -1 prints "ff" rather than a
            // negative hex value.
            abyte &= 0xff;
            String hex = Integer.toHexString(abyte);
            // Single digits get a leading zero, e.g. 5 becomes "05".
            if (hex.length() == 1) {
                hexString.append("0");
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }
}
