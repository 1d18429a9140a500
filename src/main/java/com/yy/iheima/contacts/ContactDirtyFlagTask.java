/*
 * Marks contacts data dirty by making sure an empty "SYSCONTACT" file exists in the app files
 * directory; ContactChangeWatcher.clearDirtyFlags deletes it again.
 */
package com.yy.iheima.contacts;

import com.yy.iheima.util.Logger;

import java.io.File;
import java.io.IOException;

final class ContactDirtyFlagTask implements Runnable {
    final ContactChangeWatcher owner;

    private ContactDirtyFlagTask(ContactChangeWatcher owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; this constructor only opens the private one to the package.
     */
    ContactDirtyFlagTask(ContactChangeWatcher owner, byte b) {
        this(owner);
    }

    @Override
    public final void run() {
        Logger.debug("yymeet-contact", "set dirty flag file.");
        File file = new File(this.owner.context.getFilesDir(), "SYSCONTACT");
        // Only existence matters, so an existing file is left untouched and a creation failure is
        // only printed.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
