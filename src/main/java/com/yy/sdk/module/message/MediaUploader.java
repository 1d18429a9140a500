/*
 * Starts uploads for picture, voice, video and exchange messages through ImageUploader. Each
 * upload gets a callback object built from this uploader, the message and the caller's listener.
 * First sends store the message through MessageManager.insertMediaMessage to get its id, while
 * resends reuse message.id. parseUrls and applyUploadResult turn an upload answer into a copied
 * exchange message, which is sent via MessageManager.sendMessage.
 */
package com.yy.sdk.module.message;

import android.content.Context;

import com.yy.iheima.datatypes.YYExchangeMessage;
import com.yy.iheima.datatypes.YYMediaMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.iheima.util.ImageUploader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public final class MediaUploader {
    Context context;
    MessageManager messageManager;

    public MediaUploader(Context ctx, MessageManager messageManager) {
        this.context = ctx;
        this.messageManager = messageManager;
    }

    /**
     * On a first send this returns the new row id, or -1 if the insert failed; on a resend it
     * returns the existing id. The upload starts in every case.
     */
    public final long sendPicture(byte[] reqKey, YYPictureMessage message, FileMsgListener listener, boolean isResend) {
        long msgId = message.id;
        if (!isResend) {
            msgId = this.messageManager.insertMediaMessage(message);
        }
        ImageUploader.uploadImage(reqKey, this.context, message, new PictureUploadCallback(this, message, listener));
        return msgId;
    }

    public final long sendMedia(byte[] reqKey, YYMediaMessage message, String mimeType, FileMsgListener listener, boolean isResend) {
        long msgId = message.id;
        if (!isResend) {
            msgId = this.messageManager.insertMediaMessage(message);
        }
        ImageUploader.uploadImageWithType(reqKey, this.context, message, mimeType, new MediaUploadCallback(this, message, listener));
        return msgId;
    }

    /**
     * Nothing is inserted locally and no id is returned; the GroupSendCallback carries the uids
     * and the listener.
     */
    public final void sendExchange(byte[] reqKey, int[] uids, YYExchangeMessage message, FileMsgListener listener) {
        ImageUploader.uploadImagePair(reqKey, this.context, message.urlOri, message.urlThumbnail, new GroupSendCallback(this, listener, uids, message));
    }

    /**
     * Only ori_url and tn_url are read. A missing key yields an empty string from optString, while
     * text that isn't a JSON object yields null.
     */
    protected static Map parseUrls(String result) {
        try {
            org.json.JSONObject json = new org.json.JSONObject(result);
            Map ret = new HashMap();
            ret.put("ori_url", json.optString("ori_url"));
            ret.put("tn_url", json.optString("tn_url"));
            return ret;
        } catch (JSONException e) {
            return null;
        }
    }

    protected final void applyUploadResult(int chatId, YYExchangeMessage message, Map result) {
        YYExchangeMessage m = new YYExchangeMessage();
        // Works on a copy, so the caller's message keeps its old URLs and status.
        m.copyFrom(message);
        // Reads the int chatId as unsigned, e.g. -5 becomes 4294967291.
        m.chatId = ((long) chatId) & 4294967295L;
        m.status = (short) 1;
        m.urlOri = (String) result.get("ori_url");
        m.urlThumbnail = (String) result.get("tn_url");
        // Called after both URL fields are set, so the content is composed from the new values.
        m.composeContent();
        this.messageManager.sendMessage((YYMessage) m);
    }
}
