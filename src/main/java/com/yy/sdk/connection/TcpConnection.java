/*
 * Non-blocking TCP connection that runs on the shared NioSelectorLoop and splits incoming bytes
 * into packets. connect opens the channel, posts a ConnectTimeoutTask on a daemon handler and
 * registers with the loop. finishConnect, called on the selector thread, completes the socket and
 * starts the key exchange, moving state from 1 to 2, or straight to 3 when there is no cipher. In
 * state 2 the next read is treated as the key response; in state 3 reads are decrypted and split
 * into length-prefixed packets for the listener. Every error goes through handleError, which
 * closes the connection once (state 4) and reports onClosed.
 */
package com.yy.sdk.connection;

import android.os.Handler;

import com.yy.iheima.outlets.NetworkTimeouts;
import com.yy.iheima.util.Logger;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.HandlerThreads;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.NoConnectionPendingException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SocketChannel;

public final class TcpConnection extends EncryptedConnection
  implements NioRunnable
{
  private SocketChannel channel;
  // 0 idle, 1 connecting, 2 exchanging key, 3 established, 4 closed
  private int state;
  private InetSocketAddress proxyAddress;
  private final int connectTimeoutMs;
  private final int socketTimeoutMs;
  private Runnable connectTimeoutTask;
  private ByteBuffer readBuffer;
  private int packetLength;
  private ByteBuffer decodeBuffer;
  private ByteBuffer pendingBuffer;
  private byte[] packetBytes;
  private Handler handler;

  public TcpConnection(InetSocketAddress address, ConnectionListener callback)
  {
    super(address, callback);
    // Each channel read lands here, so one read takes at most 1034 bytes; the buffer is cleared
    // once its bytes are consumed in states 2 and 3.
    this.readBuffer = ByteBuffer.allocate(1034);
    this.state = 0;
    this.connectTimeoutTask = new ConnectTimeoutTask(this);
    this.packetLength = 0;
    // packetBytes and pendingBuffer start at 2068 bytes and are replaced with larger ones when a
    // packet or the backlog needs more room.
    this.packetBytes = new byte[2068];
    this.pendingBuffer = ByteBuffer.allocate(2068);
    this.decodeBuffer = ByteBuffer.allocate(1034);

    this.address = address;
    this.proxyAddress = null;

    this.connectTimeoutMs = NetworkTimeouts.connectTimeout;
    this.socketTimeoutMs = NetworkTimeouts.requestTimeout;
  }

  /**
   * Removes the pending timeout if a handler was ever created; before the first connect it does
   * nothing.
   */
  private void cancelConnectTimeout() {
    if (this.handler != null)
      this.handler.removeCallbacks(this.connectTimeoutTask);
  }

  @Override
  public final boolean connect() {
    boolean success = true;
    Logger.info("yymeet-network", "TCP Connecting to: " + this.address.toString() + " connId = " + this.connId);
    if (this.proxyAddress != null) {
      Logger.debug("yymeet-network", "by proxy" + this.proxyAddress.toString());
    }
    long start = System.currentTimeMillis();
    try {
      this.channel = SocketChannel.open();

      this.channel.configureBlocking(false);
      this.channel.socket().setSoTimeout(this.socketTimeoutMs);
      // A non-blocking connect may return before the handshake ends; the selector detects
      // completion through OP_CONNECT.
      this.channel.connect(this.address);

      this.state = 1;
      // the timeout is set before the selector can finish the connect and cancel it
      if (this.handler == null) {
        this.handler = HandlerThreads.getDaemonHandler();
      }
      // If neither finishConnect nor close removes it within connectTimeoutMs, ConnectTimeoutTask
      // calls handleError.
      this.handler.postDelayed(this.connectTimeoutTask, this.connectTimeoutMs);
      NioSelectorLoop.getInstance().register(this);
    }
    catch (IOException e)
    {
      success = false;
      int delta = (int)(System.currentTimeMillis() - start);
      Logger.error("yymeet-network", "TCP Connect to " + this.address.toString() + " Failed, time use " + delta);
    } catch (AssertionError e) {
      success = false;
      int delta = (int)(System.currentTimeMillis() - start);
      Logger.error("yymeet-network", "TCP Connect to " + this.address.toString() + " Failed, time use " + delta);
    }

    return success;
  }

  @Override
  public final boolean finishConnect() {
    boolean success = true;
    try {
      // Runs when OP_CONNECT fires; a channel with no pending connection counts as a failure and
      // is torn down.
      if (!(this.channel.isConnectionPending()))
      {
        Logger.error("yymeet-network", "TCP is not in connection pending state.");
        handleError();
        cancelConnectTimeout();
        success = false;
      }
      else if (this.channel.finishConnect()) {
        Logger.info("yymeet-network", "TCP Connected to: " + this.address.toString() + " connId = " + this.connId);
        // With a cipher, connecting is not reported yet: state 2 waits for the key response, and
        // onReadable then calls onConnected.
        if (hasCipher()) {
          if (!exchangeKey()) {
            Logger.error("yymeet-network", "getRC4Key failed connId = " + this.connId);
            handleError();
            cancelConnectTimeout();
            return false;
          }
          this.state = 2;
        } else {
          this.state = 3;
          if (this.listener != null) {
            this.listener.onConnected();
          }
        }
        // The timeout is cancelled on both successful branches, after the key request has been
        // sent.
        cancelConnectTimeout();
      } else {
        // Returning false leaves the key registered for OP_CONNECT, so the selector tries again
        // while the timeout stays pending.
        Logger.error("yymeet-network", "TCP still connecting..." + this.address.toString() + " connId = " + this.connId);
        success = false;
      }
    } catch (IOException e) {
      Logger.errorWithThrowable("yymeet-network", "onConnected exception  connId = " + this.connId, e);
      handleError();
      cancelConnectTimeout();
      success = false;
    } catch (NoConnectionPendingException e) {
      Logger.errorWithThrowable("yymeet-network", "onConnected exception  connId = " + this.connId, e);
      handleError();
      cancelConnectTimeout();
      success = false;
    }
    return success;
  }

  @Override
  public final void onReadable() {
    if (this.channel != null) {
      try {
        int readLen;
        // A read of zero bytes is treated as a closed peer, the same as -1.
        if ((readLen = this.channel.read(this.readBuffer)) <= 0) {
          Logger.error("yymeet-network", "readLen : " + readLen + ", generally it mean server has closed the connection");
          SdkLog.write("yymeet-network", "TCP read -1, server close conn: " + this.address);
          handleError();
        } else {
          ((Buffer) this.readBuffer).flip();
          // After the flip, the bytes just read run from position 0 to limit.
          if (this.state == 2) {
            ByteBuffer src = this.readBuffer;
            // Copies the read into decodeBuffer, growing it when its limit is smaller, so
            // readBuffer can be cleared for the next read before the response is parsed.
            if (this.decodeBuffer.limit() < src.limit())
              this.decodeBuffer = ByteBuffer.allocate(src.limit());
            ((Buffer) this.decodeBuffer).clear();
            this.decodeBuffer.put(src);
            ((Buffer) this.decodeBuffer).flip();
            ((Buffer) src).clear();
            // The key response must arrive whole in one read, because readKeyResponse requires its
            // declared length to equal the buffer limit.
            if (readKeyResponse(this.decodeBuffer)) {
              this.state = 3;
              if (this.listener != null) {
                this.listener.onConnected();
              }
            } else {
              Logger.error("yymeet-network", "readRC4Key failed connId = " + this.connId);
              handleError();
            }
          } else if (this.state == 3) {
            // parseStream reads the same buffer right after decrypt, so packets are split from
            // whatever decrypt leaves in it.
            decrypt(this.readBuffer);
            parseStream(this.readBuffer);
          } else {
            Logger.warn("yymeet-network", "recv data in invalid conn");
          }
        }
      } catch (IOException e) {
        Logger.errorWithThrowable("yymeet-network", "onRead exception, " + this.address, e);
        SdkLog.write("yymeet-network", "TCP onRead exception @" + this.address + ":" + e);
        handleError();
      }
    } else {
      Logger.error("yymeet-network", "trying to read null channel " + this.address + " connId = " + this.connId);
    }
  }

  @Override
  protected final int doSend(ByteBuffer buffer) {
    // Returns the bytes written, -2 for a null buffer, 0 when encryption yields null, and -1 for a
    // missing channel, an I/O error or a partial write.
    int result = -1;

    if (buffer == null) {
      result = -2;
    }
    else if (this.channel != null) {
      try {
        ByteBuffer encryptedBuffer = encrypt(buffer);
        if (encryptedBuffer != null) {
          result = this.channel.write(encryptedBuffer);
          // A non-blocking write may take only part of the data; nothing is kept for a retry, so a
          // short write closes the connection.
          if (encryptedBuffer.hasRemaining()) {
            Logger.error("yymeet-network", "doSend incomplete write, " + this.address + " connId = " + this.connId);
            handleError();
            result = -1;
          }
        } else {
          Logger.error("yymeet-network", "doSend crypt failed");
          result = 0;
        }
      } catch (IOException e) {
        Logger.errorWithThrowable("yymeet-network", "doSend exception, " + this.address, e);
        SdkLog.write("yymeet-network", "TCP doSend exception, " + this.address + ":" + e);
        handleError();
      }
    } else {
      Logger.error("yymeet-network", "trying to write null channel " + this.address + " connId = " + this.connId);
    }
    return result;
  }

  /**
   * Appends the new bytes to pendingBuffer, then repeatedly peeks a little-endian packet length
   * and, once that many bytes are buffered, copies the packet out and compacts the rest. Example:
   * with 10 bytes pending and a length of 6, 6 bytes are delivered and 4 remain, which is enough
   * to peek the next length.
   */
  private void parseStream(ByteBuffer byteBuffer)
  {
    // When free space is short, pendingBuffer grows to exactly the old content plus the new data,
    // and the old bytes are copied first so order is kept.
    if (this.pendingBuffer.capacity() - this.pendingBuffer.position() < byteBuffer.limit()) {
      ByteBuffer largerBuf = ByteBuffer.allocate(this.pendingBuffer.position() + byteBuffer.limit());
      ((Buffer) this.pendingBuffer).flip();
      largerBuf.put(this.pendingBuffer);
      this.pendingBuffer = largerBuf;
    }

    this.pendingBuffer.put(byteBuffer);
    ((Buffer) byteBuffer).clear();
    while (this.pendingBuffer.position() >= 4)
    {
      this.pendingBuffer.order(ByteOrder.LITTLE_ENDIAN);
      this.packetLength = PacketCodec.peekLength(this.pendingBuffer);
      // A length below 4 cannot cover its own length field, and a zero length would loop forever
      // without progress, so the backlog is discarded and the connection closed.
      if (this.packetLength < 4) {
        Logger.error("yymeet-network", "invalid packet length " + this.packetLength + " from " + this.address + " connId = " + this.connId);
        ((Buffer) this.pendingBuffer).clear();
        handleError();
        return;
      }
      // The packet is incomplete, so its bytes are kept until the next read.
      if (this.pendingBuffer.position() < this.packetLength) {
        break;
      }
      if (this.packetBytes.length < this.packetLength) {
        this.packetBytes = new byte[this.packetLength];
      }
      ((Buffer) this.pendingBuffer).flip();
      this.pendingBuffer.get(this.packetBytes, 0, this.packetLength);
      // compact moves the unread bytes to the front and leaves pendingBuffer ready for the next
      // put.
      this.pendingBuffer.compact();

      if (this.decodeBuffer.capacity() < this.packetLength) {
        this.decodeBuffer = ByteBuffer.allocate(this.packetLength);
      }
      ((Buffer) this.decodeBuffer).clear();
      this.decodeBuffer.put(this.packetBytes, 0, this.packetLength);
      ((Buffer) this.decodeBuffer).flip();

      // decodeBuffer is reused for every packet, so a listener that keeps a reference sees its
      // contents replaced by the next packet unless the buffer was reallocated.
      if (this.listener != null)
        this.listener.onData(this.decodeBuffer);
    }
  }
  @Override
  public final SelectableChannel getChannel() {
    return this.channel;
  }

  /**
   * Called from the timeout task, the selector thread and the send path; it closes and then
   * reports onClosed every time, even if the connection was already closed.
   */
  public final void handleError() {
    Logger.error("yymeet-network", "error happes " + this.address + " connId = " + this.connId);
    close();
    if (this.listener != null)
      this.listener.onClosed();
  }

  @Override
  public final void close() {
    // State 4 makes close run its body at most once: the channel is closed and the timeout
    // cancelled only the first time.
    if (this.state == 4) {
      return;
    }
    Logger.info("yymeet-network", "close TCP channel " + this.address + " connId = " + this.connId);
    try {
      if (this.channel != null)
      {
        this.channel.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

    cancelConnectTimeout();
    this.state = 4;
  }

  @Override
  public final boolean send(ByteBuffer buffer)
  {
    boolean result = false;
    // Checks the socket's connected flag rather than state, so sending works during the key
    // exchange (state 2); channel is null until connect has run.
    if (!(this.channel.isConnected())) {
      Logger.info("yymeet-network", "sendData but not connected " + this.address + " connId = " + this.connId);
    }
    else {
      int len = doSend(buffer);
      // Only a positive byte count counts as success; 0, -1 and -2 from doSend all give false.
      if (len > 0)
        result = true;
    }
    return result;
  }
}
