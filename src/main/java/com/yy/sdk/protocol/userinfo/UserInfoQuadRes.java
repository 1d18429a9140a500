package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

/**
 * Four ints in the order uid, appId, timestamp, state.
 */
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
  public final ByteBuffer marshall(ByteBuffer paramByteBuffer) {
    paramByteBuffer.putInt(this.uid);
    paramByteBuffer.putInt(this.appId);
    paramByteBuffer.putInt(this.timestamp);
    paramByteBuffer.putInt(this.state);
    return paramByteBuffer;
  }

  @Override
  public final void unmarshall(ByteBuffer paramByteBuffer) {
    this.uid = paramByteBuffer.getInt();
    this.appId = paramByteBuffer.getInt();
    this.timestamp = paramByteBuffer.getInt();
    this.state = paramByteBuffer.getInt();
  }
}
