package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.Marshallable;

import java.nio.ByteBuffer;

public final class UserInfoLongQuad
  implements Marshallable
{
  public long uid;
  public int appId;
  public int flags;
  public int timestamp;
  public int state;

  @Override
  public final int size2()
  {
    // The long uid takes 8 bytes and the four ints take 16, giving 24.
    return 24;
  }

  @Override
  public final ByteBuffer marshall(ByteBuffer paramByteBuffer) {
    paramByteBuffer.putLong(this.uid);
    paramByteBuffer.putInt(this.appId);
    paramByteBuffer.putInt(this.flags);
    paramByteBuffer.putInt(this.timestamp);
    paramByteBuffer.putInt(this.state);
    return paramByteBuffer;
  }

  @Override
  public final void unmarshall(ByteBuffer paramByteBuffer) {
    this.uid = paramByteBuffer.getLong();
    this.appId = paramByteBuffer.getInt();
    this.flags = paramByteBuffer.getInt();
    this.timestamp = paramByteBuffer.getInt();
    this.state = paramByteBuffer.getInt();
  }
}
