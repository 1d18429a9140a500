/*
 * Turns messages from official accounts into incoming chat messages, whether they arrive one at a
 * time as pushes or in bulk as the reply to a sync request. For each account it keeps the highest
 * message id it has handled in the "official_msg_info" preferences, and drops ids at or below it.
 * syncOfficialMsg sends the stored id for each account and keeps the account list in pendingUids;
 * onPacket sends the reply to handleSyncResult, which stores the new messages and moves the ids
 * forward. scheduleWelcome sets welcomeScheduled and posts WelcomeRunnable for 12 seconds later.
 * The timer, a sync reply or a push, whichever comes first, clears the flag and adds the greeting
 * messages.
 */
package com.yy.sdk.module.message;

import com.yy.mosaic.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;

import com.yy.iheima.datatypes.YYMessage;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.PacketCodec;
import com.yy.sdk.proto.linkd.ResInfo;
import com.yy.sdk.proto.linkd.UidLangInfo;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.protocol.ProtocolSink;
import com.yy.sdk.protocol.chat.ChatText;
import com.yy.sdk.protocol.official.MsgDataMapResponse;
import com.yy.sdk.protocol.official.MsgDataPush;
import com.yy.sdk.protocol.official.MsgInfoMapRequest;
import com.yy.sdk.util.HandlerThreads;
import com.yy.sdk.util.Logger;
import com.yy.sdk.util.Md5Util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class OfficialMsgManager extends MessageReader implements PacketListener {
    private UserConfig config;
    /**
     * Value of elapsedRealtime when the last sync reply was handled; 0 means no reply since
     * construction or clear, which isSyncExpired treats as expired.
     */
    private long lastSyncTime;
    private ProtocolSink protocolService;
    /**
     * One shared instance, so handleSyncResult can cancel the delayed post with removeCallbacks.
     */
    Runnable welcomeRunnable;
    private Handler handler = HandlerThreads.getReqHandler();
    /**
     * Accounts named in the latest sync request; greeted by handleSyncResult or WelcomeRunnable.
     */
    List pendingUids = null;
    /**
     * Chooses welcome text (true) or welcome-back text (false) when pendingUids are greeted; reset
     * to false after those greetings.
     */
    boolean firstRegist = false;
    /**
     * True from scheduleWelcome until the timer, a sync reply or a push consumes it.
     */
    boolean welcomeScheduled = false;

    /**
     * Wipes every stored last id, so loadLastId returns 0 again and the next sync asks each
     * account from the start. A welcome timer already posted still runs, but does nothing because
     * welcomeScheduled is now false.
     */
    public final void clear() {
        lastSyncTime = 0;

        SharedPreferences sp = context.getSharedPreferences("official_msg_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = sp.edit();
        spEdit.clear();
        spEdit.commit();
        pendingUids = null;
        firstRegist = false;
        welcomeScheduled = false;
    }

    /**
     * @return if exist, return last msg id, else return 0.
     */
    private int loadLastId(int officialUid) {
        SharedPreferences sp = context.getSharedPreferences("official_msg_info", Context.MODE_PRIVATE);
        // The key is the account uid in decimal; the default 0 makes every positive message id
        // count as new.
        return sp.getInt(String.valueOf(officialUid), 0);
    }

    private void saveLastId(int officialUid, int lastId) {
        SharedPreferences sp = context.getSharedPreferences("official_msg_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = sp.edit();
        // Overwrites without comparing, so callers check that the id is larger before saving.
        spEdit.putInt(String.valueOf(officialUid), lastId);
        spEdit.commit();
    }

    /**
     * context and manager are fields inherited from MessageReader and must be set before any
     * packet arrives, since saveIncoming and the preference helpers use them.
     */
    public OfficialMsgManager(Context context, ProtocolSink protocolService, UserConfig config, MessageManager messageManager) {
        welcomeRunnable = new WelcomeRunnable(this);
        lastSyncTime = 0;
        this.context = context;
        this.protocolService = protocolService;
        this.config = config;
        this.manager = messageManager;
        // The three types are the push, the sync reply and the reply to the language update, and
        // onPacket handles each.
        protocolService.setCallback(521757, this);
        protocolService.setCallback(522269, this);
        protocolService.setCallback(513559, this);
    }

    public final void setFirstRegist(boolean value) {
        Logger.error("OfficalMsgManager", "setIsFirstRegist firstRegist(" + value + ")");
        firstRegist = value;
    }

    public final boolean isFirstRegist() {
        return firstRegist;
    }

    /**
     * Reports the current language type for this user; the reply is only logged in onPacket.
     */
    public final void sendUpdateLanguageType() {
        UidLangInfo info = new UidLangInfo();
        info.uid = config.getUid();
        info.lang = Md5Util.getLanguageType();
        Logger.info("OfficalMsgManager", "updateLanguageType(" + info.toString() + ")");
        protocolService.trySend(PacketCodec.pack(513303, info), 513559);
    }

    /**
     * Decodes a little-endian ChatText, parses its attachment text into a YYMessage, marks it as
     * incoming from the account (direction 1, status 8) and stores it with saveIncoming. It
     * returns false for null data, a ChatText that fails to unmarshall or an attachment that does
     * not parse. It still returns true when the later steps throw. Callers ignore the result.
     */
    private final boolean parseOfficialMsg(int areadyIndexUid, int msg_id, byte msg_data[], int msg_time) {
        boolean valid = false;
        if (msg_data == null) {
            Logger.error("OfficalMsgManager", "parseMsgData fail for data == null.");
        } else {
            ChatText imMsgBody = new ChatText();
            ByteBuffer bb = ByteBuffer.wrap(msg_data);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            long chatId;
            try {
                imMsgBody.unmarshall(bb);
                // The uid as unsigned 32 bits; for example -1 becomes 4294967295.
                chatId = areadyIndexUid & 0xffffffffL;
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return valid;
            }
            try {
                YYMessage msg = YYMessage.parseFromText(imMsgBody.attachment);
                if (msg == null) {
                    Logger.error("OfficalMsgManager", "handleOfficalMsg parse failed:" + imMsgBody.attachment);
                    return valid;
                }
                msg.uid = areadyIndexUid;
                msg.chatId = chatId;
                msg.seq = msg_id;
                msg.direction = 1;
                msg.status = 8;
                msg.content = imMsgBody.attachment;
                // msg_time is in seconds on the server clock and is converted by toLocalTime.
                msg.time = Md5Util.toLocalTime((long) msg_time);
                saveIncoming(msg, chatId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            valid = true;
        }
        return valid;
    }

    /**
     * Builds a map from each account to its stored last id, so the server can send only newer
     * messages. A null or empty list sends nothing and leaves pendingUids unchanged.
     */
    public final void syncOfficialMsg(List areadyIndexUids) {
        if (areadyIndexUids == null || areadyIndexUids.size() == 0) {
            Logger.error("OfficalMsgManager", "syncOfficialMsg return for uids null.");
            return;
        }
        MsgInfoMapRequest req = new MsgInfoMapRequest();
        req.appId = config.getAppId();
        req.myUid = config.getUid();
        // The cast keeps only the low 32 bits of elapsedRealtime.
        req.seqId = (int) SystemClock.elapsedRealtime();
        for (int i = 0; i < areadyIndexUids.size(); i++) {
            int uid = ((Integer) areadyIndexUids.get(i)).intValue();
            req.msgInfo.put(Integer.valueOf(uid), Integer.valueOf(loadLastId(uid)));
        }
        req.lang = Md5Util.getLanguageType();
        Logger.verbose("OfficalMsgManager", "syncOfficialMsg " + req.toString());
        // Replaced on every call, even if an earlier request has not been answered yet.
        pendingUids = areadyIndexUids;
        protocolService.trySend(PacketCodec.pack(522013, req), 522269);
    }

    /**
     * Sets lastSyncTime even for an empty reply, then walks the entries in order. saveMap holds,
     * per account, the highest id handled so far in this reply, and an entry is used only if its
     * id is above that. For example, with stored id 5 and entries 6, 8, 7 for one account, 6 and 8
     * are stored, 7 is skipped and 8 is saved.
     */
    private void handleSyncResult(MsgDataMapResponse msg) {
        lastSyncTime = SystemClock.elapsedRealtime();
        if (msg == null || msg.msgDataMap == null || msg.msgDataMap.size() == 0) {
            Logger.verbose("OfficalMsgManager", "handleSyncOfficialMsgRes msg == null || msg.msgDataMap == null || msg.msgDataMap.size() == 0");
        } else {
            Logger.verbose("OfficalMsgManager", "handleSyncOfficialMsgRes " + msg.toString());
            int cur_seconds = (int) (System.currentTimeMillis() / 1000);
            int areadyIndexUid = 0, msg_id = 0, msg_time = cur_seconds;
            Map saveMap = new HashMap();
            List areadyIndexUids = new ArrayList();
            for (int i = 0; i < msg.msgDataMap.size(); i++) {
                msg_id = msg.msgDataMap.get(i).msgId;
                areadyIndexUid = msg.msgDataMap.get(i).officialUid;
                if (!areadyIndexUids.contains(Integer.valueOf(areadyIndexUid))) {
                    areadyIndexUids.add(Integer.valueOf(areadyIndexUid));
                }
                int cur_msg_id;
                if (saveMap.containsKey(Integer.valueOf(areadyIndexUid))) {
                    cur_msg_id = ((Integer) saveMap.get(Integer.valueOf(areadyIndexUid))).intValue();
                } else {
                    cur_msg_id = loadLastId(areadyIndexUid);
                }
                if (cur_msg_id < msg.msgDataMap.get(i).msgId) {
                    // extraMsgList holds timestamps by the same index as msgDataMap; if it is
                    // missing or too short, the current time in seconds is used.
                    if (msg.extraMsgList != null && msg.extraMsgList.size() > i) {
                        msg_time = msg.extraMsgList.get(i).intValue();
                    } else {
                        msg_time = cur_seconds;
                    }
                    Logger.verbose("OfficalMsgManager", "handleSyncOfficialMsgRes msgId(" + msg_id + ") msgTs(" + msg_time + ")");
                    parseOfficialMsg(areadyIndexUid, msg_id, msg.msgDataMap.get(i).text, msg_time);
                    // Recorded even if parsing failed, so a bad entry is not asked for again by
                    // the next sync.
                    saveMap.put(Integer.valueOf(areadyIndexUid), Integer.valueOf(msg_id));
                }
            }
            // Each account's final id is written once after the loop.
            Iterator iterator = saveMap.keySet().iterator();
            while (iterator.hasNext()) {
                int uid = ((Integer) iterator.next()).intValue();
                saveLastId(uid, ((Integer) saveMap.get(Integer.valueOf(uid))).intValue());
            }
        }
        // A sync reply ends the welcome wait: it cancels the pending timer and greets each account
        // in pendingUids.
        if (welcomeScheduled) {
            handler.removeCallbacks(welcomeRunnable);
            for (int i = 0; i < pendingUids.size(); i++) {
                if (firstRegist) {
                    sendWelcomeMsg(((Integer) pendingUids.get(i)).intValue());
                } else {
                    sendWelcomeBackMsg(((Integer) pendingUids.get(i)).intValue());
                }
            }
            welcomeScheduled = false;
            firstRegist = false;
        }
    }

    @Override
    public final void onPacket(int type, ByteBuffer data, boolean inflated) {
        // Byte order is set before skipHeader and unmarshall, because the packets are
        // little-endian.
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (inflated) {
            PacketCodec.skipHeader(data);
        }
        MsgDataPush offMsg;
        if (521757 == type) {
            offMsg = new MsgDataPush();
            try {
                offMsg.unmarshall(data);
                if (offMsg.msgData == null || offMsg.msgData.length == 0) {
                    Logger.error("OfficalMsgManager", "handleOfficalMsg return for msg == null || msg.msgData == null || msg.msgData.length == 0");
                    return;
                }
                Logger.verbose("OfficalMsgManager", "handleOfficalMsg " + offMsg.toString());
                // Ids at or below the stored one are dropped.
                if (loadLastId(offMsg.officialUid) >= offMsg.msgId) {
                    Logger.error("OfficalMsgManager", "handleOfficalMsg return curLastOfficialId(" + loadLastId(offMsg.officialUid) + ") in msgId(" + offMsg.msgId + ")");
                    return;
                }
                // The id is saved whatever parseOfficialMsg returns.
                parseOfficialMsg(offMsg.officialUid, offMsg.msgId, offMsg.msgData, offMsg.msgTs);
                saveLastId(offMsg.officialUid, offMsg.msgId);
                // A push during the wait greets only this account, always with the welcome text,
                // and clears the flag without removing the timer; when the timer runs it sees the
                // flag false and does nothing. firstRegist is left unchanged here.
                if (welcomeScheduled) {
                    sendWelcomeMsg(offMsg.officialUid);
                    welcomeScheduled = false;
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (522269 == type) {
            MsgDataMapResponse res = new MsgDataMapResponse();
            try {
                res.unmarshall(data);
                handleSyncResult(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (513559 == type) {
            ResInfo res = new ResInfo();
            try {
                res.unmarshall(data);
                Logger.info("OfficalMsgManager", "rec updateLangType res(" + res.toString() + ")");
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True when no reply has been handled or the last one is more than an hour old. For example, a
     * reply at 1,000,000 ms and now 4,700,000 ms gives 3,700,000, which is more than 3,600,000, so
     * the sync has expired.
     */
    public final boolean isSyncExpired() {
        long interal = 3600000;
        long elapseTime = SystemClock.elapsedRealtime();
        return lastSyncTime == 0 || Math.abs(elapseTime - lastSyncTime) > interal;
    }

    /**
     * Each call posts one more copy of the runnable; removeCallbacks in handleSyncResult removes
     * every pending copy.
     */
    public final void scheduleWelcome() {
        welcomeScheduled = true;
        handler.postDelayed(welcomeRunnable, 12000);
    }

    /**
     * Adds a local incoming message built from the welcome string; uid 0 is ignored. seq is the
     * low 32 bits of the current time in milliseconds.
     */
    final void sendWelcomeMsg(int officialUid) {
        if (officialUid != 0) {
            long chatId = officialUid & 0xffffffffL;
            String welcomeMsg = context.getString(R.string.official_welcome);
            YYMessage msg = YYMessage.parseFromText(welcomeMsg);
            msg.uid = officialUid;
            msg.chatId = chatId;
            msg.seq = (int) (System.currentTimeMillis());
            msg.direction = 1;
            msg.status = 8;
            msg.content = welcomeMsg;
            msg.time = System.currentTimeMillis();
            saveIncoming(msg, chatId);
        }
    }

    /**
     * Same as sendWelcomeMsg, but with the welcome-back string.
     */
    final void sendWelcomeBackMsg(int officialUid) {
        if (officialUid != 0) {
            long chatId = officialUid & 0xffffffffL;
            String welcomeMsg = context.getString(R.string.official_welcome_back);
            YYMessage msg = YYMessage.parseFromText(welcomeMsg);
            msg.uid = officialUid;
            msg.chatId = chatId;
            msg.seq = (int) (System.currentTimeMillis());
            msg.direction = 1;
            msg.status = 8;
            msg.content = welcomeMsg;
            msg.time = System.currentTimeMillis();
            saveIncoming(msg, chatId);
        }
    }

    /**
     * Same pattern with the tip string; it is public and does not depend on the welcome flag.
     */
    public final void sendTipMsg(int officialUid) {
        if (officialUid != 0) {
            long chatId = officialUid & 0xffffffffL;
            String welcomeMsg = context.getString(R.string.official_tip);
            YYMessage msg = YYMessage.parseFromText(welcomeMsg);
            msg.uid = officialUid;
            msg.chatId = chatId;
            msg.seq = (int) (System.currentTimeMillis());
            msg.direction = 1;
            msg.status = 8;
            msg.content = welcomeMsg;
            msg.time = System.currentTimeMillis();
            saveIncoming(msg, chatId);
        }
    }
}
