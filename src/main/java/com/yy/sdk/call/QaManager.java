/*
 * Keeps sent call messages until their response arrives, and resends them on a timer.
 * configureQaTable fills qaConfigMap with one entry per request uri, holding its response uri, a
 * list of wait intervals and a retry limit. addToQaList parks a payload in qaElemMap under its
 * request uri. removeFromQaList drops that entry when a response arrives, mapping the response
 * back through resToReqMap. About every 500 ms QaTimeoutThread calls checkQaTimeouts, which counts
 * ticks, resends through session.listener.dispatchToLinkd and reports messages that have run out
 * of retries; pending state is locked on qaElemMap.
 */
package com.yy.sdk.call;

import android.annotation.SuppressLint;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 消息应答超时重发机制
 */
@SuppressLint({"UseSparseArrays"})
public final class QaManager {
    // Maps each request uri to its RequestParams. Reconfiguring updates these objects in place, so
    // pending entries that hold them see new intervals at once.
    Map qaConfigMap;
    // Maps each request uri to its pending BufferedContext, at most one per uri. Its monitor
    // guards pending state and the swap of timeoutThread.
    Map qaElemMap;
    // Maps response uri to request uri, built once. Every configureQaTable branch puts the same
    // request uris, so the map stays complete.
    Map resToReqMap;
    CallSession session;
    QaTimeoutThread timeoutThread;
    Object waitLock = new Object();

    // 本地网络的类型
    private int localNetType;
    // 对端网络的类型
    private int remoteNetType;

    // 下面是各种网络的超时值
    static final int[] ackIntervalsMid = {6, 10, 10, 14};

    // Each entry is the number of timer ticks to wait before the resend with that index, and an
    // element's requestId picks the entry.
    static final int[] ackIntervalsBad = {6, 12, 16, 16};

    static final int[] ackIntervalsGood = {6, 6, 10, 10};

    // Used with a retry limit of 0, so the message is never resent and only times out.
    static final int[] fixedIntervals = {240};

    // Both sides start at 2, which selects the bad interval sets. configureQaTable must run before
    // buildResToReqMap, which walks the table it fills, and the thread starts last so its first
    // pass sees a full table.
    public QaManager(CallSession session) {
        this.localNetType = 2; //若都未赋值默认是2
        this.remoteNetType = 2;

        this.session = session;
        this.qaConfigMap = new HashMap();
        this.resToReqMap = new HashMap();
        this.qaElemMap = new HashMap();
        this.timeoutThread = new QaTimeoutThread(this);

        this.configureQaTable();
        this.buildResToReqMap();
        this.timeoutThread.startLoop();
    }

    // Values other than 1, 2 or 3 keep that side's previous type. For example,
    // refreshNetworkType(1, 5) from the defaults keeps remote at 2, so the first three uris get
    // good intervals and the five peer-dependent ones stay bad.
    final void refreshNetworkType(int localNetType, int remoteNetType) {
        com.yy.sdk.util.Logger.info("yysdk-call", "refreshNetworkType localNet:" + localNetType + " remoteNet:" + remoteNetType);
        if (localNetType == 2 || localNetType == 3 || localNetType == 1) {
            this.localNetType = localNetType;
        }

        if (remoteNetType == 2 || remoteNetType == 3 || remoteNetType == 1) {
            this.remoteNetType = remoteNetType;
        }

        this.configureQaTable();
    }

    // Reads uid as the request uri and sid as the response uri of each entry.
    private void buildResToReqMap() {
        for (Integer mReq : (Set<Integer>) this.qaConfigMap.keySet()) {
            int req = ((RequestParams) (this.qaConfigMap.get(mReq))).uid;
            int res = ((RequestParams) (this.qaConfigMap.get(mReq))).sid;
            this.resToReqMap.put(res, req);
        }
    }

