/*
 * Sends one keep-alive while holding the LinkdManager lock. If connected, it marshals an empty
 * message under uri 11799 and sends it on loginConn. Success calls handlePushPing on that
 * connection, and a failed send reports a disconnect with reason 11. The wake lock is released at
 * the end whether or not a ping was sent.
 */
package com.yy.sdk.linkd;

import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.push.TrackedWakeLock;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.Logger;

import java.nio.ByteBuffer;

final class PushPingTask implements Runnable {
	final TrackedWakeLock callback;
	final LinkdManager linkd;
	
	PushPingTask(final LinkdManager linkdManager, final TrackedWakeLock wakeLock) {
		this.linkd = linkdManager;
		this.callback = wakeLock;
	}
	
	@Override
	public final void run() {
		synchronized (this.linkd) {
			if (this.linkd.isConnected()) {	
				final ByteBuffer marshalled = PacketCodec.marshall(11799, new com.yy.sdk.proto.linkd.EmptyMessage());

				boolean success = false;
				// A null loginConn leaves success false, so it is handled like a failed send.
				if (this.linkd.loginConn != null) {
					success = this.linkd.loginConn.sendBuffer(marshalled);
				}
				
				if (success) {
					Logger.debug("yysdk-linkd", "[linkd]send push ping success.");
					SdkLog.log("yysdk-linkd", "push-conn sent a keep-alive:" + this.linkd.loginConn);
					
					// Runs only after a successful send, so the connection is told of pings that
					// actually went out.
					this.linkd.loginConn.handlePushPing();
				} else {
					Logger.warn("yysdk-linkd", "[linkd]send push ping failed, close cur conn.");
					this.linkd.onDisconnected(this.linkd.loginConn, 11);
				}
			}
			
			// Released inside the lock on every path that returns normally, so the wake lock
			// covers the whole check and send. A null wake lock is allowed.
			if (this.callback != null) {				
				this.callback.release();
			}
		}
	}
}
