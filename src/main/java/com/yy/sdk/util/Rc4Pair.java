/*
 * Holds two independent RC4 states built from one key, so the outgoing and incoming streams each
 * keep their own position. Both methods change the array in place and return it.
 */
package com.yy.sdk.util;

public final class Rc4Pair
{
    private Rc4Cipher encryptor, decryptor;

    public Rc4Pair(byte[] key)
    {
        encryptor = new Rc4Cipher(key);
        decryptor = new Rc4Cipher(key);
    }

    public final byte[] encrypt(byte[] bytes)
    {
        encryptor.crypt(bytes);
        return bytes;
    }
    
    public final byte[] decrypt(byte[] bytes)
    {
        decryptor.crypt(bytes);
        return bytes;
    }
}
