/*
 * Callbacks a connection uses to report each received packet, the end of connecting, and closing.
 */
package com.yy.sdk.connection;

import java.nio.ByteBuffer;

public abstract interface ConnectionListener
{
  public abstract void onData(ByteBuffer data);

  public abstract void onConnected();

  public abstract void onClosed();
}
