/*
 * Encodes and decodes a fixed 16-byte record of seqId, gid and sid, in the same order both ways,
 * turning underflow into InvalidProtocolData.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class LongIdInfo
  implements Marshallable
{
  public long gid;
  public int seqId;
  public int sid;
  
  @Override
  public final int size()
  {
    // 16 = 4 (seqId) + 8 (gid) + 4 (sid).
    return 16;
  }
  
  @Override
  public final ByteBuffer marshall(ByteBuffer out)
  {
    out.putInt(this.seqId);
    out.putLong(this.gid);
    out.putInt(this.sid);
    return out;
  }
  
  @Override
  public final void unmarshall(ByteBuffer in)
    throws InvalidProtocolData
  {
    try
    {
      // This must mirror marshall's order, with the long between the two ints.
      this.seqId = in.getInt();
      this.gid = in.getLong();
      this.sid = in.getInt();
      return;
    }
    catch (BufferUnderflowException e)
    {
      throw new InvalidProtocolData(e);
    }
  }
}
