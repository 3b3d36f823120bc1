/*
 * Symmetric Triple-DES in ECB mode with PKCS5 padding. Text goes through UTF-8, and cipher text
 * travels as single-line Base64. Any failure, such as a bad key, bad Base64 or wrong padding,
 * comes back as an unchecked RuntimeException.
 */
package com.nortario.android.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple-DES with a 24-character key; encode gives the cipher text in Base64.
 */
public class DESedeCoder {

    private static final String ALGORITHM = "DESede";

    public static String encode(String text, String key) {
        try {
            return Base64.encode(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String decode(String base64Text, String key) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(base64Text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM + "/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance(ALGORITHM)
                .generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }
}
