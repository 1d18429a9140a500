/*
 * Adds a key exchange and traffic encryption on top of NetConnection. After the socket connects, a
 * subclass calls exchangeKey, which obtains an RSA key pair and sends its public exponent and
 * modulus through doSend. The server's reply goes to readKeyResponse, which RSA-decrypts the
 * returned blob and installs it as the Encryptor key. From then on, encrypt and decrypt route
 * traffic through that Encryptor. readKeyResponse relies on rsaKey, which only exchangeKey sets,
 * so it must run after a successful exchangeKey.
 */
package com.yy.sdk.connection;

import com.yy.iheima.util.Logger;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.BlobData;
import com.yy.sdk.protocol.LengthPrefixedPair;
import com.yy.sdk.protocol.RsaCipher;
import com.yy.sdk.util.Encryptor;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

public abstract class EncryptedConnection extends NetConnection
{
  /**
   * Created in the constructor and never reassigned in this class, so hasCipher returns true in
   * practice; encrypt would pass data through unchanged if it were null.
   */
  private Encryptor cipher = null;
  private RsaCipher rsaKey = null;
  private int keyResponseCode;
  private int protocolVersion;

  public EncryptedConnection(InetSocketAddress address, ConnectionListener callback)
  {
    super(address, callback);
    this.cipher = new Encryptor();
    this.protocolVersion = 4356;
    this.keyResponseCode = 5380;
  }

  protected final boolean hasCipher()
  {
    return this.cipher != null;
  }

  protected final boolean exchangeKey()
  {
    boolean success = false;
    Logger.info("yymeet-network", "Exchange key with server " + this.address.toString());

    // Tries at most five times to get the key pair and stops at the first non-null result; each
    // exception is logged and the loop goes on.
    for (int i = 0; i < 5; i++) {
      try
      {
        this.rsaKey = RsaCipher.getInstance();
      } catch (Exception e) {
        Logger.warnWithThrowable("yymeet-network", "ProtoRSA.generate fail", e);
      }
      if (this.rsaKey != null) {
        break;
      }
    }

    if (this.rsaKey == null) {
      Logger.error("yymeet-network", "ProtoRSA.generate fail finally");
    }
    else {
      byte[] exponent = this.rsaKey.getPublicKey().getPublicExponent().toByteArray();
      byte[] modulus = this.rsaKey.getPublicKey().getModulus().toByteArray();

      LengthPrefixedPair pair = new LengthPrefixedPair(this.protocolVersion, exponent, modulus);
      ByteBuffer buffer = PacketCodec.pack(pair.flags, pair);

      doSend(buffer);
      success = true;
    }
    return success;
  }

  protected final boolean readKeyResponse(ByteBuffer buffer)
  {
    boolean success = false;
    // Accepts only a packet whose URI equals keyResponseCode and whose declared length equals the
    // whole buffer limit, so the buffer must hold exactly one complete response.
    if ((PacketCodec.peekUri(buffer) != this.keyResponseCode || PacketCodec.peekLength(buffer) != buffer.limit()))
    {
      Logger.error("yymeet-network", "rc4key from media server is not valid");
    }
    else {
      BlobData blob = new BlobData();
      PacketCodec.skipHeader(buffer);
      try {
        blob.unmarshall(buffer);
      } catch (InvalidProtocolData e) {
        e.printStackTrace();
        return success;
      }

      if (blob.data.length <= 0) {
        Logger.error("yymeet-network", "rc4key from media server is not valid");
      }
      else {
        // The blob holds the session key encrypted with the public key sent by exchangeKey; a null
        // result means it could not be decrypted.
        byte[] data = this.rsaKey.decrypt(blob.data);
        if (data == null) {
          Logger.error("yymeet-network", "rc4key from media server is not valid");
        } else {
          this.cipher.setKey(data);
          Logger.info("yymeet-network", "Exchange key Succeed");
          success = true;
        }
      }
    }
    return success;
  }

  protected final ByteBuffer encrypt(ByteBuffer buffer)
  {
    return this.cipher != null ? this.cipher.encrypt(buffer) : buffer;
  }

  protected final boolean decrypt(ByteBuffer buffer)
  {
    // Returns false when there is no cipher; TcpConnection.onReadable ignores this result.
    return this.cipher != null ? this.cipher.decrypt(buffer) : false;
  }

  protected abstract int doSend(ByteBuffer buffer);
}
