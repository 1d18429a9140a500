/*
 * Handles the outcome of uploading a picture message. Progress goes to the listener with code 4. A
 * success counts only when the response parses into a pair whose two urls are both non-empty; the
 * message then gets status 1 and both urls, and is stored through the message manager. Any other
 * success, and codes 2 and 3, set status 11 and update the history row. Afterwards the listener,
 * if present, is told the final code.
 */
package com.yy.sdk.module.message;

import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.yy.iheima.content.MessageHistoryDao;
import com.yy.iheima.content.db.InvalidDataException;
import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.iheima.util.ImageUploader;
import com.yy.iheima.util.UploadListener;
import com.yy.sdk.util.Logger;

final class PictureUploadCallback implements UploadListener {
    final MediaUploader outer;
    final YYPictureMessage message;
    final FileMsgListener listener;

    PictureUploadCallback(MediaUploader outer, YYPictureMessage message, FileMsgListener listener) {
        this.outer = outer;
        this.message = message;
        this.listener = listener;
    }

    @Override // com.yy.iheima.util.UploadListener
    public final void onProgress(int state, int percent) {
        Logger.debug("yysdk-msg", "http upload ing msg.taskid:" + this.message.taskId);
        try {
            if (this.listener != null) {
                this.listener.onFileMessage(0, 4, state, percent);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override // com.yy.iheima.util.UploadListener
    public final void onResult(int status, String desc) {
        switch (status) {
            case 1:
                Pair<String, String> urlPair = ImageUploader.parseUrlPair(desc);
                // A null pair, or either url empty, sends the result down the failure path.
                if (urlPair != null && !TextUtils.isEmpty((CharSequence) urlPair.first) && !TextUtils.isEmpty((CharSequence) urlPair.second)) {
                    this.message.status = 1;
                    this.message.setUrls(urlPair.first, urlPair.second);
                    this.outer.messageManager.storeMessage(this.message);
                    break;
                }
                // a success without usable urls is handled as a failure
                status = 2;
            case 2:
            case 3:
                this.message.status = 11;
                Logger.debug("yysdk-msg", "upload file file failure, msg.taskid:" + this.message.taskId);
                Log.e("mark", "processOutMsg UPLOAD_FAIL msgId:" + this.message.id);
                try {
                    // If this write throws any of the three exceptions, it is printed and the
                    // listener is still notified.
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
        try {
            if (this.listener != null) {
                this.listener.onFileMessage(0, status, 0L, 0L);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
