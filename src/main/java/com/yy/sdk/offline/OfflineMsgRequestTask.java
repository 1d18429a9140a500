/*
 * Runnable posted by OfflineMsgManager.scheduleOfflineRequest. It sends an empty-bodied request
 * with uri 1460 over the manager's connection, using send rather than trySend.
 */
package com.yy.sdk.offline;

import com.yy.iheima.util.Logger;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.e.EmptyUnmarshallable;

import java.nio.ByteBuffer;

/**
 * Offline message request send Task
 */
final class OfflineMsgRequestTask implements Runnable {
	final OfflineMsgManager owner;

	OfflineMsgRequestTask(OfflineMsgManager manager) {
		owner = manager;
	}

	public void run() {
		EmptyUnmarshallable emptyUnmarshallable = new EmptyUnmarshallable();
		ByteBuffer byteBuffer = PacketCodec.encode(1460,
				emptyUnmarshallable);
		owner.connection.send(byteBuffer);
		Logger.verbose("yymeet-offline", "request offline msg");
	}
}
