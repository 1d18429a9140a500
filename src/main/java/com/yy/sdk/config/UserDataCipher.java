package com.yy.sdk.config;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the serialized user data files (yyuser.dat, appuser.dat) with AES-GCM, under a random
 * key made at first use and kept in the app's private file userdata.key. A file is a fresh 12-byte
 * IV followed by the sealed data. Both methods return null on failure, which the callers treat as
 * "keep the old file" or "delete the file".
 */
public final class UserDataCipher {
    private static final String KEY_FILE = "userdata.key";

    private static synchronized byte[] key(Context context) throws IOException {
        byte[] key = new byte[32];
        File file = new File(context.getFilesDir(), KEY_FILE);
        if (file.length() == key.length) {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                in.readFully(key);
            } finally {
                in.close();
            }
        } else {
            new SecureRandom().nextBytes(key);
            FileOutputStream out = context.openFileOutput(KEY_FILE, Context.MODE_PRIVATE);
            try {
                out.write(key);
            } finally {
                out.close();
            }
        }
        return key;
    }

    public static byte[] encrypt(Context context, byte[] data) {
        try {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(context), "AES"), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(data);
            byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] decrypt(Context context, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(context), "AES"), new GCMParameterSpec(128, data, 0, 12));
            return cipher.doFinal(data, 12, data.length - 12);
        } catch (Exception e) {
            return null;
        }
    }
}
