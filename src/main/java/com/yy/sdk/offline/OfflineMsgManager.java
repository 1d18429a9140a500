/*
 * Receives offline and group-sync packets from the protocol connection and sends the requests that
 * fetch them. The constructor registers this object as the callback for three uris, and onPacket
 * decodes each packet by its uri. Packets with uri 1716 are acknowledged, split by msgId and
 * passed to handlers added through registerUriHandler. Packets with uri 519043 go to the group
 * listener, and packets with uri 523139 reach the OfflineSyncListener only when they answer the
 * latest batchQueryMsgInfo. The seqId field links a batch query to its response, and
 * scheduleOfflineRequest debounces the fetch that OfflineMsgRequestTask sends.
 */
package com.yy.sdk.offline;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.GroupDBUtils;
import com.yy.iheima.content.GroupSnapshot;
import com.yy.iheima.util.Logger;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.module.message.ProtocolMessageListener;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.protocol.ProtocolSink;
import com.yy.sdk.protocol.group.GidChangeSet;
import com.yy.sdk.protocol.group.LongMapRequest;
import com.yy.sdk.protocol.group.LongShortReq;
import com.yy.sdk.protocol.group.SyncRes;
import com.yy.sdk.protocol.e.EmptyMarshallable;
import com.yy.sdk.protocol.e.IntMapRequest;
import com.yy.sdk.protocol.e.MsgListResponse;
import com.yy.sdk.protocol.e.MsgWithExtra;
import com.yy.sdk.util.SdkLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Offline Message manager
 */
public final class OfflineMsgManager implements PacketListener {
	ProtocolSink connection;
	private Context context;
	private UserConfig config;
	private ProtocolMessageListener groupListener;
	/**
	 * Built without a Looper argument, so it posts to the thread that constructs this manager, and
	 * that thread must have a Looper.
	 */
	private Handler handler = new Handler();
	/**
	 * Sequence number of the outstanding batch query; it is -1 when no query is pending or its
	 * answer has already been used.
	 */
	private int seqId = -1;
	OfflineSyncListener listener;
	private SparseArray uriHandlers = new SparseArray();
	private Runnable requestTask = new OfflineMsgRequestTask(this);


	public OfflineMsgManager(ProtocolSink connection, UserConfig config,
			Context context) {
		this.connection = connection;
		this.config = config;
		this.context = context;
		// Registering here means packets for these uris reach onPacket as soon as the object
		// exists, even before any handler or listener is set.
		this.connection.setCallback(1716, this);
		this.connection.setCallback(519043, this);
		this.connection.setCallback(523139, this);
	}

	public final void registerUriHandler(int uri, OfflineUriHandler handler) {
		this.uriHandlers.put(uri, handler);
	}

	public final void setGroupListener(ProtocolMessageListener listener) {
		this.groupListener = listener;
	}

	@Override
	public final void onPacket(int uri, ByteBuffer data, boolean packetData) {
		// Forces little-endian before decoding, whatever byte order the caller left on the buffer.
		data.order(ByteOrder.LITTLE_ENDIAN);
		// When packetData is true the buffer starts with a packet header that has to be skipped to
		// reach the body. OfflineDataDispatcher passes false because it hands over the bare body.
		if (packetData)
			PacketCodec.skipHeader(data);
		if (uri == 1716) {
			IntMapRequest intMapReq = new IntMapRequest();
			try {
				intMapReq.unmarshall(data);
			} catch (InvalidProtocolData ex) {
				ex.printStackTrace();
				// A body that fails to decode returns here, so no acknowledgement is sent for it.
				return;
			}
			Logger.verbose("yymeet-offline", "handleOfflineMsg res msg size:" + (intMapReq.msgListMap == null ? 0 : intMapReq.msgListMap.size()));
			EmptyMarshallable marshallableReq = new EmptyMarshallable();
			ByteBuffer ackBuffer = PacketCodec.encode(1972,
					marshallableReq);
			// The acknowledgement goes out before any handler runs, so a handler that throws
			// cannot hold it back.
			this.connection.send(ackBuffer);
			// split uri to map
			HashMap msgMap = new HashMap<Integer, ArrayList<MsgWithExtra>>();
		    Iterator entries = intMapReq.msgListMap.values().iterator();
			while (entries.hasNext()) {
				Vector msgVector = ((MsgListResponse) entries.next()).msgList;
				for (int i = 0; i < msgVector.size(); i++) {
					MsgWithExtra msg = (MsgWithExtra) msgVector.get(i);
					// Messages whose uid equals the local uid are dropped and never reach a
					// handler.
					if (msg.uid == config.getUid()) {
						continue;
					}
					Integer uri1 = Integer.valueOf(msg.msgId);
					Logger.error("yymeet-offline", "handleOfflineMsg uri:" + (uri1.intValue() & 0xffffffffL));
					// Grouping keeps arrival order within each uri: msgIds A, B, A give A mapped
					// to the first and third messages and B mapped to the second.
					if (!msgMap.containsKey(uri1)) {
						ArrayList<MsgWithExtra> arrayList =
								new ArrayList<MsgWithExtra>();
						arrayList.add(msg);
						msgMap.put(uri1.intValue(), arrayList);
					} else {
						((ArrayList<MsgWithExtra>) msgMap.get(uri1)).add(msg);
					}
				}
			}
			// HashMap iteration order is unspecified, so handlers for different uris run in no
			// fixed order; each handler gets its whole list in one call.
			for (Map.Entry<Integer, ArrayList<MsgWithExtra>> uriListEntry : (Set<Map.Entry<Integer, ArrayList<MsgWithExtra>>>) msgMap.entrySet()) {
				Integer uri2 = uriListEntry.getKey();
				ArrayList<MsgWithExtra> offlineUriList = uriListEntry.getValue();
				Logger.debug("yymeet-offline", "[offline]msg uri=" + uri2
						+ ", count=" + offlineUriList.size());
				// Messages whose msgId has no registered handler are only logged, then dropped.
				OfflineUriHandler uriHandler = (OfflineUriHandler) this.uriHandlers.get(uri2);
				if (uriHandler != null) {
					uriHandler.onOfflineMsgs(uri2, offlineUriList);
				} else {
					Logger.verbose("yymeet-offline", "onOfflineData UriDataHandler not found for uri=" + uri2);
				}
			}
		} else if (uri == 519043) {
			SyncRes syncRes = null;
			SyncRes res = new SyncRes();
			try {
				res.unmarshall(data);
				syncRes = res;
			} catch (InvalidProtocolData ex) {
				ex.printStackTrace();
				return;
			}
			Logger.verbose("yymeet-offline",
					(new StringBuilder())
					.append("handleGroupOfflineMsg sid:")
					.append(syncRes.seqNo)
					.append(", total:")
					.append(syncRes.extra)
					.append(", message:")
					.append(syncRes.items.size())
					.toString());
			// Without a group listener the decoded SyncRes is discarded.
			if (this.groupListener != null) {
				this.groupListener.onProtocolMessage(syncRes);
			}
		} else if (uri == 523139) {
			GidChangeSet syncSeq = null;
			GidChangeSet res = new GidChangeSet();
			try {
				res.unmarshall(data);
				syncSeq = res;
			} catch (InvalidProtocolData ex) {
				ex.printStackTrace();
				return;
			}
			Logger.verbose(
					"yymeet-offline",
					(new StringBuilder())
					.append("batch query msg info res ")
					.append(syncSeq.toString())
					.append(" curSeqId(")
					.append(this.seqId & 0xffffffffL)
					.append(")")
					.toString());
			// Only the response that matches the latest batch query is delivered. Resetting seqId
			// to -1 means a repeated response carrying the same seqId is ignored. The three
			// listener calls always run in this order.
			if (this.seqId == syncSeq.seqId) {
				this.seqId = -1;
				if (this.listener != null) {
					this.listener.onMsgCountUpdated(syncSeq.gidInfo);
					this.listener.onSeqIdUpdated(syncSeq.delGids);
					this.listener.onLastTimeUpdated(syncSeq.newGids);
				}
			}
		}
	}

