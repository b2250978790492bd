/*
 * Encrypts bytes with an RSA public key built from a fixed hex modulus and exponent 65537, using
 * PKCS#1 v1.5 padding. Input longer than the cipher's block size is split into chunks, and each
 * chunk is encrypted separately.
 */
package com.dalmeza.sdk.account.util;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

import lombok.SneakyThrows;

public final class RsaEncrypt {
    private static String PUBLIC_KEY_MODULUS = "C34FF1FF9771ED88814C26905297BAEDCEC03B847D8AB5620848FC100AC0564FAD5364E9834E29118E7B5F8B1B9EAB201730C4860E8AF2ED2E028704105A01044501A9EF6DA2968E76273AAE496A0963A2FEA9B6179A86F28ACC61C087FB1AEEA4E1CB0ADBB9B757C303741DE602FD790953C8E2C004A425C7CAF4813F403DCD";
    @SneakyThrows
    public static byte[] encrypt(byte[] data) {
        try {
            BigInteger modulus = new BigInteger(PUBLIC_KEY_MODULUS, 16);
            BigInteger exponent = new BigInteger("65537");
            RSAPublicKeySpec spec = new RSAPublicKeySpec(modulus, exponent);
            KeyFactory factory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = factory.generatePublic(spec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            int blockSize = cipher.getBlockSize();
            int outputSize = cipher.getOutputSize(data.length);
            int leavedSize = data.length % blockSize;
            // Ceiling division: with a block size of 100, 250 bytes make 2 full blocks plus 50
            // bytes left over, so 3 blocks; empty input makes 0 blocks and an empty array.
            int blocksSize = leavedSize != 0 ? data.length / blockSize + 1 : data.length / blockSize;
            byte[] raw = new byte[outputSize * blocksSize];
            int i = 0;
            // Each chunk gets its own doFinal, and its ciphertext is written at offset i *
            // outputSize, so the output keeps the chunk order.
            while (data.length - i * blockSize > 0) {
                if (data.length - i * blockSize > blockSize) {
                    cipher.doFinal(data, i * blockSize, blockSize, raw, i * outputSize);
                } else {
                    cipher.doFinal(data, i * blockSize, data.length - i * blockSize,
                            raw, i * outputSize);
                }
                i++;
            }
            return raw;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }
}
