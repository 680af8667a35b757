/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, passing ciphertext around
 * as single-line Base64. Plain text is always converted to and from UTF-8. The key is the raw
 * bytes of a key string: either one given by the caller, or the class's own key used by the
 * one-argument methods.
 */
package com.melbeLio.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptUtil {

    private static final String encryptKey = "REPLACE_WITH_KEY";
    private static final String ALGORITHM_STR = "AES/ECB/PKCS5Padding";

    public static String base64Encode(byte[] bytes){
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] base64Decode(String base64Code){
        return Base64.decode(base64Code, Base64.NO_WRAP);
    }

    public static byte[] aesEncryptToBytes(String content, String encryptKey, int bit)
            throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        kgen.init(bit);

        Cipher cipher = Cipher.getInstance(ALGORITHM_STR);
        // The key string's bytes in the platform charset become the AES key, so they must be 16,
        // 24 or 32 bytes long or init throws InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(encryptKey
                .getBytes(), "AES"));

        // Padding rounds up to whole 16-byte blocks: a 5-byte text gives 16 bytes, which Base64
        // turns into 24 characters.
        return cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
    }

    public static String aesEncrypt(String content, String encryptKey)
            throws Exception {
        return base64Encode(aesEncryptToBytes(content, encryptKey, 128));
    }

    public static String aes256Encrypt(String content)
            throws Exception {
        return base64Encode(aesEncryptToBytes(content, encryptKey, 256));
    }


    public static String aesDecryptByBytes(byte[] encryptBytes, String decryptKey, int bit)
            throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        kgen.init(bit);

        Cipher cipher = Cipher.getInstance(ALGORITHM_STR);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(decryptKey
                .getBytes(), "AES"));
        // A wrong key or damaged input usually fails here with a padding error, which is thrown on
        // as Exception.
        byte[] decryptBytes = cipher.doFinal(encryptBytes);

        return new String(decryptBytes, StandardCharsets.UTF_8);
    }

    public static String aesDecrypt(String encryptStr)
            throws Exception {
        return aesDecryptByBytes(base64Decode(encryptStr), encryptKey, 128);
    }

    public static String aes256Decrypt(String encryptStr)
            throws Exception {
        return aesDecryptByBytes(base64Decode(encryptStr), encryptKey, 256);
    }
}