    /**
     * 各种消息发送超时重试的策略放在这里，但是不是所有的消息都需要进行重试的，只是不进入这个机制
     */
    private void configureQaTable() {
        // The first three uris depend only on the local side: 1 picks the good set, 3 the mid set,
        // and anything else the bad set.
        if (localNetType == 1) { //只针对本地网络配置.
            this.putQaConfig(4552, 4808, ackIntervalsGood, 3);
            this.putQaConfig(5064, 1224, ackIntervalsGood, 3);
            this.putQaConfig(5576, 5832, ackIntervalsGood, 3);


        } else if (localNetType == 3) {
            this.putQaConfig(4552, 4808, ackIntervalsMid, 3);
            this.putQaConfig(5064, 1224, ackIntervalsMid, 3);
            this.putQaConfig(5576, 5832, ackIntervalsMid, 3);

        } else {
            this.putQaConfig(4552, 4808, ackIntervalsBad, 3);
            this.putQaConfig(5064, 1224, ackIntervalsBad, 3);
            this.putQaConfig(5576, 5832, ackIntervalsBad, 3);
        }


        // 重试间隔：前10次为6，中间10次为10，最后5次为16
        int []ackIntervalsMQ = new int[25];

        // With 25 entries, requestId can run from 0 up to the limit of 24 inside the array. The
        // waits add up to 6*10 + 10*10 + 16*5 = 240 ticks.
        for (int i = 0; i < 10; i++) {
            ackIntervalsMQ[i] = 6;
        }

        for (int i = 10; i < 20; i++) {
            ackIntervalsMQ[i] = 10;
        }

        for (int i = 20; i < 25; i++) {
            ackIntervalsMQ[i] = 16;
        }

        // 6088 is the only uri with the ack counter in checkQaTimeouts. It is resent 24 times and
        // gives up after 241 passes, the extra one taking sessionId from -1 to 0.
        this.putQaConfig(6088, 7112, ackIntervalsMQ, 24);


        // The five peer-dependent uris get the bad set if either side is 2. Otherwise a 3 on
        // either side picks the mid set, and 1 on both sides picks the good set.
        if (localNetType != 2 && remoteNetType != 2) {
            if (localNetType == 3 || remoteNetType == 3) { //其中有一个是中
                this.putQaConfig(7112, 8648, ackIntervalsMid, 3);
                this.putQaConfig(8648, 8904, ackIntervalsMid, 3);
                this.putQaConfig(6600, 7368, ackIntervalsMid, 3);
                this.putQaConfig(6344, 9160, ackIntervalsMid, 3);
                this.putQaConfig(8136, 8392, ackIntervalsMid, 3);
            } else if (localNetType == 1 && remoteNetType == 1) {  //都为良
                this.putQaConfig(7112, 8648, ackIntervalsGood, 3);
                this.putQaConfig(8648, 8904, ackIntervalsGood, 3);
                this.putQaConfig(6600, 7368, ackIntervalsGood, 3);
                this.putQaConfig(6344, 9160, ackIntervalsGood, 3);
                this.putQaConfig(8136, 8392, ackIntervalsGood, 3);
            } else {  //差的情况
                this.putQaConfig(7112, 8648, ackIntervalsBad, 3);
                this.putQaConfig(8648, 8904, ackIntervalsBad, 3);
                this.putQaConfig(6600, 7368, ackIntervalsBad, 3);
                this.putQaConfig(6344, 9160, ackIntervalsBad, 3);
                this.putQaConfig(8136, 8392, ackIntervalsBad, 3);
            }

        } else {
            this.putQaConfig(7112, 8648, ackIntervalsBad, 3);
            this.putQaConfig(8648, 8904, ackIntervalsBad, 3);
            this.putQaConfig(6600, 7368, ackIntervalsBad, 3);
            this.putQaConfig(6344, 9160, ackIntervalsBad, 3);
            this.putQaConfig(8136, 8392, ackIntervalsBad, 3);
        }

        // With limit 0, uri 1 is never resent: once 240 ticks pass, requestId already equals the
        // limit and the entry goes straight to timeout handling.
        this.putQaConfig(1, 2, fixedIntervals, 0);
    }

    /**
     * @param reqUri  请求的id
     * @param payload 请求的body
     */
    final void addToQaList(int reqUri, ByteBuffer payload) {
        com.yy.sdk.util.Logger.info("yysdk-call", "addToQAList reqUri:" + reqUri);
        synchronized (this.qaElemMap) {
            // Uris missing from the table are not tracked. A second add for a uri that is already
            // pending is dropped, and the first payload keeps its counters.
            RequestParams qaConfig = (RequestParams) this.qaConfigMap.get(reqUri);
            if (qaConfig == null) {
                com.yy.sdk.util.Logger.info("yysdk-call", "checkAddValid mQAConfigMap no contains reqUri:" + reqUri);
                qaConfig = null;
            } else if (this.qaElemMap.containsKey(reqUri)) {
                com.yy.sdk.util.Logger.info("yysdk-call", "checkAddValid mQAElemMap contains reqUri:" + reqUri);
                qaConfig = null;
            }

            if (qaConfig == null) {
                com.yy.sdk.util.Logger.info("yysdk-call", "addToQAList fail:qaConfig == null");
            } else {
                com.yy.sdk.util.Logger.verbose("yysdk-call", "addToQAList reqUri:" + reqUri);
                BufferedContext elem = new BufferedContext(this);
                elem.buffer = payload;
                // sessionId counts passes since the last send and starts at -1, so the first pass
                // brings it to 0. requestId counts resends.
                elem.sessionId = -1;
                elem.requestId = 0;
                elem.version = 0;  //ack次数
                elem.params = qaConfig;
                this.qaElemMap.put(reqUri, elem);
                // release leaves this null once the map empties, so the next add starts a fresh
                // thread, because a finished Thread cannot be started again.
                if (this.timeoutThread == null) {
                    this.timeoutThread = new QaTimeoutThread(this);
                    this.timeoutThread.startLoop();
                }
            }

        }
    }

