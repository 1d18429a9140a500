/*
 * Encodes a fixed 22-byte request of appId, seqId, sid, gid and flag; unmarshall throws, so it is
 * encode-only.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class LongShortReq
  implements Marshallable
{
  public int appId;
  public short flag;
  public long gid;
  public int seqId;
  public int sid;
  
  @Override
  public final int size()
  {
    // 22 = 4 + 4 + 4 (three ints) + 8 (gid) + 2 (flag); here gid comes after sid, not before it.
    return 22;
  }
  
  @Override
  public final ByteBuffer marshall(ByteBuffer out)
  {
    out.putInt(this.appId);
    out.putInt(this.seqId);
    out.putInt(this.sid);
    out.putLong(this.gid);
    out.putShort(this.flag);
    return out;
  }
  
  @Override
  public final void unmarshall(ByteBuffer in)
  {
    throw new UnsupportedOperationException();
  }
}
