/*
 * Serves as the shared MessageInterceptor. For a message whose content detectType reports as 2, it
 * resolves an r_voice folder under the app cache directory and names the file after the MD5 of
 * message.path, so the same path always maps to the same local file. It then starts
 * ImageUploader.downloadFile with the URL and MD5 parsed from the content; no download starts if
 * parsing fails.
 */
package com.yy.sdk.module.message;

import com.yy.iheima.datatypes.YYMessage;
import com.yy.iheima.datatypes.YYVoiceMessage;
import com.yy.iheima.util.FileUtils;
import com.yy.iheima.util.ImageUploader;
import com.yy.sdk.util.Md5Util;

import java.io.File;

// Downloads incoming voice messages into the r_voice cache; never consumes the message.
final class VoiceMessageSaver implements MessageInterceptor {
    final MessageManager manager;

    VoiceMessageSaver(MessageManager messageManager) {
        this.manager = messageManager;
    }

    @Override
    public final boolean intercept(YYMessage message) {
        this.manager.config.getCookie();
        if (YYMessage.detectType(message.content) == 2) {
            File r_dir = FileUtils.getCacheDirectory(this.manager.context);
            if (r_dir != null) {
                r_dir = new File(r_dir, "r_voice");
                if (!r_dir.exists()) {
                    r_dir.mkdirs();
                }
                // If mkdirs failed, or r_voice exists as a plain file, r_dir becomes null.
                if (!r_dir.exists() || !r_dir.isDirectory()) {
                    r_dir = null;
                }
            } else {
                r_dir = null;
            }
            File local = new File(r_dir, "msg_" + Md5Util.md5(message.path) + ".amr");
            YYVoiceMessage vm = (YYVoiceMessage) message;
            if (vm.parseContent(message.content)) {
                ImageUploader.downloadFile(this.manager.context, ((YYVoiceMessage) message).getUrl(), local, vm.getMd5());
            }
        }
        return false;
    }
}
