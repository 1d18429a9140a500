package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Send-only. unmarshall throws.
 */
public final class LongMapRequest
  implements Marshallable
{
  public int appId;
  public HashMap gidMap = new HashMap();
  public int seqId;
  
  @Override
  public final int size()
  {
    // 8 covers appId and seqId, and the encoded map follows.
    return PacketCodec.sizeOf(this.gidMap) + 8;
  }
  
  @Override
  public final ByteBuffer marshall(ByteBuffer paramByteBuffer)
  {
    paramByteBuffer.putInt(this.appId);
    paramByteBuffer.putInt(this.seqId);
    PacketCodec.writeMap(paramByteBuffer, this.gidMap, Long.class);
    return paramByteBuffer;
  }
  
  @Override
  public final void unmarshall(ByteBuffer paramByteBuffer)
  {
    throw new UnsupportedOperationException();
  }
}
