/*
 * Lazily creates one 2048-bit RSA key pair with public exponent 65537, plus a cipher that decrypts
 * with its private key using PKCS#1 padding. getPublicKey exposes the matching public key, and
 * decrypt turns blocks encrypted with it back into plaintext. If any setup step throws, the error
 * is logged, no instance is stored and getInstance returns null, so the next call tries again.
 */
package com.yy.sdk.protocol;

import com.yy.iheima.util.Logger;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAKeyGenParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class RsaCipher {
    private static RsaCipher instance = null;
    private RSAPublicKey publicKey = null;
    private RSAPrivateKey privateKey = null;
    private Cipher cipher = null;

    private RsaCipher() {
    }

    public static synchronized RsaCipher getInstance() {
        RsaCipher rsaCipher;
        synchronized (RsaCipher.class) {
            if (instance == null) {
                try {
                    RsaCipher manager = new RsaCipher();
                    KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
                    kpg.initialize(new RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4));
                    KeyPair keyPair = kpg.generateKeyPair();
                    manager.publicKey = (RSAPublicKey) keyPair.getPublic();
                    manager.privateKey = (RSAPrivateKey) keyPair.getPrivate();
                    manager.cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
                    // The cipher is initialised once in decrypt mode. doFinal returns it to that
                    // state, so the same object serves every decrypt, and decrypt is synchronized
                    // because a Cipher holds state between calls.
                    manager.cipher.init(Cipher.DECRYPT_MODE, manager.privateKey);
                    instance = manager;
                } catch (NoSuchAlgorithmException e) {
                    Logger.error("yymeet-network", e.toString());
                } catch (InvalidAlgorithmParameterException e) {
                    Logger.error("yymeet-network", e.toString());
                } catch (NoSuchPaddingException e) {
                    Logger.error("yymeet-network", e.toString());
                } catch (InvalidKeyException e) {
                    Logger.error("yymeet-network", e.toString());
                }
            }
            rsaCipher = instance;
        }
        return rsaCipher;
    }

    public final RSAPublicKey getPublicKey() {
        return this.publicKey;
    }

    public final synchronized byte[] decrypt(byte[] buffer) {
        try {
            // Returns null instead of throwing when the block size or padding is wrong, so callers
            // must check for null. A 2048-bit key works on 256-byte blocks.
            return this.cipher.doFinal(buffer);
        } catch (IllegalBlockSizeException e) {
            Logger.error("yymeet-network", e.toString());
            return null;
        } catch (BadPaddingException e) {
            Logger.error("yymeet-network", e.toString());
            return null;
        }
    }
}
