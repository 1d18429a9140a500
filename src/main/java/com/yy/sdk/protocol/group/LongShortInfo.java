/*
 * Encodes and decodes a fixed 18-byte record of seqId, gid, sid and a short flag, in the same
 * order both ways, reporting underflow as InvalidProtocolData.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class LongShortInfo
  implements Marshallable
{
  public short flag;
  public long gid;
  public int seqId;
  public int sid;
  
  @Override
  public final int size()
  {
    // 18 = 4 (seqId) + 8 (gid) + 4 (sid) + 2 (flag).
    return 18;
  }
  
  @Override
  public final ByteBuffer marshall(ByteBuffer out)
  {
    out.putInt(this.seqId);
    out.putLong(this.gid);
    out.putInt(this.sid);
    out.putShort(this.flag);
    return out;
  }
  
  @Override
  public final void unmarshall(ByteBuffer in)
    throws InvalidProtocolData
  {
    try
    {
      // The reading order must match marshall; unlike LongShortReq, this layout has no appId.
      this.seqId = in.getInt();
      this.gid = in.getLong();
      this.sid = in.getInt();
      this.flag = in.getShort();
      return;
    }
    catch (BufferUnderflowException e)
    {
      throw new InvalidProtocolData(e);
    }
  }
}
