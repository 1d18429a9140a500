/*
 * Encodes a request of appId and seqId followed by a map that PacketCodec writes with Long as its
 * type argument; it is encode-only, since unmarshall throws.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.ByteBuffer;
import java.util.HashMap;

public final class LongMapRequest
  implements Marshallable
{
  public int appId;
  public HashMap gidMap = new HashMap();
  public int seqId;
  
  @Override
  public final int size()
  {
    // 8 is the two ints written before the map.
    return PacketCodec.sizeOf(this.gidMap) + 8;
  }
  
  @Override
  public final ByteBuffer marshall(ByteBuffer out)
  {
    out.putInt(this.appId);
    out.putInt(this.seqId);
    PacketCodec.writeMap(out, this.gidMap, Long.class);
    return out;
  }
  
  @Override
  public final void unmarshall(ByteBuffer in)
  {
    throw new UnsupportedOperationException();
  }
}
