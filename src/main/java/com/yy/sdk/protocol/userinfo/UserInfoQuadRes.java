/*
 * The same 16-byte layout of four ints as UserInfoQuad, marshalled and unmarshalled in the order
 * uid, appId, timestamp, state.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class UserInfoQuadRes
  implements Marshallable
{
  public int uid;
  public int appId;
  public int timestamp;
  public int state;

  @Override
  public final int size()
  {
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
  public final void unmarshall(ByteBuffer in) {
    this.uid = in.getInt();
    this.appId = in.getInt();
    this.timestamp = in.getInt();
    this.state = in.getInt();
  }
}
