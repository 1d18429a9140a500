/*
 * Implements the RC4 stream cipher. The constructor runs the key schedule, and crypt XORs data in
 * place with the keystream, so the same call both encrypts and decrypts. index and jIndex persist
 * between calls, so one instance must see its byte stream in order.
 */
package com.yy.sdk.util;

public final class Rc4Cipher
{
    private byte[] sbox = null;
    private int index = 0;
    private int jIndex = 0;
    private byte[] key = null;
    
    public Rc4Cipher(byte[] key)
    {
        setKey(key);
    }
    
    private void setKey(byte[] key)
    {
        this.key = key;
        this.index = 0;
        this.jIndex = 0;
        
        if (this.sbox == null) {
            this.sbox = new byte[256];
        }
        
        for (int i = 0; i < 256; i++) {
            sbox[i] = (byte)i;
        }
        
        int u = 0;
        int j = 0;
        for (int i = 0; i < 256; i++) {
            // Masking with 0xFF keeps j in 0..255 even though sbox bytes are signed. A stored 200
            // reads as -56, and 10 + -56 masks to 210, the same as (10 + 200) mod 256.
            j = (j + (key[u] & 0xFF) + sbox[i]) & 0xFF;
            
            byte tmp = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = tmp;
            
            // u cycles through the key, so the key must hold at least one byte.
            u = ++u % key.length;
        }
    }

    public final void crypt(byte[] data)
    {
        int length = data.length;
        
        for (int i = 0; i < length + 0; i++) {
            index = ++index & 0xFF;
            jIndex = (jIndex + sbox[index]) & 0xFF;
            
            byte tmp = sbox[index];
            sbox[index] = sbox[jIndex];
            sbox[jIndex] = tmp;
            
            data[i] ^= sbox[(sbox[index] + sbox[jIndex]) & 0xFF];
        }
    }
}
