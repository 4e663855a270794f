/*
 * Encrypts and decrypts strings with AES in CBC mode, carrying the ciphertext as single-line
 * Base64. Each call builds a new Cipher and rebuilds the key and IV from the string resources
 * through fit, so a value encrypted here decrypts only while the same resource texts are in place.
 */
package com.norvirex.android.util;

import android.util.Base64;

import com.norvirex.andhra.R;
import com.norvirex.norvirex.NorviRex;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5 encryption of request fields, Base64 encoded. The key and IV are the app's
 * configuration (string resources util_aes_key / util_aes_iv, 16 characters each) and must
 * match the server's.
 */
public final class AESUtils {

    private AESUtils() {
    }

    public static String encrypt(String value) throws Exception {
        // A null value comes back as null rather than throwing, and decrypt does the same.
        if (value == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(), iv());
        // Text is turned into UTF-8 bytes before encryption, and decrypt rebuilds the string from
        // UTF-8, so the two must keep the same charset.
        byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decrypt(String value) throws Exception {
        if (value == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(), iv());
        return new String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec key() {
        return new SecretKeySpec(fit(NorviRex.getApp().getString(R.string.util_aes_key)), "AES");
    }

    private static IvParameterSpec iv() {
        return new IvParameterSpec(fit(NorviRex.getApp().getString(R.string.util_aes_iv)));
    }

    /** The configured text as exactly 16 bytes (AES-128). */
    private static byte[] fit(String text) {
        byte[] out = new byte[16];
        byte[] in = text.getBytes(StandardCharsets.UTF_8);
        // A text shorter than 16 bytes leaves the rest as zero bytes, and a longer one is cut at
        // byte 16, which can split a multi-byte UTF-8 character.
        System.arraycopy(in, 0, out, 0, Math.min(in.length, 16));
        return out;
    }
}