    /**
     * @param resUri 呼叫相应id
     * @param reqUri 请求id，为0时根据resUri查找
     * @function 删除消息Map
     */
    final void removeFromQaList(int resUri, int reqUri) {
        com.yy.sdk.util.Logger.info("yysdk-call", "removeDataFromQAList resUri:" + resUri + " reqUri:" + reqUri);
        synchronized (this.qaElemMap) {
            if (qaElemMap != null && !qaElemMap.isEmpty()) {
                CallContext cachedElem = null;

                // An unknown response uri, or a request that is not pending, is only logged and
                // nothing is removed.
                if (reqUri == 0 && !resToReqMap.containsKey(resUri)) {
                    com.yy.sdk.util.Logger.info("yysdk-call", "checkRemoveValid mQaRes2ReqConfig not find for res uri =" + resUri);
                } else {
                    if (reqUri == 0) {
                        reqUri = (Integer) resToReqMap.get(resUri);
                    }
                    cachedElem = (CallContext) qaElemMap.get(reqUri);
                    if (cachedElem == null) {
                        com.yy.sdk.util.Logger.info("yysdk-call", "checkRemoveValid mQAElemMap not findfor res uri =" + resUri);
                    }
                }

                if (cachedElem == null) {
                    com.yy.sdk.util.Logger.error("yysdk-call", "removeStringDataFromQAList not find:cachedElem == null");
                } else {
                    // params.uid equals the key, since addToQaList stores each element under the
                    // uri whose config it holds.
                    this.qaElemMap.remove(Integer.valueOf(cachedElem.params.uid));
                }
            }
        }
    }

    // Clears the count of unacknowledged resends of a pending 6088, so older resends no longer
    // count toward a forced reconnect. The resend index and tick count stay as they are.
    final void resetAckCheckTimes() {
        com.yy.sdk.util.Logger.info("yysdk-call", "resetAckCheckTimesFromQAList reqUri:6088");
        synchronized (this.qaElemMap) {
            if (qaElemMap != null && !qaElemMap.isEmpty()) {
                CallContext cachedElem = (CallContext) qaElemMap.get(6088);

                if (cachedElem == null) {
                    com.yy.sdk.util.Logger.info("yysdk-call", "checkResetValid mQAElemMap not findfor req uri =6088");
                    cachedElem = null;
                }
                if (cachedElem == null) {
                    com.yy.sdk.util.Logger.error("yysdk-call", "resetAckCheckTimesFromQAList not find:cachedElem == null");
                } else {
                    cachedElem.version = 0;
                }
            }
        }
    }

