/*
 * Packet listener that reads a ResultCode from a response and passes the outcome to the service
 * callback: flag 1 calls onCompleted, and any other value calls onFailed(1). For sequenced packets
 * the header is skipped before parsing.
 */
package com.yy.sdk.linkd;

import android.os.RemoteException;

import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.linkd.ResultCode;
import com.yy.sdk.protocol.PacketListener;

import java.nio.ByteBuffer;

final class ProtoResponseHandler implements PacketListener
{
  final LinkdManager linkd;

  ProtoResponseHandler(LinkdManager linkdManager)
  {
    this.linkd = linkdManager;
  }

  @Override
  public final void onPacket(int type, ByteBuffer data, boolean sequenced)
  {
    ResultCode res = new ResultCode();

    if (sequenced)
    {
      PacketCodec.skipHeader(data);
    }

    try {
      res.unmarshall(data);
    } catch (Exception e) {
      // parse errors are ignored; the flag decides the reported result
    }

    try
    {
      // A ResultCode that was only partly parsed, or not parsed at all, still reaches this check.
      if (res.flag == 1)
        this.linkd.serviceCallback.onCompleted();
      else
        this.linkd.serviceCallback.onFailed(1);
    }
    catch (RemoteException e)
    {
      // A RemoteException means the service callback could not be reached; it is only printed.
      e.printStackTrace();
    }
  }
}
