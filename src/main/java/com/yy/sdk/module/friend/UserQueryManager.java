/*
 * Sends three kinds of user lookup requests through a ProtocolSink and routes each response to the
 * listener of the request that caused it. Every query takes a fresh id, stores its listener under
 * that id in the map for its kind, puts the id into the outgoing request and schedules a timeout
 * task. onPacket decodes a response for one of the three registered uris, removes the listener
 * stored under the echoed id and calls it, so a listener runs at most once per id.
 */
package com.yy.sdk.module.friend;

import android.os.Handler;
import android.os.RemoteException;

import com.yy.iheima.outlets.NetworkTimeouts;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.module.userinfo.AppPhoneUidListener;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.protocol.ProtocolSink;
import com.yy.sdk.protocol.contacts.BuddyAttrResponse;
import com.yy.sdk.protocol.contacts.BuddyGroupRequest;
import com.yy.sdk.protocol.userinfo.UserIdCountMap;
import com.yy.sdk.protocol.userinfo.UserInfoMixedRecord;
import com.yy.sdk.protocol.userinfo.UserIntQuad;
import com.yy.sdk.protocol.userinfo.UserUidListRes;
import com.yy.sdk.service.IntResultListener;
import com.yy.sdk.util.HandlerThreads;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class UserQueryManager extends AppUserQuerierStub implements PacketListener {
    private Handler handler;
    /**
     * Listeners of queryUserNames keyed by request id. The 515101 response matches them through
     * its flags field.
     */
    HashMap contactCallbacks;
    /**
     * Listeners of queryUserInfo keyed by request id. The 513828 response matches them through its
     * requestId.
     */
    HashMap userInfoCallbacks;
    /**
     * Listeners of queryUserStatus keyed by request id. The 520733 response matches them through
     * its resultCode.
     */
    HashMap relationCallbacks;
    /**
     * Shared by all three queries, so ids are unique across the maps. It starts at 0, so the first
     * id is 1, and it wraps to negative values after Integer.MAX_VALUE increments.
     */
    private AtomicInteger seqCounter;
    private UserConfig config;
    private ProtocolSink protocol;

    public UserQueryManager(ProtocolSink protocolsink, UserConfig userconfig) {
        this.handler = HandlerThreads.getReqHandler();
        this.protocol = protocolsink;
        this.config = userconfig;
        this.contactCallbacks = new HashMap();
        this.userInfoCallbacks = new HashMap();
        this.relationCallbacks = new HashMap();
        this.seqCounter = new AtomicInteger(0);
        // Registers for the three response uris that onPacket handles. Each uri matches the second
        // argument of trySend in one query method.
        protocolsink.setCallback(515101, this);
        protocolsink.setCallback(513828, this);
        protocolsink.setCallback(520733, this);
    }

    @Override
    public final void onPacket(int uri, ByteBuffer buffer, boolean withHeader) {
        // Fields are little-endian, so the byte order is set before any read, including the header
        // skip.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        if (withHeader)
            PacketCodec.skipHeader(buffer);
        if (uri == 515101) {
            BuddyAttrResponse response = new BuddyAttrResponse();
            try {
                response.unmarshall(buffer);
            } catch (InvalidProtocolData e) {
                // A malformed packet is logged and dropped before any removal, so its listener
                // stays in the map.
                e.printStackTrace();
                return;
            }
            IAppUserQueryListener listener;
            synchronized (contactCallbacks) {
                // Removing the listener instead of reading it means a duplicate or late response
                // for the same id finds nothing and is ignored.
                listener = (IAppUserQueryListener) contactCallbacks.remove(Integer.valueOf(response.flags));
            }
            if (listener != null) {
                int size = response.attrs.size();
                // A non-empty result goes to onUsersFound with names and values at matching
                // indexes, and an empty one calls onFinished instead. For example, two attrs
                // entries give two two-element arrays, filled in the map's iteration order.
                if (size > 0) {
                    int[] values = new int[size];
                    String[] names = new String[size];
                    int index = 0;
                    for (Map.Entry entry : response.attrs.entrySet()) {
                        names[index] = (String) entry.getKey();
                        values[index] = (Integer) entry.getValue();
                        index++;
                    }
                    try {
                        listener.onUsersFound(values, names);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        listener.onFinished();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (uri == 513828) {
            UserInfoMixedRecord record = new UserInfoMixedRecord();
            try {
                record.unmarshall(buffer);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
            IntResultListener resultListener;
            synchronized (userInfoCallbacks) {
                resultListener = (IntResultListener) userInfoCallbacks.remove(Integer.valueOf(record.requestId));
            }
            if (resultListener != null) {
                try {
                    resultListener.setResult(record.shortField);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (uri == 520733) {
            UserIdCountMap countMap = new UserIdCountMap();
            try {
                countMap.unmarshall(buffer);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }
            AppPhoneUidListener uidListener;
            synchronized (relationCallbacks) {
                uidListener = (AppPhoneUidListener) relationCallbacks.remove(Integer.valueOf(countMap.resultCode));
            }
            if (uidListener != null) {
                // Unlike the name lookup, an empty result still calls onPhoneUidChanged, with two
                // empty arrays.
                int size = countMap.counts.size();
                long[] uids = new long[size];
                int[] counts = new int[size];
                int index = 0;
                for (Map.Entry entry : (Set<Map.Entry>) countMap.counts.entrySet()) {
                    uids[index] = (Long) entry.getKey();
                    counts[index] = (Integer) entry.getValue();
                    index++;
                }
                try {
                    uidListener.onPhoneUidChanged(uids, counts);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void queryUserInfo(int target, IntResultListener listener) {
        int requestId = seqCounter.incrementAndGet();
        // The listener is stored before the packet is sent, so a fast response still finds it.
        // With a null listener the request is still sent, but its response is dropped.
        if (listener != null)
            synchronized (userInfoCallbacks) {
                userInfoCallbacks.put(Integer.valueOf(requestId), listener);
            }
        UserIntQuad request = new UserIntQuad();
        request.seqId = config.getAppId();
        request.uid = config.getUid();
        request.requestId = requestId;
        request.target = target;
        ByteBuffer buffer = PacketCodec.encode(513572, request);
        protocol.trySend(buffer, 513828);
        // Posts a ServiceTimeoutTask built with this manager and the id, after
        // NetworkTimeouts.requestTimeout. It is posted whether or not a response arrives first.
        handler.postDelayed(new ServiceTimeoutTask(this, requestId), NetworkTimeouts.requestTimeout);
    }

    @Override
    public final void queryUserNames(String[] userNames, IAppUserQueryListener listener) {
        // Null or empty input ends at once with onFinished, sends nothing and takes no id.
        if (userNames == null || userNames.length <= 0) {
            try {
                if (listener != null)
                    listener.onFinished();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        }
        int requestId = seqCounter.incrementAndGet();
        if (listener != null)
            synchronized (contactCallbacks) {
                contactCallbacks.put(Integer.valueOf(requestId), listener);
            }
        BuddyGroupRequest request = new BuddyGroupRequest();
        request.seqId = config.getAppId();
        request.appId = config.getUid();
        // The request id travels in the flags field, and the 515101 branch of onPacket looks up
        // the listener by response.flags.
        request.flags = requestId;
        for (String name : userNames) {
            request.names.add(name);
        }

        ByteBuffer buffer = PacketCodec.encode(514845, request);
        protocol.trySend(buffer, 515101);
        handler.postDelayed(new AppUserQueryTimeoutTask(this, requestId), NetworkTimeouts.requestTimeout);
    }

    @Override
    public final void queryUserStatus(long[] users, AppPhoneUidListener listener) {
        int requestId = seqCounter.incrementAndGet();
        if (listener != null)
            synchronized (relationCallbacks) {
                relationCallbacks.put(Integer.valueOf(requestId), listener);
            }
        UserUidListRes request = new UserUidListRes();
        request.seqId = config.getAppId();
        request.uid = config.getUid();
        // Here the id travels in resultCode, which the 520733 branch uses as its key.
        request.resultCode = requestId;
        for (long user : users) {
            request.uids.add(Long.valueOf(user));
        }

        ByteBuffer buffer = PacketCodec.encode(520477, request);
        protocol.trySend(buffer, 520733);
        handler.postDelayed(new ModuleTimeoutTask(this, requestId), NetworkTimeouts.requestTimeout);
    }
}
