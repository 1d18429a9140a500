package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

/**
 * Send-only. unmarshall throws.
 */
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
    // 4 + 4 + 4 + 8 + 2 = 22.
    return 22;
  }
  
  @Override
  public final ByteBuffer marshall(ByteBuffer paramByteBuffer)
  {
    paramByteBuffer.putInt(this.appId);
    paramByteBuffer.putInt(this.seqId);
    paramByteBuffer.putInt(this.sid);
    // Here gid comes after the three ints.
    paramByteBuffer.putLong(this.gid);
    paramByteBuffer.putShort(this.flag);
    return paramByteBuffer;
  }
  
  @Override
  public final void unmarshall(ByteBuffer paramByteBuffer)
  {
    throw new UnsupportedOperationException();
  }
}
