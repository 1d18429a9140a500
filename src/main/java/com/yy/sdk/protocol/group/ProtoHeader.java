/*
 * Encodes a fixed 20-byte header of five ints; unmarshall throws, so it is encode-only.
 */
package com.yy.sdk.protocol.group;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class ProtoHeader
  implements Marshallable
{
  public int appId;
  public int seqId;
  public int sid;
  public int timestamp;
  public int user;
  
  @Override
  public final int size()
  {
    // Five 4-byte ints.
    return 20;
  }
  
  @Override
  public final ByteBuffer marshall(ByteBuffer out)
  {
    // The wire order is appId, sid, timestamp, user, seqId, not the order the fields are declared
    // in.
    out.putInt(this.appId);
    out.putInt(this.sid);
    out.putInt(this.timestamp);
    out.putInt(this.user);
    out.putInt(this.seqId);
    return out;
  }
  
  @Override
  public final void unmarshall(ByteBuffer in)
  {
    throw new UnsupportedOperationException();
  }
  
  @Override
  public final String toString()
  {
    // appId and seqId print signed; sid, timestamp and user are masked to print unsigned.
    return "appId = " + this.appId + " seqId = " + this.seqId + " sid = " + (0xFFFFFFFFL & this.sid) + " timestamp = " + (0xFFFFFFFFL & this.timestamp) + " user = " + (0xFFFFFFFFL & this.user);
  }
}
