/*
 * Persists myPhone, phoneSet and lastSyncTime as a Java-serialized copy of itself in the private
 * file "contacts.dat". The constructor loads that file into a temporary instance and copies its
 * three fields over. save writes the current instance back. clear resets memory only, so the reset
 * persists only after a later save.
 */
package com.yy.iheima.contacts;

import android.content.Context;
import android.text.TextUtils;

import com.yy.sdk.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashSet;

public class SyncRecord implements Serializable {
    private static final long serialVersionUID = 1;
    /**
     * Transient, so the Context is not serialized; the loaded copy has a null context, and only
     * its three data fields are copied into this instance.
     */
    private transient Context context_;
    public String myPhone;
    public HashSet phoneSet;
    public long lastSyncTime;

    public SyncRecord(Context context) {
        this.context_ = context;
        try {
            FileInputStream instr = this.context_.openFileInput("contacts.dat");
            byte[] buffer;
            try {
                // The buffer is sized from the file length and read in one call, then deserialized
                // from memory.
                buffer = new byte[((int) new File(this.context_.getFilesDir(), "contacts.dat").length())];
                instr.read(buffer);
            } finally {
                instr.close();
            }
            ByteArrayInputStream bin = new ByteArrayInputStream(buffer);
            ObjectInputStream oin = new ObjectInputStream(bin);
            SyncRecord temp = (SyncRecord) oin.readObject();
            this.myPhone = temp.myPhone;
            this.phoneSet = temp.phoneSet;
            this.lastSyncTime = temp.lastSyncTime;
            oin.close();
            bin.close();
        } catch (IOException e) {
            Logger.debug("yysdk-svc", "SyncRecord not found when loading");
        } catch (ClassNotFoundException e) {
            Logger.debug("yysdk-svc", "SyncRecord class error when loading");
        }
    }

    public final boolean isValid() {
        // Valid only when lastSyncTime is nonzero and myPhone is non-empty; a record with a phone
        // but lastSyncTime 0 is invalid.
        return (this.lastSyncTime == 0 || TextUtils.isEmpty(this.myPhone)) ? false : true;
    }

    public final void clear() {
        this.myPhone = null;
        this.phoneSet = null;
        this.lastSyncTime = 0;
    }

    /**
     * Serializes to memory first, then overwrites the file in private mode. IO failures are only
     * logged.
     */
    public final void save() {
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            ObjectOutputStream oout = new ObjectOutputStream(bout);
            // Writes the whole object graph including phoneSet; context_ is skipped because it is
            // transient.
            oout.writeObject(this);
            byte[] buffer = bout.toByteArray();
            oout.close();
            bout.close();
            FileOutputStream outstr = this.context_.openFileOutput("contacts.dat", Context.MODE_PRIVATE);
            try {
                outstr.write(buffer);
            } finally {
                outstr.close();
            }
        } catch (IOException e) {
            Logger.debug("yysdk-svc", "SyncRecord not found when saving");
        }
    }
}
