/*
 * Handles the server's reply to a device-token upload. It decrypts the buffer when needed and
 * unmarshals an IntByteBody. When flag is 0, it records the current "token" from the "yySdkPush"
 * preferences as "uploadedToken". A malformed packet is only logged.
 */
package com.yy.sdk.linkd;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.protocol.intbyte.IntByteBody;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;

final class GcmTokenResHandler implements PacketListener {
	final LinkdManager linkd;
	
	GcmTokenResHandler(final LinkdManager linkdManager) {
		this.linkd = linkdManager;
	}

	@Override
	public final void onPacket(final int uri, final ByteBuffer m, final boolean hasEncypted) {
		if (hasEncypted) {
			// Decrypts the buffer in place, so unmarshall then reads plain bytes.
			PacketCodec.decrypt(m);
		}

		try {
			IntByteBody body = new IntByteBody();
			body.unmarshall(m);
			if(body.flag == 0){
				SharedPreferences gcmPref = this.linkd.context.getSharedPreferences("yySdkPush", Context.MODE_PRIVATE); 
				// Copies whatever token is stored when the reply arrives, so a token changed after
				// sending would be marked as uploaded. commit() writes before returning.
				gcmPref.edit().putString("uploadedToken", gcmPref.getString("token", "")).commit();
			}
			Logger.info("yysdk-gcm", "recv Update GCM token res uid=" + body.num + ", opRes=" + (int) body.flag);
		} catch (InvalidProtocolData e) {
			Logger.warn("yysdk-gcm", "fail to unmarshal PCS_UpdateDeviceTokenRes", e);
		}
	}
}
