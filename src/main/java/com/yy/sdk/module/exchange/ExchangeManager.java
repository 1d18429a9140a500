/*
 * Sends picture-exchange requests to the server and routes the replies back to their callers,
 * covering square uploads, the picture list, single-picture fetch, marking, complaints and chat or
 * user sharing. Each server request is encoded with PacketCodec and sent over linkdManager under a
 * fresh sequence id, which keys the caller's listener in a SparseArray while a timeout task is
 * posted on the shared request handler. onPacket decodes each reply by uri, cancels that kind's
 * timeout, removes the listener and reports back. Chat and user sharing go through
 * MessageManager.sendExchange instead, and incoming exchange messages arrive in onExchangeMessage,
 * which adjusts them or updates the message history provider. Callers get code 2 for no network, 3
 * for no connection or a failed send, 8 for bad arguments and 13 from the timeout helpers.
 */
package com.yy.sdk.module.exchange;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.SparseArray;

import com.yy.iheima.content.MessageHistoryDao;
import com.yy.iheima.datatypes.YYExchangeMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.outlets.NetworkTimeouts;
import com.yy.iheima.util.ImageUploader;
import com.yy.iheima.util.StringUtils;
import com.yy.mosaic.content.HistoryProvider;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.linkd.LinkdManager;
import com.yy.sdk.module.message.MessageManager;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.protocol.pic.ComplainPic;
import com.yy.sdk.protocol.pic.ComplainPicRes;
import com.yy.sdk.protocol.pic.GetOnepic;
import com.yy.sdk.protocol.pic.GetOnepicRes;
import com.yy.sdk.protocol.pic.Getpic;
import com.yy.sdk.protocol.pic.GetpicRes;
import com.yy.sdk.protocol.pic.MarkPic;
import com.yy.sdk.protocol.pic.MarkPicAck;
import com.yy.sdk.protocol.pic.PicInfo;
import com.yy.sdk.protocol.pic.Uploadpic;
import com.yy.sdk.protocol.pic.UploadpicRes;
import com.yy.sdk.service.ExchangeSendListener;
import com.yy.sdk.service.ResultListener;
import com.yy.sdk.util.HandlerThreads;
import com.yy.sdk.util.Logger;
import com.yy.sdk.util.Md5Util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public final class ExchangeManager extends ExchangeManagerStub implements PacketListener, ExchangeListener {
    /**
     * Delay, in milliseconds, passed to Handler.postDelayed for every request timeout armed here,
     * including the picture-list timeout.
     */
    private static final int REQUEST_TIMEOUT = NetworkTimeouts.requestTimeout;
    Context context;
    private IGetPicListener getPicListener;
    /**
     * The picture-list timeout is posted and removed directly in getPicList and handleGetpicRes,
     * not through scheduleTimeout.
     */
    private Runnable getPicTimeoutTask = new PicGetTimeoutTask(this);
    private Handler handler;
    LinkdManager linkdManager;
    /**
     * There is one task per request kind, and scheduleTimeout overwrites its seq. Only the newest
     * complain, get-one or mark request of each kind therefore has a timeout pending.
     */
    private RequestTimeoutTask complainPicTimeout = new RequestTimeoutTask(this, (byte) 0);
    private RequestTimeoutTask getOnePicTimeout = new RequestTimeoutTask(this, (byte) 0);
    private RequestTimeoutTask markPicTimeout = new RequestTimeoutTask(this, (byte) 0);
    MessageManager messageManager;
    /**
     * Maps sequence id to ResultListener for getPic, markPic and complainPic. An entry is added
     * only after a successful send, is removed in onPacket when the matching reply arrives, and is
     * cleared as a whole by reset.
     */
    SparseArray picResultCallbacks = new SparseArray();
    /**
     * Read by the upload reply in onPacket. putBackToSquare sets it to null, and it is also set to
     * null after its history row and broadcast are written.
     */
    SquarePicInfo squarePicInfo;
    /**
     * Maps sequence id to ExchangeSendListener for Uploadpic requests. putBackToSquare fills it
     * and the upload reply empties it.
     */
    SparseArray sendCallbacks = new SparseArray();
    UserConfig userConfig;
    RequestTimeoutTask uploadTimeout = new PicUploadTimeoutTask(this);

    // Helpers used by the listener and timeout classes of this package.
    static void markChatShareEnded(ExchangeManager manager, int chatUid) {
        // Sets call_endreason to 1 on each history row with direction 1, call_type 1 and a chat_id
        // equal to chatUid read as unsigned.
        Context context = manager.context;
        ContentValues cv = new ContentValues();
        cv.put("call_endreason", Integer.valueOf(1));
        // The mask keeps a negative int from becoming a negative long; for example, -1 becomes
        // 4294967295.
        context.getContentResolver().update(HistoryProvider.MESSAGES_URI, cv, String.format("%s = ? AND %s = ? AND %s = ?", new Object[]{"direction", "call_type", "chat_id"}), new String[]{String.valueOf(1), String.valueOf(1), String.valueOf(4294967295L & ((long) chatUid))});
    }

    /**
     * Lets the listener classes of this package arm a timeout through the private scheduleTimeout,
     * with the same re-arm rules.
     */
    static void postTimeout(ExchangeManager manager, RequestTimeoutTask task, int seq) {
        manager.scheduleTimeout(task, seq);
    }

    /**
     * A null listener is ignored. A RemoteException from the remote side is printed and not passed
     * on.
     */
    static void notifyProgress(ExchangeSendListener listener, int percent) {
        if (listener != null) {
            try {
                listener.onProgress(percent);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    static void notifyRequestTimeout(ResultListener listener) {
        // Timeouts reach the ResultListener as onFailed(13).
        notifyResult(listener, 13);
    }

    static int nextSeqId(ExchangeManager manager) {
        // Draws from the same counter that this class uses for its own request ids, so ids from
        // both sources never collide within the counter's range.
        return manager.linkdManager.nextRequestId();
    }

    static void notifyPicListTimeout(ExchangeManager manager) {
        // Delivers 13 to the pending list listener and clears it, so a list reply that arrives
        // later finds no listener.
        manager.notifyPicList(13);
    }

    public ExchangeManager(Context context, UserConfig userConfig, MessageManager messageManager, LinkdManager linkdManager) {
        this.context = context;
        this.userConfig = userConfig;
        this.messageManager = messageManager;
        this.linkdManager = linkdManager;
        // All timeouts of this instance run on this one handler, so removeCallbacks and
        // postDelayed act on a single queue.
        this.handler = HandlerThreads.getReqHandler();
        // The five uris registered here are the five reply cases handled in onPacket, and any
        // other uri falls through to its default.
        linkdManager.setCallback(1024647, this);
        linkdManager.setCallback(1025159, this);
        linkdManager.setCallback(1025671, this);
        linkdManager.setCallback(1026183, this);
        linkdManager.setCallback(1027207, this);
        // Incoming exchange messages from MessageManager are passed to onExchangeMessage.
        messageManager.setExchangeListener(this);
    }

    /**
     * Only picResultCallbacks and the list listener are dropped. sendCallbacks, squarePicInfo
     * and any posted timeouts are left as they are.
     */
    public final void reset() {
        this.picResultCallbacks.clear();
        this.getPicListener = null;
    }

    @Override
    public final void uploadPicture(String fileOri, String fileTN, String message, ExchangeSendListener listener) {
        // Checks run in a fixed order: network availability gives 2, then the connection gives 3,
        // then null paths give 8. Only when all pass is the image pair uploaded.
        Logger.verbose("ExchangeManager", "ExchangeManager sendToSquare: oriPath = " + fileOri + "; tnPath = " + fileTN + "; message = " + message);
        if (!Md5Util.isNetworkAvailable(this.context)) {
            notifyError(listener, 2);
        } else if (this.linkdManager.isConnected()) {
            if (fileOri == null || fileTN == null) {
                notifyError(listener, 8);
            } else {
                // The upload uses the session cookie. PicUploadListener takes over with the
                // caller's listener and message, and nothing is stored in sendCallbacks here.
                ImageUploader.uploadImagePair(this.userConfig.getCookie(), this.context, fileOri, fileTN, new PicUploadListener(this, listener, message));
            }
        } else {
            notifyError(listener, 3);
        }
    }

    @Override
    public final void sharePicture(int[] subdocs, String fileOri, String fileTN, String message, ExchangeSendListener listener) {
        Logger.verbose("ExchangeManager", "ExchangeManager sendToSquareAnduser: oriPath = " + fileOri + "; tnPath = " + fileTN + "; message = " + message);
        // Uses the same check order and error codes as uploadPicture. The target ids in subdocs
        // are not checked here.
        if (!Md5Util.isNetworkAvailable(this.context)) {
            notifyError(listener, 2);
        } else if (this.linkdManager.isConnected()) {
            if (fileOri == null || fileTN == null) {
                notifyError(listener, 8);
            } else {
                // PicShareListener carries subdocs and the message forward once the image pair is
                // uploaded.
                ImageUploader.uploadImagePair(this.userConfig.getCookie(), this.context, fileOri, fileTN, new PicShareListener(this, listener, subdocs, message));
            }
        } else {
            notifyError(listener, 3);
        }
    }

    @Override
    public final void putBackToSquare(int owner, String fileOri, String fileTN, String message, int exchangeCount, ExchangeSendListener listener) {
        Logger.verbose("ExchangeManager", "ExchangeManager putBackToSquare: owner = " + owner + "; oriPath = " + fileOri + "; tnPath = " + fileTN + "; message = " + message);
        // Unlike uploadPicture, the connection is checked before the arguments, so a bad owner
        // while disconnected reports 3 rather than 8.
        if (!Md5Util.isNetworkAvailable(this.context)) {
            notifyError(listener, 2);
        } else if (!this.linkdManager.isConnected()) {
            notifyError(listener, 3);
        } else if (owner == 0 || fileOri == null || fileTN == null) {
            notifyError(listener, 8);
        } else {
            // No image upload happens here; the given URLs are sent as they are in an Uploadpic
            // request.
            Uploadpic req = new Uploadpic();
            req.owner = owner;
            // exchangeCount is cut to a short, so values outside -32768..32767 wrap; 70000 becomes
            // 4464.
            req.extra = (short) exchangeCount;
            req.seqId = this.linkdManager.nextRequestId();
            req.oriUrl = fileOri;
            req.thumbnailUrl = fileTN;
            req.message = message;
            req.picId = this.userConfig.getPhoneNo();
            // The listener is stored and the timeout armed only after a successful send. A failed
            // send reports 3 and leaves no entry behind.
            if (this.linkdManager.send(PacketCodec.encode(1024391, req))) {
                this.sendCallbacks.put(req.seqId, listener);
                scheduleTimeout(this.uploadTimeout, req.seqId);
                // With squarePicInfo null, the upload reply for this request skips the history
                // insert and broadcast unless something sets the field again before the reply
                // arrives.
                this.squarePicInfo = null;
                return;
            }
            notifyError(listener, 3);
        }
    }

    @Override
    public final void getPicList(String nextPicId, int nextPageSize, int source, IGetPicListener listener) {
        // The listener is stored before the checks so that the error paths below also reach it. A
        // second call replaces a listener still waiting, and the replaced one never hears back.
        this.getPicListener = listener;
        if (!Md5Util.isNetworkAvailable(this.context)) {
            notifyPicList(2);
        } else if (!this.linkdManager.isConnected()) {
            notifyPicList(3);
        } else if (nextPageSize == 0) {
            notifyPicList(8);
        } else {
            // A blank nextPicId requests from pic id 0. "123" becomes 123, and "abc" makes
            // Long.valueOf throw, which reports 8.
            long pic_id = 0;
            if (!StringUtils.isBlank(nextPicId)) {
                try {
                    pic_id = Long.valueOf(nextPicId).longValue();
                } catch (Exception ex) {
                    notifyPicList(8);
                    return;
                }
            }
            Getpic req = new Getpic();
            req.uid = this.userConfig.getUid();
            req.seqId = this.linkdManager.nextRequestId();
            req.picId = pic_id;
            req.count = nextPageSize;
            // source is cut to a byte, so 300 becomes 44.
            req.source = (byte) source;
            if (this.linkdManager.send(PacketCodec.encode(1024903, req))) {
                // Removing before posting keeps one list timeout in the queue, and each new
                // request restarts the full delay.
                this.handler.removeCallbacks(this.getPicTimeoutTask);
                this.handler.postDelayed(this.getPicTimeoutTask, (long) REQUEST_TIMEOUT);
                return;
            }
            notifyPicList(3);
        }
    }

    @Override
    public final void getPic(String picId, ResultListener listener) {
        Logger.verbose("ExchangeManager", "ExchangeManager getPic: pic id = " + picId);
        if (!Md5Util.isNetworkAvailable(this.context)) {
            notifyResult(listener, 2);
        } else if (this.linkdManager.isConnected()) {
            long pic_id;
            try {
                // A null or non-numeric picId makes Long.valueOf throw NumberFormatException,
                // which is caught and reported as 8.
                pic_id = Long.valueOf(picId).longValue();
            } catch (Exception ex) {
                notifyResult(listener, 8);
                return;
            }
            GetOnepic req = new GetOnepic();
            req.uid = this.userConfig.getUid();
            req.seqId = this.linkdManager.nextRequestId();
            req.picId = pic_id;
            if (this.linkdManager.send(PacketCodec.encode(1026951, req))) {
                this.picResultCallbacks.put(req.seqId, listener);
                // Re-arming the shared getOnePicTimeout moves it to this seq. An earlier getPic
                // still waiting loses its own timeout.
                scheduleTimeout(this.getOnePicTimeout, req.seqId);
                return;
            }
            notifyResult(listener, 3);
        } else {
            notifyResult(listener, 3);
        }
    }

    @Override
    public final void markPic(String picId, ResultListener listener) {
        Logger.verbose("ExchangeManager", "ExchangeManager markPic: pic id = " + picId);
        if (!Md5Util.isNetworkAvailable(this.context)) {
            notifyResult(listener, 2);
        } else if (this.linkdManager.isConnected()) {
            long pic_id;
            try {
                // The same parsing rule as getPic applies: anything Long.valueOf rejects, null
                // included, reports 8.
                pic_id = Long.valueOf(picId).longValue();
            } catch (Exception ex) {
                notifyResult(listener, 8);
                return;
            }
            MarkPic req = new MarkPic();
            req.uid = this.userConfig.getUid();
            req.seqId = this.linkdManager.nextRequestId();
            req.picId = pic_id;
            if (this.linkdManager.send(PacketCodec.encode(1025415, req))) {
                this.picResultCallbacks.put(req.seqId, listener);
                // Uses markPicTimeout, so markPic requests do not disturb the get-one or complain
                // timeouts.
                scheduleTimeout(this.markPicTimeout, req.seqId);
                return;
            }
            notifyResult(listener, 3);
        } else {
            notifyResult(listener, 3);
        }
    }

    @Override
    public final void complainPic(int owner, String picId, int opcode, String msg, ResultListener listener) {
        if (!Md5Util.isNetworkAvailable(this.context)) {
            notifyResult(listener, 2);
        } else if (this.linkdManager.isConnected()) {
            long pic_id;
            try {
                // The same parsing rule as getPic applies; a failure reports 8 before any request
                // is built.
                pic_id = Long.valueOf(picId).longValue();
            } catch (Exception ex) {
                notifyResult(listener, 8);
                return;
            }
            ComplainPic req = new ComplainPic();
            req.uid = this.userConfig.getUid();
            req.seqId = this.linkdManager.nextRequestId();
            req.picId = pic_id;
            // opcode is cut to a byte, so 256 becomes 0.
            req.complainType = (byte) opcode;
            req.otherContent = msg;
            // The picture owner is sent as the offender uid.
            req.offenderUid = owner;
            if (this.linkdManager.send(PacketCodec.encode(1025927, req))) {
                this.picResultCallbacks.put(req.seqId, listener);
                scheduleTimeout(this.complainPicTimeout, req.seqId);
                return;
            }
            notifyResult(listener, 3);
        } else {
            notifyResult(listener, 3);
        }
    }

    @Override
    public final void shareToChat(int cid, String fileOri, String fileTN, String message, String shared, ExchangeSendListener listener) {
        // Only the arguments are checked, not the network or connection. shared is required here,
        // unlike in sendToChat. A RemoteException from onError is swallowed without printing.
        if (cid == 0 || fileOri == null || fileTN == null || shared == null) {
            if (listener != null) {
                try {
                    listener.onError(8);
                } catch (RemoteException e) {
                }
            }
            return;
        }
        YYExchangeMessage msg = new YYExchangeMessage();
        msg.uid = this.userConfig.getUid();
        msg.direction = 0;
        msg.status = 1;
        msg.time = System.currentTimeMillis();
        // Call type 1 with network type 0 marks a shared picture. onExchangeMessage gives the
        // incoming side of this pair end reason 3.
        msg.setCallType(1);
        msg.setNetworkType(0);
        msg.urlOri = fileOri;
        msg.urlThumbnail = fileTN;
        msg.textMsg = message;
        msg.setPath(shared);
        // Goes to one chat id. PicTransferListener receives the caller's listener and the cid.
        this.messageManager.sendExchange(new int[]{cid}, msg, new PicTransferListener(this, listener, cid));
    }

    @Override
    public final void notifyStatus(int cid, int op, String shared) {
        // A cid of 0 is ignored without any callback.
        if (cid != 0) {
            YYExchangeMessage msg = new YYExchangeMessage();
            // Masked so that a negative cid becomes its unsigned value, for example -2 becomes
            // 4294967294.
            msg.chatId = 4294967295L & ((long) cid);
            msg.uid = this.userConfig.getUid();
            msg.direction = 0;
            msg.status = 1;
            msg.time = System.currentTimeMillis();
            msg.setCallType(1);
            // Call type 1 with network type 1 carries a status action. On receipt, action 0 gives
            // end reason 1 and any other action gives 4.
            msg.setNetworkType(1);
            msg.setPath(shared);
            msg.action = op;
            // The content is composed from the fields set above, so it must follow them and come
            // before sendMessage.
            msg.composeContent();
            this.messageManager.sendMessage((YYMessage) msg);
        }
    }

    @Override
    public final void shareToUsers(int[] subdocs, int filesize, String fileOri, String fileTN, String message, ExchangeSendListener listener) {
        // A null or empty subdocs array counts as a missing argument, and so does either null
        // path.
        if (subdocs == null || subdocs.length == 0 || fileOri == null || fileTN == null) {
            if (listener != null) {
                try {
                    listener.onError(8);
                } catch (RemoteException e) {
                }
            }
            return;
        }
        YYExchangeMessage msg = new YYExchangeMessage();
        msg.uid = this.userConfig.getUid();
        msg.direction = 0;
        msg.status = 1;
        msg.time = System.currentTimeMillis();
        msg.setCallType(0);
        msg.setNetworkType(2);
        msg.urlOri = fileOri;
        msg.urlThumbnail = fileTN;
        msg.textMsg = message;
        // filesize is stored as the traffic total. On receipt, onExchangeMessage uses it together
        // with chatId to look up a local shared path.
        msg.setTrafficTotal(filesize);
        this.messageManager.sendExchange(subdocs, msg, new PicProgressListener(this, listener));
    }

    @Override
    public final void sendToChat(int cid, String fileOri, String fileTN, String message, String shared, ExchangeSendListener listener) {
        // shared is not checked here and may reach PicSendListener as null.
        if (cid == 0 || fileOri == null || fileTN == null) {
            if (listener != null) {
                try {
                    listener.onError(8);
                } catch (RemoteException e) {
                }
            }
            return;
        }
        YYExchangeMessage msg = new YYExchangeMessage();
        msg.uid = this.userConfig.getUid();
        msg.direction = 0;
        msg.status = 1;
        msg.time = System.currentTimeMillis();
        msg.setCallType(0);
        // Call type 0 with network type 3 pairs with the network-type-3 branch of
        // onExchangeMessage.
        msg.setNetworkType(3);
        msg.urlOri = fileOri;
        msg.urlThumbnail = fileTN;
        msg.textMsg = message;
        this.messageManager.sendExchange(new int[]{cid}, msg, new PicSendListener(this, listener, shared));
    }

    @Override
    public final void onExchangeMessage(YYExchangeMessage yymsg) {
        // For call type 0, only the passed message object is changed. The history provider is
        // written only in the call-type-1, network-type-1 branch.
        if (yymsg != null) {
            if (yymsg.getCallType() == 0) {
                if (yymsg.getNetworkType() == 2) {
                    // A stored shared path, found by chat id and traffic total, is preferred. If
                    // none is found, a path derived from the original URL is used.
                    String path = MessageHistoryDao.findSharedPath(this.context, yymsg.chatId, yymsg.getTrafficTotal());
                    if (path == null) {
                        path = Md5Util.getPathFromUrl(yymsg.urlOri);
                    }
                    yymsg.setPath(path);
                    yymsg.setCallEndreason(0);
                } else if (yymsg.getNetworkType() == 3) {
                    String path = MessageHistoryDao.findSharedPath(this.context, yymsg.chatId, yymsg.getTrafficTotal());
                    if (path == null) {
                        path = Md5Util.getPathFromUrl(yymsg.urlOri);
                    }
                    yymsg.setPath(path);
                    yymsg.setCallEndreason(0);
                }
            } else if (yymsg.getCallType() == 1) {
                if (yymsg.getNetworkType() == 0) {
                    // An incoming shared picture (call type 1, network type 0) gets end reason 3
                    // on the message object only.
                    yymsg.setCallEndreason(3);
                } else if (yymsg.getNetworkType() == 1) {
                    // action 0 maps to end reason 1 and any other value maps to 4; for example,
                    // action 2 gives 4.
                    int endreason = 4;
                    if (yymsg.action == 0) {
                        endreason = 1;
                    }
                    Context context = this.context;
                    String path = yymsg.getPath();
                    ContentValues cv = new ContentValues();
                    cv.put("call_endreason", Integer.valueOf(endreason));
                    // The rows updated have direction 0, network type 0 and a shared_2 equal to
                    // this message's path. shareToChat gives its own messages the same direction
                    // and network type.
                    context.getContentResolver().update(HistoryProvider.MESSAGES_URI, cv, String.format("%s = ? AND %s = ? AND %s = ?", new Object[]{"direction", "network_type", "shared_2"}), new String[]{String.valueOf(0), String.valueOf(0), path});
                }
            }
        }
    }

    public final void updateCallEndreason(String path) {
        Context context = this.context;
        ContentValues cv = new ContentValues();
        cv.put("call_endreason", Integer.valueOf(1));
        // Sets end reason 1 on rows whose shared_2 matches the path and that have call_type 0 and
        // direction 1.
        context.getContentResolver().update(HistoryProvider.MESSAGES_URI, cv, String.format("%s = ? AND %s = ? AND %s = ?", new Object[]{"shared_2", "call_type", "direction"}), new String[]{path, String.valueOf(0), String.valueOf(1)});
    }

    @Override
    public final void onPacket(int uri, ByteBuffer data, boolean isCompressed) {
        Logger.verbose("ExchangeManager", "ExchangeManager onData, uri = " + uri);
        // The buffer is switched to little-endian before any unmarshall, and the compressed form
        // is unwrapped first.
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (isCompressed) {
            PacketCodec.unwrap(data);
        }
        UploadpicRes res;
        ExchangeSendListener l1;
        // A reply that fails to unmarshall is dropped without a callback, so a timeout armed for
        // it still fires.
        switch (uri) {
            case 1024647:
                try {
                    res = new UploadpicRes();
                    res.unmarshall(data);
                    Logger.verbose("ExchangeManager", "ExchangeManager handlePCS_UploadpicRes, res:" + res);
                    // The upload timeout is cancelled whatever the reply's seq, because a single
                    // task instance covers all uploads.
                    cancelTimeout(this.uploadTimeout);
                    // The lookup may give null for an unknown seq; the notify helpers ignore a
                    // null listener.
                    l1 = (ExchangeSendListener) this.sendCallbacks.get(res.seqId);
                    this.sendCallbacks.remove(res.seqId);
                    // A non-zero resCode is reported as 1 and skips both onStart and the history
                    // insert. In that case squarePicInfo is kept.
                    if (res.resCode != 0) {
                        notifyError(l1, 1);
                        return;
                    }
                    // onStart is the success signal for uploads, sent before the history row is
                    // written.
                    if (l1 != null) {
                        try {
                            l1.onStart();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    // When upload details are pending, the server's picId completes them. A
                    // history row with call type 1, network type 4 and status 7 is then written
                    // under the user's own chat id.
                    if (this.squarePicInfo != null) {
                        this.squarePicInfo.picId = String.valueOf(res.picId);
                        SquarePicInfo p = this.squarePicInfo;
                        YYExchangeMessage msg = new YYExchangeMessage();
                        msg.uid = this.userConfig.getUid();
                        msg.direction = 0;
                        msg.status = 7;
                        msg.time = System.currentTimeMillis();
                        msg.setCallType(1);
                        msg.setNetworkType(4);
                        msg.urlOri = p.originUrl;
                        msg.urlThumbnail = p.thumbnailUrl;
                        msg.textMsg = p.message;
                        msg.chatId = 4294967295L & msg.uid;
                        msg.setPath(p.picId);
                        msg.squarePicOwner = p.owner;
                        msg.composeContent();
                        MessageHistoryDao.insertMessage(this.context, msg);
                        // Receivers get the completed SquarePicInfo as a Parcelable extra.
                        Intent intent = new Intent("action_insert_square_pic");
                        intent.putExtra("extra_picinfo", (Parcelable) this.squarePicInfo);
                        this.context.sendBroadcast(intent);
                        this.squarePicInfo = null;
                        return;
                    }
                    return;
                } catch (InvalidProtocolData e) {
                    return;
                }
            case 1025159:
                try {
                    GetpicRes res2 = new GetpicRes();
                    res2.unmarshall(data);
                    handleGetpicRes(res2);
                    return;
                } catch (InvalidProtocolData e) {
                    return;
                }
            case 1025671:
                try {
                    MarkPicAck res3 = new MarkPicAck();
                    res3.unmarshall(data);
                    Logger.verbose("ExchangeManager", "ExchangeManager handlePCS_MarkPicAck, res:" + res3);
                    // No result code is read from the ack, so any ack that unmarshalls counts as
                    // completed.
                    cancelTimeout(this.markPicTimeout);
                    ResultListener l2 = (ResultListener) this.picResultCallbacks.get(res3.seqId);
                    this.picResultCallbacks.remove(res3.seqId);
                    notifyCompleted(l2);
                    return;
                } catch (InvalidProtocolData e) {
                    return;
                }
            case 1026183:
                try {
                    ComplainPicRes res4 = new ComplainPicRes();
                    res4.unmarshall(data);
                    Logger.verbose("ExchangeManager", "ExchangeManager handlePCS_ComplainPicRes, res:" + res4);
                    // As with the mark ack, every complaint reply that decodes is reported as
                    // completed.
                    cancelTimeout(this.complainPicTimeout);
                    ResultListener l3 = (ResultListener) this.picResultCallbacks.get(res4.seqId);
                    this.picResultCallbacks.remove(res4.seqId);
                    notifyCompleted(l3);
                    return;
                } catch (InvalidProtocolData e) {
                    return;
                }
            case 1027207:
                try {
                    GetOnepicRes res5 = new GetOnepicRes();
                    res5.unmarshall(data);
                    Logger.verbose("ExchangeManager", "ExchangeManager handlePCS_GetOnepicRes, res:" + res5);
                    cancelTimeout(this.getOnePicTimeout);
                    // Builds the same square-picture history row as the upload reply, from the
                    // fetched picture's fields.
                    YYExchangeMessage msg2 = new YYExchangeMessage();
                    msg2.uid = this.userConfig.getUid();
                    msg2.direction = 0;
                    msg2.status = 7;
                    msg2.time = System.currentTimeMillis();
                    msg2.setCallType(1);
                    msg2.setNetworkType(4);
                    msg2.urlOri = res5.uk.oriUrl;
                    msg2.urlThumbnail = res5.uk.thumbnailUrl;
                    msg2.textMsg = res5.uk.message;
                    msg2.chatId = 4294967295L & msg2.uid;
                    msg2.setPath(String.valueOf(res5.uk.picId));
                    msg2.squarePicOwner = res5.uk.owner;
                    msg2.composeContent();
                    // The history row is written before the caller is told it completed.
                    MessageHistoryDao.insertMessage(this.context, msg2);
                    ResultListener l4 = (ResultListener) this.picResultCallbacks.get(res5.seqId);
                    this.picResultCallbacks.remove(res5.seqId);
                    notifyCompleted(l4);
                    return;
                } catch (InvalidProtocolData e) {
                    return;
                }
            default:
                return;
        }
    }

    private void handleGetpicRes(GetpicRes res) {
        Logger.verbose("ExchangeManager", "ExchangeManager handlePCS_GetpicRes, res:" + res);
        // Any list reply cancels the list timeout, whether or not a listener is waiting.
        this.handler.removeCallbacks(this.getPicTimeoutTask);
        List<SquarePicInfo> picList = new ArrayList();
        if (!(res.uKs == null || res.uKs.isEmpty())) {
            for (PicInfo picInfo : res.uKs) {
                // Pictures with hasRead equal to 1 are left out. For example, flags 0, 1 and 2
                // give a list of two.
                if (picInfo.hasRead != 1) {
                    picList.add(new SquarePicInfo(picInfo));
                }
            }
        }
        byte rc = res.resCode;
        if (this.getPicListener != null) {
            try {
                // Status 200 marks a server reply, and the server's resCode goes in the third
                // argument. The listener is cleared only if the call did not throw.
                this.getPicListener.onPicListReady(200, picList, rc);
                this.getPicListener = null;
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * seq is written before the post so that the task sees the newest request. Removing first
     * keeps the task in the queue at most once, and re-arming restarts the full delay.
     */
    private void scheduleTimeout(RequestTimeoutTask task, int seq) {
        task.seq = seq;
        this.handler.removeCallbacks(task);
        this.handler.postDelayed(task, (long) REQUEST_TIMEOUT);
    }

    private void cancelTimeout(RequestTimeoutTask task) {
        // Removes the task whichever seq it holds.
        this.handler.removeCallbacks(task);
    }

    private static void notifyResult(ResultListener listener, int res) {
        if (listener != null) {
            try {
                // Every failure code reaches the listener through onFailed.
                listener.onFailed(res);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private static void notifyCompleted(ResultListener listener) {
        if (listener != null) {
            try {
                listener.onCompleted();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Package-visible so that the listener classes can report errors through the same null check
     * and print.
     */
    static void notifyError(ExchangeSendListener listener, int res) {
        if (listener != null) {
            try {
                listener.onError(res);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyPicList(int res) {
        if (this.getPicListener != null) {
            try {
                // Error results carry a null list and -1 where the server's result code would go.
                this.getPicListener.onPicListReady(res, null, -1);
                this.getPicListener = null;
            } catch (RemoteException e) {
            }
        }
    }
}
