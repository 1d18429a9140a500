/*
 * Implemented by connections that NioSelectorLoop drives: the loop selects on getChannel, calls
 * finishConnect when it is connectable and onReadable when it is readable.
 */
package com.yy.sdk.connection;

import java.nio.channels.SelectableChannel;

public abstract interface NioRunnable
{
  public abstract SelectableChannel getChannel();

  public abstract boolean finishConnect();

  public abstract void onReadable();
}
