/*
 * Decodes a change notice of group ids: two ints, a required set of Long ids, then optional sets
 * of new and deleted ids. It is decode-only, since size and marshall throw. A short buffer is
 * reported as InvalidProtocolData.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.PacketCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashSet;

public final class GidChangeSet
  implements Marshallable
{
  public int appId;
  public int seqId;
  public HashSet gidInfo = new HashSet();
  public HashSet newGids = new HashSet();
  public HashSet delGids = new HashSet();
  
  @Override
  public final int size()
  {
    throw new UnsupportedOperationException();
  }
  
  @Override
  public final ByteBuffer marshall(ByteBuffer out)
  {
    throw new UnsupportedOperationException();
  }
  
  @Override
  public final void unmarshall(ByteBuffer in)
    throws InvalidProtocolData
  {
    try
    {
      this.appId = in.getInt();
      this.seqId = in.getInt();
      PacketCodec.readList(in, this.gidInfo, Long.class);
      // The new and deleted id sets are optional.
      if (in.remaining() > 0) {
        PacketCodec.readList(in, this.newGids, Long.class);
      }
      // Each check runs after the previous read, so a packet that ends right after newGids leaves
      // delGids as it was; the sets must stay in this order.
      if (in.remaining() > 0) {
        PacketCodec.readList(in, this.delGids, Long.class);
      }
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
    // Only the set sizes and the unsigned seqId are printed; appId is left out.
    return "gidInfo size(" + this.gidInfo.size() + ") " + "newgids size(" + this.newGids.size() + ") " + "delgids size(" + this.delGids.size() + ") " + "seqId(" + (0xFFFFFFFFL & this.seqId) + ") ";
  }
}
