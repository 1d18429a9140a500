/*
 * Posts and cancels the app's system notifications, driven by settings kept in static fields that
 * the setters change. notifyMissCall decides whether a missed call is shown by checking
 * notifyEnabled, night mute and the chat's new_msg_notify column. It then builds the text from a
 * group name or contact and posts it under id 1002, with sound, lights and vibration chosen from
 * the flags. notifyMissCallById first loads the call record by row id. The resume-call
 * notification uses id 1003 and the new-photo notification uses id 1004.
 */
package com.yy.sdk.service;

import com.yy.mosaic.R;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.NotificationCompat;

import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.content.MessageHistoryDao;
import com.yy.iheima.content.GroupDBUtils;
import com.yy.iheima.contacts.ContactStruct;
import com.yy.iheima.datatypes.YYCallRecord;
import com.yy.iheima.datatypes.YYChat;
import com.yy.iheima.datatypes.YYExchangeMessage;
import com.yy.iheima.util.Logger;
import com.yy.mosaic.content.ChatProvider;
import com.yy.mosaic.content.HistoryProvider;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;

public final class NotificationHelper {
    private static boolean alertEnabled;
    private static boolean nightMuteEnabled;
    /**
     * When true, miss-call notifications get DEFAULT_LIGHTS (4) in their defaults and a lights
     * call.
     */
    private static boolean persistent;
    /**
     * Keyed by Long seq, as removePending shows. Changing notify, ring or group ring clears
     * it; the other setters leave it as is.
     */
    private static HashMap pendingNotifications = new HashMap();
    /**
     * Master switch for notifyMissCall; while false nothing is posted or cancelled there.
     */
    private static boolean notifyEnabled;
    /**
     * Adds DEFAULT_SOUND (1) for one-to-one missed calls; group calls also need ringGroupEnabled.
     */
    private static boolean ringEnabled;
    private static boolean ringGroupEnabled;
    /**
     * Gives one-to-one missed calls the static vibrate pattern; group calls also need
     * vibrateGroupEnabled.
     */
    private static boolean vibrateEnabled;
    private static boolean vibrateGroupEnabled;
    /**
     * In Android's pattern format the first value is a delay and the next an on-time: wait 100 ms,
     * then vibrate for 200 ms.
     */
    private static final long[] vibratePattern = new long[]{100, 200};

    public static void setNotifyEnabled(boolean enabled) {
        notifyEnabled = enabled;
        pendingNotifications.clear();
    }

    public static void setRingEnabled(boolean enabled) {
        ringEnabled = enabled;
        pendingNotifications.clear();
    }

    public static void setRingGroupEnabled(boolean enabled) {
        ringGroupEnabled = enabled;
        pendingNotifications.clear();
    }

    public static void setVibrateEnabled(boolean enabled) {
        vibrateEnabled = enabled;
    }

    public static void setVibrateGroupEnabled(boolean enabled) {
        vibrateGroupEnabled = enabled;
    }

    public static void setPersistent(boolean enabled) {
        persistent = enabled;
    }

    public static void setAlertEnabled(boolean enabled) {
        alertEnabled = enabled;
    }

    public static void setNightMuteEnabled(boolean enabled) {
        nightMuteEnabled = enabled;
    }

