/*
 * Fronts the messaging module. The constructor builds the chat, group, send, upload and
 * official-message helpers, each holding this manager, and wires one VoiceMessageSaver as the
 * interceptor into the three readers. Most public calls delegate to a single helper, and every
 * upload is passed the session cookie from UserConfig. The manager also keeps state the helpers
 * read back: the open chat id, which decides message status and notifications; the last call seq;
 * and a pending message that scheduleNotify and NotifyTask hand over under pendingLock.
 */
package com.yy.sdk.module.message;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.util.Pair;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.MessageHistoryDao;
import com.yy.iheima.datatypes.YYExchangeMessage;
import com.yy.iheima.datatypes.YYMediaMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.iheima.datatypes.YYVideoMessage;
import com.yy.iheima.datatypes.YYVoiceMessage;
import com.yy.iheima.util.Logger;
import com.yy.sdk.config.UserConfig;
import com.yy.sdk.module.exchange.ExchangeListener;
import com.yy.sdk.module.group.GroupManagerImpl;
import com.yy.sdk.offline.OfflineDataDispatcher;
import com.yy.sdk.offline.OfflineUriHandler;
import com.yy.sdk.protocol.ProtocolSink;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.util.HandlerThreads;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class MessageManager extends MsgManagerStub {
    /**
     * Id of the chat on screen, or 0 after leaveChat; readers compare it with each message's
     * chatId.
     */
    private long currentChatId;
    /**
     * Seq of the last call session; MessageReader skips a missed-call record whose seq equals it.
     */
    private int callSeq;
    Context context;
    UserConfig config;
    ChatMsgHandler offlineHandler;
    GroupMsgReader pushManager;
    private MessageSender seqAllocator;
    private MediaUploader mediaSender;
    private OfficialMsgManager sessionQueue;
    private MessageInterceptor interceptor;
    private OfflineUriHandler offlineListener;
    private ProtocolMessageListener protocolListener;
    /**
     * Guarded by pendingLock; written by scheduleNotify and cleared by NotifyTask.
     */
    YYMessage pendingNotifyMessage;
    Object pendingLock;
    private Runnable notifyTask;

    public MessageManager(Context ctx, ProtocolSink protocol, OfflineDataDispatcher offlineHandler, UserConfig config, GroupManagerImpl groupManager) {
        this.callSeq = 0;
        this.pendingNotifyMessage = null;
        this.pendingLock = new Object();
        this.notifyTask = new NotifyTask(this);
        this.context = ctx;
        this.config = config;
        this.offlineHandler = new ChatMsgHandler(ctx, protocol, offlineHandler, config, this);
        this.pushManager = new GroupMsgReader(ctx, protocol, offlineHandler, config, groupManager, this);
        this.seqAllocator = new MessageSender(ctx, protocol, config, this);
        this.mediaSender = new MediaUploader(ctx, this);
        this.sessionQueue = new OfficialMsgManager(ctx, protocol, config, this);
        this.interceptor = new VoiceMessageSaver(this);
        // The same VoiceMessageSaver instance is shared by the chat, group and official readers.
        this.offlineHandler.setInterceptor(this.interceptor);
        this.pushManager.setInterceptor(this.interceptor);
        this.sessionQueue.setInterceptor(this.interceptor);
        this.offlineListener = new OfflineDataListener(this);
        this.protocolListener = new ProtocolMessageForwarder(this);
    }

    public final void registerListener(SignalMsgHandler listener) {
        this.pushManager.enqueueMessage(listener);
    }

    public final void setExchangeListener(ExchangeListener listener) {
        if (this.offlineHandler != null) {
            this.offlineHandler.setExchange(listener);
        }
    }

    public final OfflineUriHandler getOfflineListener() {
        return this.offlineListener;
    }

    public final ProtocolMessageListener getProtocolListener() {
        return this.protocolListener;
    }

    public final long getCurrentChatId() {
        return this.currentChatId;
    }

    @Override
    public final void enterChat(long chatId) {
        // The id is stored even when it is invalid. Only a valid id updates the group reader's
        // last time and drops pending notifications for that chat.
        this.currentChatId = chatId;
        if (ChatUtils.isValidChatId(chatId)) {
            this.pushManager.updateLastTime(chatId);
            NotificationHelper.removePending(chatId);
        }
    }

    @Override
    public final void leaveChat(long chatId) {
        // Ignores its argument and always resets to 0, even if another chat was entered since.
        this.currentChatId = 0;
    }

    @Override
    public final long sendMessage(YYMessage message) {
        return this.seqAllocator.sendMessage(message);
    }

    /**
     * Takes the same path as resendMessage: both hand the message to MessageSender.postSend rather
     * than sendMessage.
     */
    public final void storeMessage(YYMessage message) {
        this.seqAllocator.postSend(message);
    }

    @Override
    public final void resendMessage(YYMessage message) {
        this.seqAllocator.postSend(message);
    }

    /**
     * The row is inserted first, with seq 0 and status 10, because the seq pair is allocated from
     * the new row id. The allocated seq and prevSeq are then written back with a second update.
     * Either provider exception returns -1 instead of an id.
     */
    public final long insertMediaMessage(YYMediaMessage message) {
        message.seq = 0;
        message.status = (short) 10;
        try {
            long id = MessageHistoryDao.insertNewMessageIntoChat(this.context, message, message.chatId);
            Pair seqs = this.seqAllocator.allocateSeqPair(message.chatId, id);
            message.seq = ((Integer) seqs.first).intValue();
            message.prevSeq = ((Integer) seqs.second).intValue();
            MessageHistoryDao.updateMessage(this.context, message);
            return id;
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public final long sendPicture(YYPictureMessage message, FileMsgListener listener) {
        return this.mediaSender.sendPicture(this.config.getCookie(), message, listener, false);
    }

    @Override
    public final void resendPicture(YYPictureMessage message, FileMsgListener listener) {
        this.mediaSender.sendPicture(this.config.getCookie(), message, listener, true);
    }

    @Override
    public final long sendVoice(YYVoiceMessage message, FileMsgListener listener) {
        // Voice uploads are tagged audio/AMR and video uploads video/3gpp; pictures use the
        // untyped upload.
        return this.mediaSender.sendMedia(this.config.getCookie(), message, "audio/AMR", listener, false);
    }

    @Override
    public final void resendVoice(YYVoiceMessage message, FileMsgListener listener) {
        this.mediaSender.sendMedia(this.config.getCookie(), message, "audio/AMR", listener, true);
    }

    @Override
    public final long sendVideo(YYVideoMessage message, FileMsgListener listener) {
        return this.mediaSender.sendMedia(this.config.getCookie(), message, "video/3gpp", listener, false);
    }

    @Override
    public final void resendVideo(YYVideoMessage message, FileMsgListener listener) {
        this.mediaSender.sendMedia(this.config.getCookie(), message, "video/3gpp", listener, true);
    }

    @Override
    public final void sendExchange(int[] uids, YYExchangeMessage message, FileMsgListener listener) {
        this.mediaSender.sendExchange(this.config.getCookie(), uids, message, listener);
    }

    @Override
    public final void syncOfficialMessages(int[] uids, boolean reset) {
        // A null or empty uid array does nothing, not even the welcome reset.
        if (uids != null && uids.length != 0) {
            List data = new ArrayList();
            for (int i = 0; i < uids.length; i++) {
                data.add(Integer.valueOf(uids[i]));
            }
            // With reset set, the welcome is scheduled before the given uids are synced.
            if (reset) {
                this.sessionQueue.scheduleWelcome();
            }
            this.sessionQueue.syncOfficialMsg(data);
        }
    }

    public final void setSendPaused(boolean paused) {
        this.sessionQueue.setFirstRegist(paused);
    }

    public final boolean isQueueEmpty() {
        return this.sessionQueue.isFirstRegist();
    }

    public final void flushQueue() {
        this.sessionQueue.sendUpdateLanguageType();
    }

    @Override
    public final void sendTipMessage(int uid) {
        this.sessionQueue.sendTipMsg(uid);
    }

    /**
     * Clears pending sends, refreshes the chat handler's registration, and resets the group reader
     * and the official queue. The open chat id, call seq and pending notification are left as they
     * are.
     */
    public final void stopAll() {
        this.seqAllocator.clearPending();
        this.offlineHandler.refreshRegistration();
        this.pushManager.reset();
        this.sessionQueue.clear();
    }

    // Keeps the newest pending message and debounces the notification by 500 ms.
    public final void scheduleNotify(YYMessage message) {
        // The strict < means a message with the same time as the pending one does not replace it.
        // For example, if the pending message has time 100, later messages at 90 and at 100 both
        // leave it in place.
        synchronized (this.pendingLock) {
            if (this.pendingNotifyMessage == null || (this.pendingNotifyMessage != null && this.pendingNotifyMessage.time < message.time)) {
                this.pendingNotifyMessage = message;
            }
        }
        Logger.verbose("yymeet-message", "scheduleSendNotifyMsgTimer");
        // Removing before posting restarts the 500 ms wait on each call, so a burst of messages
        // gives one NotifyTask run 500 ms after the last of them. The post happens outside the
        // lock.
        HandlerThreads.getReqHandler().removeCallbacks(this.notifyTask);
        HandlerThreads.getReqHandler().postDelayed(this.notifyTask, 500);
    }

    public final void resumePush() {
        this.pushManager.cache.waitFetchGroupOfflineMsg();
    }

    /**
     * The groups waiting for their offline messages: resumePush puts every stored group there, and
     * the batch query's answer replaces them with the groups that have new messages. Each leaves
     * when its offline fetch ends, or after 20 timer ticks with a missed-message request.
     */
    public final void clearNewMessageGroups() {
        this.pushManager.cache.offlineTimerMap.clear();
    }

    /**
     * Each gid is mapped to 0, which resets a group already present. offlineRunnable is then
     * removed and reposted 1000 ms later, so repeated calls collapse into one run.
     */
    public final void addNewMessageGroups(HashSet<Long> gids) {
        GroupMsgCache cache = this.pushManager.cache;
        for (Long gid : gids) {
            cache.offlineTimerMap.put(gid, Integer.valueOf(0));
        }
        HandlerThreads.getReqHandler().removeCallbacks(cache.offlineRunnable);
        HandlerThreads.getReqHandler().postDelayed(cache.offlineRunnable, 1000L);
    }

    public final int getCallSeq() {
        return this.callSeq;
    }

    public final void setCallSeq(int callSeq) {
        this.callSeq = callSeq;
    }

    public final boolean isSyncExpired() {
        return this.sessionQueue.isSyncExpired();
    }
}
