/*
 * Holds a reply of three ints followed by a name string, which PacketCodec encodes. marshall and
 * unmarshall use the same field order, so the two stay in step. size gives the byte count the
 * caller needs before calling marshall.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class UserInfoNameRes
  implements Marshallable
{
  public int resCode;
  public int seq;
  public int flags;
  public String name;

  @Override
  public final int size()
  {
    // Twelve bytes cover the three ints, plus whatever PacketCodec reports for the name; for
    // example, if it reports 7, size returns 19.
    return 12 + PacketCodec.calcMarshallSize(this.name);
  }

  @Override
  public final ByteBuffer marshall(ByteBuffer out) {
    out.putInt(this.resCode);
    out.putInt(this.seq);
    out.putInt(this.flags);
    PacketCodec.marshall(out, this.name);
    return out;
  }

  @Override
  public final void unmarshall(ByteBuffer in)
    throws InvalidProtocolData
  {
    try
    {
      this.resCode = in.getInt();
      this.seq = in.getInt();
      this.flags = in.getInt();
      this.name = PacketCodec.unMarshallString(in);
      return;
    } catch (BufferUnderflowException e) {
      // A buffer that runs short surfaces as InvalidProtocolData, and any fields read before the
      // underflow keep their new values.
      throw new InvalidProtocolData(e);
    }
  }
}
