/*
 * Wraps an Rc4Pair so buffers pass through unchanged until setKey is called; after that, outgoing
 * buffers are encrypted into a new buffer and incoming ones are decrypted in place.
 */
package com.yy.sdk.util;

import java.nio.ByteBuffer;

public final class Encryptor
{
    private byte[] key;
    private Rc4Pair cipher;

    public final void setKey(byte[] key)
    {
        this.key = key;
        cipher = new Rc4Pair(this.key);
    }
    
    public final ByteBuffer encrypt(ByteBuffer p) 
    {
        if (this.key != null) {
            if (cipher != null) {
                // Reads limit bytes from the current position, so p must be at position 0; rewind
                // then leaves p where it started.
                byte[] bytes = new byte[p.limit()];
                p.get(bytes);
                p.rewind();
                cipher.encrypt(bytes);
                p = ByteBuffer.wrap(bytes);
            } else {
                p = null;
            }
        }
        return p;
    }
    
    public final boolean decrypt(ByteBuffer p)
    {
        if (this.key != null) {
            if (cipher != null) {
                byte[] bytes = new byte[p.limit()];
                p.get(bytes);
                cipher.decrypt(bytes);
                // clear, put and flip write the decrypted bytes back, leaving position 0 and the
                // same limit.
                p.clear();
                p.put(bytes);
                p.flip();
            } else {
                return false;
            }
        }
        return true;
    }
}