    public static void cancelNotification(Context ctx, int notificationId) {
        // Exceptions from cancel itself are swallowed.
        NotificationManager mgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            mgr.cancel(notificationId);
        } catch (Exception e) {
        }
    }

    /**
     * Unlike cancelNotification, this has no try, so exceptions from cancelAll reach the caller.
     */
    public static void cancelAllNotifications(Context ctx) {
        ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /**
     * Removing a seq that has no entry does nothing.
     */
    public static void removePending(long seq) {
        pendingNotifications.remove(Long.valueOf(seq));
    }

    public static void notifyMissCall(Context ctx, YYCallRecord msg) {
        // This local shadows the static pattern and stays null unless vibration applies, so
        // setVibrate(null) later sets no custom pattern.
        long[] vibratePattern = null;
        Logger.verbose("yymeet-biz", "notifyNewMissCall notify:" + notifyEnabled + ", ring:" + ringEnabled + ", vibrate:" + vibrateEnabled + ", chatId=" + msg.chatId + ", seq=" + msg.seq);
        // Continues only when notifyEnabled is true; when it is false the method just logs.
        if (!(false | (!notifyEnabled))) {
            boolean shouldNotify;
            boolean z;
            // Calendar.get(11) is HOUR_OF_DAY, so with night mute on, calls from 00:00 to 06:59
            // local time post nothing. For example, hour 6 sets shouldNotify true and the method
            // stops, while hour 7 goes on. Here a true shouldNotify means skip.
            if (nightMuteEnabled) {
                int hour = Calendar.getInstance().get(11);
                if (hour < 7 && hour >= 0) {
                    z = true;
                    shouldNotify = false | z;
                } else {
                    z = false;
                    shouldNotify = false | z;
                }
            } else {
                z = false;
                shouldNotify = false | z;
            }
            if (!shouldNotify) {
                long chatId = msg.chatId;
                // A nonzero new_msg_notify suppresses the notification. A value of 0, a chat with
                // no row, or a null cursor lets it go ahead, because noNotification starts true
                // and becomes false only for a nonzero column.
                Cursor c = ctx.getContentResolver().query(ChatProvider.CHATS_URI, new String[]{"new_msg_notify"}, "chat_id=\"" + chatId + "\"", null, null);
                boolean noNotification = true;
                if (c != null) {
                    noNotification = true;
                    if (c.moveToFirst()) {
                        if (c.getInt(c.getColumnIndex("new_msg_notify")) == 0) {
                            noNotification = true;
                        } else {
                            noNotification = false;
                        }
                    }
                }
                if (c != null) {
                    c.close();
                }
                shouldNotify |= !noNotification;
                if (!shouldNotify) {
                    HashSet chatIds = new HashSet();
                    // The returned count is used as the number of unread missed calls. Zero or
                    // less clears any posted 1002 notification instead of posting a new one.
                    int unReadMissCallNum = CallRecordUtils.loadChatIds(ctx, chatIds);
                    if (unReadMissCallNum <= 0) {
                        Logger.verbose("yymeet-biz", "notifyNewMissCall unReadMissCallNum <= 0");
                        cancelNotification(ctx, 1002);
                    } else {
                        String body;
                        // Group calls get a group name; other calls use the caller's contact name,
                        // or the unread count if the contact is unknown.
                        if (ChatUtils.isValidChatId(msg.chatId)) {
                            String chatName;
                            // chatId is narrowed to int here, which keeps only its low 32 bits.
                            chatName = GroupDBUtils.getGroupName(ctx, (int) msg.chatId);
                            // If the group table has no name, the name is taken from the chat row.
                            // If that is also missing or empty, the default name is built from the
                            // member count, for example 3 members formatted into
                            // group_default_name.
                            if (chatName == null || chatName.isEmpty()) {
                                chatId = msg.chatId;
                                c = ctx.getContentResolver().query(ContentUris.withAppendedId(ChatProvider.CHAT_ITEM_URI, chatId), null, null, null, null);
                                YYChat chat = null;
                                if (c != null && c.moveToFirst()) {
                                    chat = ChatUtils.fromCursor(c);
                                }
                                if (c != null) {
                                    c.close();
                                }
                                if (chat == null) {
                                    chatName = null;
                                } else {
                                    chatName = chat.chatName;
                                }
                            }
                            if (chatName != null && !chatName.isEmpty()) {
                                if (GroupDBUtils.isUgName(chatName)) {
                                    chatName = GroupDBUtils.getDisplayName(ctx, chatName);
                                }
                            } else {
                                int memberCount = GroupDBUtils.getGroupUids(ctx, (int) msg.chatId).size();
                                chatName = ctx.getString(R.string.group_default_name, Integer.valueOf(memberCount));
                            }
                            body = ctx.getString(R.string.missed_group_call_from, chatName);
                        } else {
                            ContactStruct contactStruct = ContactDao.getContact(ctx, msg.uid);
                            if (contactStruct == null) {
                                body = ctx.getString(R.string.missed_call_count, Integer.valueOf(unReadMissCallNum));
                            } else {
                                body = ctx.getString(R.string.missed_call_from, contactStruct.name);
                            }
                        }
                        String title = ctx.getString(R.string.missed_call_title);
                        CharSequence contentText = body;
                        // With more than one unread call, the content line shows the count, for
                        // example 3, while the ticker keeps the per-caller body.
                        if (unReadMissCallNum > 1) {
                            contentText = ctx.getString(R.string.missed_call_count, Integer.valueOf(unReadMissCallNum));
                        }
                        // Notification defaults bits: 4 is DEFAULT_LIGHTS and 1 is DEFAULT_SOUND.
                        // A persistent setting plus ring on a one-to-one call gives 4 | 1 = 5.
                        int flags = persistent ? 4 : 0;
                        if (ringEnabled) {
                            if (!ChatUtils.isValidChatId(msg.chatId) || ringGroupEnabled) {
                                flags |= 1;
                            }
                        }
                        long[] vibrate = vibratePattern;
                        if (vibrateEnabled) {
                            if (!ChatUtils.isValidChatId(msg.chatId) || vibrateGroupEnabled) {
                                vibrate = NotificationHelper.vibratePattern;
                            }
                        }
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx).setSmallIcon(R.drawable.notification_icon).setTicker(body).setContentTitle(title).setContentText(contentText).setDefaults(flags).setVibrate(vibrate);
                        Logger.verbose("yymeet-biz", "notifyNewMissCall chatId=" + msg.chatId + ", seq=" + msg.seq);
                        Intent target = new Intent("com.yy.mosaic.TABS");
                        target.putExtra("tab", "keypad");
                        // FLAG_ACTIVITY_CLEAR_TOP with FLAG_ACTIVITY_SINGLE_TOP reuses an existing
                        // tabs activity rather than stacking another.
                        target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        target.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        builder.setContentIntent(PendingIntent.getActivity(ctx, 0, target, 1207959552));
                        // c(): a priority setter whose constant was lost; r7's builder has none.
                        if (persistent) {
                            builder.setLights(0xff00ff00, 300, 1000); // DEFAULT_LIGHTS (bit 4) overrides the values
                        }
                        Logger.verbose("yymeet-biz", "ticker:" + body + ", title:" + title + ", text:" + contentText);
                        NotificationManager mgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                        // Cancelling 1002 first removes the earlier miss-call notification, so
                        // this one is posted fresh rather than replacing it in place.
                        mgr.cancel(1002);
                        mgr.notify(1002, builder.getNotification());
                    }
                }
            }
        }
    }

    /**
     * seq is the call-log row _id. Returns true whenever a row was found and passed to
     * notifyMissCall, even if that call then posts nothing; returns false for no row or a null
     * cursor.
     */
    public static boolean notifyMissCallById(Context ctx, long seq) {
        YYCallRecord s = null;
        // The id is bound as a selection argument rather than written into the selection string.
        Cursor c = ctx.getContentResolver().query(HistoryProvider.CALL_RECORDS_URI, null, "_id = ?", new String[]{String.valueOf(seq)}, null);
        if (c != null) {
            if (c.moveToFirst()) {
                s = CallRecordUtils.fromCursor(c);
            }
            c.close();
        }
        if (s != null) {
            notifyMissCall(ctx, s);
            return true;
        }
        return false;
    }

    /**
     * Posted under 1003 without cancelling first, so a repeat call replaces it in place. The
     * notifyEnabled, night-mute and ring settings are not consulted.
     */
    public static void showResumeCallNotification(Context ctx) {
        String title = ctx.getString(R.string.resume_call_title);
        String text = ctx.getString(R.string.resume_call_text);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx).setSmallIcon(R.drawable.notification_icon).setContentTitle(title).setTicker(title).setContentText(text);
        Intent resultIntent = new Intent("com.yy.mosaic.OPEN_P2P_CHAT");
        resultIntent.putExtra("extra_resume_call", true);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mBuilder.setContentIntent(PendingIntent.getActivity(ctx, 0, resultIntent, 0));
        // Ongoing, so the user cannot swipe it away; it stays until id 1003 is cancelled, for
        // example through cancelNotification.
        mBuilder.setOngoing(true);
        ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1003, mBuilder.getNotification());
    }

    @SuppressLint({"DefaultLocale"})
    public static void notifyNewPhoto(Context ctx, YYExchangeMessage pushMsg) {
        // A null message or a history count of 0 posts nothing and leaves any existing 1004
        // notification in place.
        if (pushMsg != null) {
            int photoCount = MessageHistoryDao.getHistoryCount(ctx);
            if (photoCount != 0) {
                String contentText = String.format("朋友给你发来%d张照片", new Object[]{Integer.valueOf(photoCount)});
                // Always uses the static vibrate pattern, regardless of vibrateEnabled, notifyEnabled
                // or night mute.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx).setSmallIcon(R.drawable.notification_icon).setTicker("朋友给你发来照片").setContentTitle("换图").setContentText(contentText).setDefaults(1).setVibrate(vibratePattern);
                Intent target = new Intent("com.yy.mosaic.MsgCenter");
                target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                target.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                target.addCategory("android.intent.category.DEFAULT");
                mBuilder.setContentIntent(PendingIntent.getActivity(ctx, 0, target, 1207959552));
                // c(): a priority setter whose constant was lost; r7's builder has none.
                NotificationManager mgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                // Cancelling first means each new photo posts a fresh notification whose text
                // carries the current count.
                mgr.cancel(1004);
                mgr.notify(1004, mBuilder.getNotification());
            }
        }
    }
}
