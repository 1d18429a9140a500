/*
 * Base for connections to one address that holds the listener and a per-instance id taken from a
 * static counter; create is the factory and always builds a TcpConnection.
 */
package com.yy.sdk.connection;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

public abstract class NetConnection
{
  protected InetSocketAddress address = null;

  protected int connId = 0;
  protected ConnectionListener listener = null;
  public static int instanceCount = 0;

  public NetConnection(InetSocketAddress address, ConnectionListener callback)
  {
    this.listener = callback;
    this.address = address;
    // Post-increment gives the first connection id 0, the next 1, and so on.
    this.connId = (instanceCount++);
  }

  public static NetConnection create(InetSocketAddress address, ConnectionListener callback)
  {
    NetConnection conn = new TcpConnection(address, callback);
    return conn;
  }

  public abstract boolean connect();

  public abstract boolean send(ByteBuffer data);

  public abstract void close();
}
