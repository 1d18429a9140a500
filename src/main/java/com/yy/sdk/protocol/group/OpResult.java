/*
 * Decodes an operation result of four ints and a one-byte outcome; size and marshall throw, so it
 * is decode-only, and underflow becomes InvalidProtocolData.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class OpResult
  implements Marshallable
{
  public int appId;
  public byte opRes;
  public int seqId;
  public int sid;
  public int timestamp;
  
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
      // The wire order is appId, sid, timestamp, seqId, then opRes, the same layout
      // CheckGroupOwnerRes reads.
      this.appId = in.getInt();
      this.sid = in.getInt();
      this.timestamp = in.getInt();
      this.seqId = in.getInt();
      this.opRes = in.get();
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
    // Only sid, masked to print unsigned, and opRes are shown.
    return "sid:" + (0xFFFFFFFFL & this.sid) + ", opRes:" + this.opRes;
  }
}
