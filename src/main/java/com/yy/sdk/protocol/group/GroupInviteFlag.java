/*
 * Encodes and decodes a fixed 22-byte invite-flag record. marshall and unmarshall use the same
 * order: seqId, gid, sid, inviter, flag. A short buffer becomes InvalidProtocolData.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class GroupInviteFlag
  implements Marshallable
{
  public short flag;
  public long gid;
  public int inviter;
  public int seqId;
  public int sid;
  
  @Override
  public final int size()
  {
    // 22 = 4 (seqId) + 8 (gid) + 4 (sid) + 4 (inviter) + 2 (flag).
    return 22;
  }
  
  @Override
  public final ByteBuffer marshall(ByteBuffer out)
  {
    out.putInt(this.seqId);
    out.putLong(this.gid);
    out.putInt(this.sid);
    out.putInt(this.inviter);
    out.putShort(this.flag);
    return out;
  }
  
  @Override
  public final void unmarshall(ByteBuffer in)
    throws InvalidProtocolData
  {
    try
    {
      this.seqId = in.getInt();
      this.gid = in.getLong();
      this.sid = in.getInt();
      this.inviter = in.getInt();
      this.flag = in.getShort();
      return;
    }
    catch (BufferUnderflowException e)
    {
      throw new InvalidProtocolData(e);
    }
  }
  
  @Override
  public final String toString()
  {
    // The int ids are masked to print unsigned; gid and flag print signed.
    return "gid:" + this.gid + " sid:" + (0xFFFFFFFFL & this.sid) + " inviter:" + (0xFFFFFFFFL & this.inviter) + " seqId:" + (0xFFFFFFFFL & this.seqId) + " flag:" + this.flag;
  }
}
