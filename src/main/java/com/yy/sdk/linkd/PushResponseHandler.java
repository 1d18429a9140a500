/*
 * Packet listener for push responses. It skips the header for sequenced packets and unmarshalls a
 * PushRes only for type 12055. It then logs the items and calls statListener.onSleep when at least
 * one item is present. Other types skip parsing and use the PushRes as constructed.
 */
package com.yy.sdk.linkd;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.push.PushRes;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;
import java.util.HashMap;

final class PushResponseHandler implements PacketListener
{
  final LinkdManager linkd;

  PushResponseHandler(LinkdManager linkdManager)
  {
    this.linkd = linkdManager;
  }

  @Override
  public final void onPacket(int type, ByteBuffer data, boolean sequenced)
  {
    PushRes resOpt = new PushRes();

    if(sequenced)
    {
    	PacketCodec.skipHeader(data);
    }

    if(type == 12055)
    {
    	try {
    		resOpt.unmarshall(data);
    	}
    	catch (InvalidProtocolData e) {
    		e.printStackTrace();
    		// A malformed push packet is dropped before any logging or notification.
    		return;
    	}
    }

    Logger.debug("yysdk-linkd", "[linkd]recv push res:" + resOpt.items);
    SdkLog.write("yysdk-linkd", "[linkd]recv push res:" + resOpt.items);

    if (!(resOpt.items.isEmpty()) && (this.linkd.statListener != null)) {
    	HashMap pushMap = resOpt.items;
    	this.linkd.statListener.onSleep();
    }
  }
}
