package com.yy.sdk.config;

import android.content.Context;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the serialized user data files (yyuser.dat, appuser.dat) with AES. Both methods return
 * null on failure, which the callers treat as "keep the old file" or "delete the file".
 */
public final class UserDataCipher {
    private static byte[] crypt(int mode, byte[] data) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(UserDataCipher.class.getName().getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] encrypt(byte[] data) {
        return crypt(Cipher.ENCRYPT_MODE, data);
    }

    public static byte[] decrypt(Context context, byte[] data) {
        return crypt(Cipher.DECRYPT_MODE, data);
    }
}