    // Each pass advances each pending entry by one tick and stops at the first entry whose last
    // interval has run out. That entry is handled after the loop, where removing it cannot disturb
    // the iterator, and entries after it wait for a later pass. With the good set {6,6,10,10} and
    // limit 3, resends go out on passes 7, 13 and 23, and the entry times out on pass 33.
    final void checkQaTimeouts() {
        synchronized (this.qaElemMap) {
            if (qaElemMap != null && qaElemMap.size() > 0) {
                Iterator iterator = qaElemMap.keySet().iterator();
                CallContext cachedElem;
                // 逐个检查，找到第一个重试次数用完的消息后停止
                while (true) {
                    if (!iterator.hasNext()) {
                        cachedElem = null;
                        break;
                    }

                    Integer key = (Integer) iterator.next();
                    cachedElem = (CallContext) qaElemMap.get(key);
                    RequestParams retryParams = cachedElem.params;
                    cachedElem.sessionId++;
                    // The counter restarts at 0 after each resend. A shorter interval set by a
                    // reconfigure may already be passed, so any count at or above it is due.
                    if (cachedElem.sessionId < retryParams.ids[cachedElem.requestId]) {
                        if (retryParams.uid == 6088 && cachedElem.version >= 3) {
                            com.yy.sdk.util.Logger.verbose("yysdk-call", "timeoutAckHandler msg timeout req uri:" + cachedElem.params.uid + " res uri:" + cachedElem.params.sid + " retry times:" + cachedElem.requestId + " ack times:" + cachedElem.version);
                            int uid = cachedElem.params.uid;
                            cachedElem.version = 0;
                            switch (uid) {
                                case 6088:
                                    if (session != null) {
                                        CallSession callSession = session;
                                        com.yy.sdk.util.Logger.verbose("yysdk-call", "onCallMsgAckTimeout");
                                        if (uid == 6088) {
                                            callSession.listener.forceReconnectLinkd();
                                        }
                                    }
                                    continue;
                                default:
                                    continue;
                            }
                        }
                        continue;
                    }
                    // requestId equal to the limit means every allowed resend has been used, so
                    // this entry becomes the one to time out.
                    if (cachedElem.requestId == retryParams.type) {
                        break;
                    }
                    cachedElem.requestId++;
                    cachedElem.sessionId = 0;
                    if (retryParams.uid == 6088) {
                        cachedElem.version++;
                    }
                    com.yy.sdk.util.Logger.verbose("yysdk-call", "onCheckQaMap msg resend req uri:" + cachedElem.params.uid + " res uri:" + cachedElem.params.sid + " retry times:" + cachedElem.requestId + " ack times:" + cachedElem.version);
                    BufferedContext buffered = (BufferedContext) cachedElem;

                    this.session.listener.dispatchToLinkd(buffered.buffer);
                }

                // cachedElem is non-null only if the loop broke on an exhausted entry. Some uris
                // are removed and reported through onCallMsgTimeOut, others are dropped silently,
                // and 6344 clears every pending message and stops the timer.
                if (cachedElem != null) {
                    com.yy.sdk.util.Logger.verbose("yysdk-call", "timeoutErrorHandler msg timeout req uri:" + cachedElem.params.uid + " res uri:" + cachedElem.params.sid + " retry times:" + cachedElem.requestId);
                    int uid = cachedElem.params.uid;
                    switch (uid) {
                        case 1:
                        case 4552:
                        case 5064:
                        case 6088:
                        case 7112:
                            qaElemMap.remove(Integer.valueOf(uid));
                            if (this.session != null) {
                                this.session.onCallMsgTimeOut(uid);
                            }
                            break;
                        case 5576:
                        case 6600:
                        case 8136:
                        case 8648:
                            qaElemMap.remove(Integer.valueOf(uid));
                            break;
                        case 6344:
                            com.yy.sdk.util.Logger.verbose("yysdk-call", "timeoutErrorHandler stopCall");
                            this.clearQaElems();
                            this.session.onCallMsgTimeOut(cachedElem.params.uid);
                            release();
                            break;
                        default:
                            qaElemMap.remove(Integer.valueOf(uid));
                            break;
                    }
                }
                // Here release runs on the timer thread itself; running turns false, so the loop
                // ends when this pass returns.
                if (qaElemMap.isEmpty()) {
                    release();
                }
            }
        }
    }

    // An existing entry keeps its response uri and its identity and only gets new intervals and
    // limit, so resToReqMap and the pending elements still match it.
    private void putQaConfig(int reqUri, int resUri, int[] ids, int type) {
        RequestParams qaConfig = (RequestParams) this.qaConfigMap.get(reqUri);
        if (qaConfig != null) {
            qaConfig.ids = ids;
            qaConfig.type = type;
            return;
        }
        this.qaConfigMap.put(reqUri, new RequestParams(this, reqUri, resUri, ids, type));
    }

    private void clearQaElems() {
        if (this.qaElemMap != null) {
            synchronized (this.qaElemMap) {
                this.qaElemMap.clear();
            }
        }
    }

    // timeoutThread is taken and nulled under the lock, so only one caller stops a given thread. A
    // later call finds null and clears nothing.
    public final void release() {
        QaTimeoutThread thread;
        synchronized (this.qaElemMap) {
            thread = this.timeoutThread;
            this.timeoutThread = null;
        }
        if (thread != null) {
            thread.stopLoop();
            this.clearQaElems();
        }
    }

    // Returns -1 for any uri not listed under the chosen mode. For example, 6088 gives 2560 when
    // live and 7680 otherwise, and 4552 gives -1 when not live.
    public static int getQaCode(int mqUri, boolean islive) {
        int qaCode = -1;
        if (islive) {
            switch (mqUri) {
                case 1:
                    qaCode = 3072;
                    break;
                case 4552:
                    qaCode = 2048;
                    break;
                case 5064:
                    qaCode = 2304;
                    break;
                case 6088:
                    qaCode = 2560;
                    break;
                case 7112:
                    qaCode = 2816;
                    break;
            }
        } else {
            switch (mqUri) {
                case 2:
                    qaCode = 8192;
                    break;
                case 5064:
                    qaCode = 7424;
                    break;
                case 6088:
                    qaCode = 7680;
                    break;
                case 7112:
                    qaCode = 7936;
                    break;
            }
        }
        return qaCode;
    }
}
