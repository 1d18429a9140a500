/*
 * Handles the outcome of uploading a media message's file. Progress is forwarded to the listener.
 * A success whose JSON body yields a url stores the message with that url, first saving an md5 of
 * the local file when the content is voice (type 2). A failure, or a success without a url, sets
 * status 11 and writes the message back through MessageHistoryDao. After any result, the listener,
 * if present, receives the final result code.
 */
package com.yy.sdk.module.message;

import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.yy.iheima.content.MessageHistoryDao;
import com.yy.iheima.content.db.InvalidDataException;
import com.yy.iheima.datatypes.YYMediaMessage;
import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYVoiceMessage;
import com.yy.iheima.util.ImageUploader;
import com.yy.iheima.util.UploadListener;
import com.yy.sdk.util.Logger;
import com.yy.sdk.util.Md5Util;

final class MediaUploadCallback implements UploadListener {
    final MediaUploader outer;
    final YYMediaMessage message;
    final FileMsgListener listener;

    MediaUploadCallback(MediaUploader outer, YYMediaMessage message, FileMsgListener listener) {
        this.outer = outer;
        this.message = message;
        this.listener = listener;
    }

    @Override // com.yy.iheima.util.UploadListener
    public final void onProgress(int state, int percent) {
        Logger.debug("yysdk-msg", "http upload ing msg.taskid:" + this.message.taskId);
        try {
            if (this.listener != null) {
                // Progress is reported with code 4, passing the upload state and percent in the
                // two long slots.
                this.listener.onFileMessage(0, 4, state, percent);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override // com.yy.iheima.util.UploadListener
    public final void onResult(int resultCode, String responseBody) {
        switch (resultCode) {
            case 1:
                String url = ImageUploader.getUrlFromJson(responseBody);
                if (!TextUtils.isEmpty(url)) {
                    this.message.status = 1;
                    if (YYMessage.detectType(this.message.content) == 2) {
                        // An empty md5 leaves the voice message's md5 as it was; the url is set
                        // either way.
                        String key = Md5Util.fileMd5(this.message.path);
                        if (!TextUtils.isEmpty(key)) {
                            ((YYVoiceMessage) this.message).setMd5(key);
                        }
                    }
                    this.message.setUrl(url);
                    this.outer.messageManager.storeMessage(this.message);
                    break;
                }
                // a success without a usable url is handled as a failure
                resultCode = 2;
            case 2:
            case 3:
                // Cases 2 and 3 fall through to default, so codes other than 1 to 3 change nothing
                // and only reach the listener.
                this.message.status = 11;
                Logger.debug("yysdk-msg", "upload file file failure, msg.taskid:" + this.message.taskId);
                Log.e("mark", "processOutMsg UPLOAD_FAIL msgId:" + this.message.id);
                try {
                    MessageHistoryDao.updateMessage(this.outer.context, this.message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (InvalidDataException e) {
                    e.printStackTrace();
                } catch (OperationApplicationException e) {
                    e.printStackTrace();
                }
            default:
                break;
        }
        // Runs after the switch for every code; after the fall-through from case 1, the listener
        // sees 2, not 1.
        try {
            if (this.listener != null) {
                this.listener.onFileMessage(0, resultCode, 0L, 0L);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
