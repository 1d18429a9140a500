/*
 * Marks call-log data dirty by making sure an empty "SYSCALL" file exists in the app files
 * directory; ContactChangeWatcher.clearDirtyFlags deletes it again.
 */
package com.yy.iheima.contacts;

import com.yy.iheima.util.Logger;

import java.io.File;
import java.io.IOException;

final class CallLogDirtyFlagTask implements Runnable {
    final ContactChangeWatcher owner;

    private CallLogDirtyFlagTask(ContactChangeWatcher owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; this constructor only opens the private one to the package.
     */
    CallLogDirtyFlagTask(ContactChangeWatcher owner, byte b) {
        this(owner);
    }

    @Override
    public final void run() {
        Logger.debug("yymeet-contact", "set dirty flag for sys call");
        File file = new File(this.owner.context.getFilesDir(), "SYSCALL");
        // Only the file's existence matters, so an existing file is left alone and a creation
        // failure is only printed.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
