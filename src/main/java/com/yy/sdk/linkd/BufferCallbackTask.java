/*
 * Runnable that hands a captured buffer to the login connection's sendBuffer when run, and does
 * nothing if loginConn is null at that moment.
 */
package com.yy.sdk.linkd;

import java.nio.ByteBuffer;

final class BufferCallbackTask
  implements Runnable
{
  final ByteBuffer buffer;
  final LinkdManager linkd;

  BufferCallbackTask(LinkdManager linkdManager, ByteBuffer byteBuffer)
  {
    this.linkd = linkdManager;
    this.buffer = byteBuffer;
  }

  @Override
  public final void run()
  {
    if (this.linkd.loginConn != null)
      this.linkd.loginConn.sendBuffer(this.buffer);
  }
}
