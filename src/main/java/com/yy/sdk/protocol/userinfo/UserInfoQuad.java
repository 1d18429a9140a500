/*
 * A fixed 16-byte record of four ints, written by marshall and read back by unmarshall in the
 * order uid, appId, timestamp, state.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class UserInfoQuad
  implements Marshallable
{
  public int uid;
  public int appId;
  public int timestamp;
  public int state;

  @Override
  public final int size()
  {
    // Four 4-byte ints, so the size never depends on the field values.
    return 16;
  }

  @Override
  public final ByteBuffer marshall(ByteBuffer out) {
    out.putInt(this.uid);
    out.putInt(this.appId);
    out.putInt(this.timestamp);
    out.putInt(this.state);
    return out;
  }

  @Override
  public final void unmarshall(ByteBuffer in)
    throws InvalidProtocolData
  {
    try
    {
      this.uid = in.getInt();
      this.appId = in.getInt();
      this.timestamp = in.getInt();
      this.state = in.getInt();
      return;
    } catch (BufferUnderflowException e) {
      // Fewer than 16 remaining bytes end in InvalidProtocolData, and any ints already read stay
      // assigned.
      throw new InvalidProtocolData(e);
    }
  }
}
