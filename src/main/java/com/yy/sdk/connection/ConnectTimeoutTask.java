/*
 * Runnable posted with a delay when a TCP connect starts; if it fires before being removed, it
 * logs the target address and tears the connection down through handleError.
 */
package com.yy.sdk.connection;

import com.yy.sdk.util.SdkLog;

final class ConnectTimeoutTask
  implements Runnable
{
  final TcpConnection owner;

  ConnectTimeoutTask(TcpConnection tcpConnection)
  {
    this.owner = tcpConnection;
  }

  @Override
  public final void run() {
    SdkLog.write("yymeet-network", "TCP connecting timeout " + this.owner.address);
    this.owner.handleError();
  }
}
