/*
 * Fixed-size reply whose int fields are written and read in declaration order. marshall and
 * unmarshall mirror each other exactly, and size never depends on the field values.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Three ints only, 12 bytes: resCode, seq, flags. This is the same prefix that UserInfoNameRes and
 * PSearchUserInfoRes start with.
 */
public final class PAppUpdatePasswordRes
  implements Marshallable
{
  public int resCode;
  public int seq;
  public int flags;

  @Override
  public final int size()
  {
    return 12;
  }

  @Override
  public final ByteBuffer marshall(ByteBuffer out) {
    out.putInt(this.resCode);
    out.putInt(this.seq);
    out.putInt(this.flags);
    return out;
  }

  @Override
  public final void unmarshall(ByteBuffer in)
    throws InvalidProtocolData
  {
    // A body shorter than three ints fails here as InvalidProtocolData, and fields read before the
    // underflow keep their new values.
    try
    {
      this.resCode = in.getInt();
      this.seq = in.getInt();
      this.flags = in.getInt();
      return;
    } catch (BufferUnderflowException e) {
      throw new InvalidProtocolData(e);
    }
  }
}
