/*
 * Runnable that captures a buffer and a length so that linkdProto.send runs later, on whatever
 * thread executes the task.
 */
package com.yy.sdk.linkd;

import java.nio.ByteBuffer;

final class DelayedBufferTask
  implements Runnable
{
  final ByteBuffer buffer;
  final LinkdManager linkd;
  final int length;

  DelayedBufferTask(LinkdManager linkdManager, ByteBuffer byteBuffer, int len)
  {
    this.linkd = linkdManager;
    this.buffer = byteBuffer;
    this.length = len;
  }

  @Override
  public final void run()
  {
    this.linkd.linkdProto.send(this.buffer, this.length);
  }
}