	/**
	 * Each call replaces the stored listener and seqId, so the response to an earlier query that
	 * is still pending no longer matches and is dropped. The request is sent with 523139, the
	 * response uri that onPacket checks against seqId.
	 */
	public final void batchQueryMsgInfo(OfflineSyncListener listener) {
		Logger.verbose("yymeet-offline", "batch query group chat message with last time and new gids.");
		this.listener = listener;
		LongMapRequest req = new LongMapRequest();
		req.appId = config.getAppId();
		// Casting currentTimeMillis to int keeps its low 32 bits; this value becomes seqId and
		// must come back unchanged in the GidChangeSet.
		req.seqId = (int) System.currentTimeMillis();
		this.seqId = req.seqId;
		Iterator iterator = GroupDBUtils.getGroupSnapshots(this.context).iterator();
		while (iterator.hasNext()) {
			GroupSnapshot snapshot = (GroupSnapshot) iterator.next();
			// Each stored group snapshot adds one entry, keyed by the chat id built from its sid
			// and timestamp, with that snapshot's lastTime as the value.
			long chatId = ChatUtils.buildChatId(snapshot.sid, snapshot.timestamp);

			req.gidMap.put(chatId, snapshot.lastTime);
		}
		// sendGroupRequest
		this.connection.trySend(PacketCodec.encode(
				522883, req),
				523139);
		if (SdkLog.debugEnabled) {
			Logger.verbose("yymeet-offline", (new StringBuilder()).append("batch query msg info:").append(req.gidMap).toString());
		}
	}

	/**
	 * Sends one request per gid, and nothing for an empty set. Each gid is split in two: the low
	 * 32 bits go to appId and the high 32 bits to seqId, so gid 0x0000000500000007 gives appId 7
	 * and seqId 5.
	 */
	public final void requestGroupOfflineMsg(HashSet gids) {
		for (Long gid : (HashSet<Long>) gids) {
			long sid = gid.longValue();
			LongShortReq req = new LongShortReq();
			req.appId = (int) (sid & 0xffffffffL);
			req.seqId = (int) (sid >> 32);
			req.sid = (int) System.currentTimeMillis();
			// The stored timestamp of the last text message for this appId becomes the request's
			// gid field.
			long timeStamp = GroupDBUtils.getLastTextMsgTs(context, req.appId);
			req.gid = timeStamp;
			req.flag = 150;
			Logger.verbose(
					"yymeet-offline",
					(new StringBuilder())
					.append("request group offline msg sid:")
					.append(req.appId & 0xffffffffL)
					.append(", timestamp:")
					.append(req.seqId & 0xffffffffL)
					.append(", lastTime:")
					.append(req.gid)
					.toString());
			connection.trySend(PacketCodec.encode(518787, req), 519043);
		}
		Logger.verbose("yymeet-offline", "request group offline msg");
	}

	/**
	 * Debounces fetching: each call removes any pending request task and posts it again 1000 ms
	 * later. Calls at 0, 400 and 900 ms therefore send a single request at 1900 ms.
	 */
	public final void scheduleOfflineRequest() {
		this.handler.removeCallbacks(this.requestTask);
		this.handler.postDelayed(this.requestTask, 1000L);
	}
}
