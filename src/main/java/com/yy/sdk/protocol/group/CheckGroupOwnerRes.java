/*
 * Decodes a group-owner check reply made of four ints and a one-byte result, reporting underflow
 * as InvalidProtocolData; it is decode-only, since marshall throws.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class CheckGroupOwnerRes
  implements Marshallable
{
  public int appId;
  public byte result;
  public int seqId;
  public int sid;
  public int timestamp;
  
  @Override
  public final int size()
  {
    // 17 is four 4-byte ints plus the one-byte result.
    return 17;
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
      // The wire order is appId, sid, timestamp, seqId, result, which differs from the order the
      // fields are declared in.
      this.appId = in.getInt();
      this.sid = in.getInt();
      this.timestamp = in.getInt();
      this.seqId = in.getInt();
      this.result = in.get();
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
    // sid and timestamp are masked to print as unsigned; appId and seqId print signed.
    return "appId = " + this.appId + " seqId = " + this.seqId + " sid = " + (0xFFFFFFFFL & this.sid) + " timestamp = " + (0xFFFFFFFFL & this.timestamp) + " result = " + this.result;
  }
}
