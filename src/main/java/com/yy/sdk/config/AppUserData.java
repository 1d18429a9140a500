/*
 * Keeps the app-level user profile and privacy switches, and stores them in the app-private file
 * appuser.dat as an encrypted, Java-serialized copy of this object. The constructor applies
 * defaults, then reads, decrypts and deserializes that file and copies each field from the copy
 * into itself. save reverses that path and overwrites the file, and resetToDefaults clears the
 * fields and saves at once. Setters and public fields change memory only, so callers must call
 * save for a change to survive a restart.
 */
package com.yy.sdk.config;

import android.content.Context;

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

public class AppUserData implements Serializable {
    /**
     * Must equal the value stored in appuser.dat; a mismatch makes readObject throw
     * InvalidClassException, an IOException, so loading logs it and keeps the defaults.
     */
    private static final long serialVersionUID = 2L;
    public int bindStatus = 0;
    public boolean canRecommendFriend;
    public boolean canSearchMeById;
    public boolean canSearchMeByPhone;
    public boolean canSeeMyPhone;
    public int configVersion = 0;
    /**
     * Transient, so serialization skips it; a copy read back from the file has a null context and
     * serves only as a source of field values.
     */
    private transient Context context;
    public long curPhoneOnSvr;
    public String email;
    public String gender;
    public String huanjuId;
    public boolean isNeedBuddyCheck = false;
    private long curPhoneNo;
    public String nickName;
    public long phoneNo;
    public String url;
    public boolean syncContact = false;

    public AppUserData(Context context) {
        // These four switches default to true and stay true when no file exists, the read fails or
        // decryption returns null.
        this.canSearchMeByPhone = true;
        this.canSearchMeById = true;
        this.canRecommendFriend = true;
        this.canSeeMyPhone = true;
        this.context = context;
        try {
            // With no file yet this throws FileNotFoundException, which is caught below, leaving
            // every field at its default.
            FileInputStream in = this.context.openFileInput("appuser.dat");
            File dataFile = new File(this.context.getFilesDir(), "appuser.dat");
            int len = (int) dataFile.length();
            byte[] buffer = new byte[len];
            try {
                in.read(buffer);
            } finally {
                in.close();
            }
            byte[] decrypted = UserDataCipher.decrypt(this.context, buffer);
            // Undecryptable data is deleted so later loads do not fail on it again; the next save
            // writes a fresh file.
            if (decrypted == null) {
                Logger.error("yysdk-svc", "## AppUserData data decrypt failed, remove.");
                this.context.deleteFile("appuser.dat");
                return;
            }
            ByteArrayInputStream bi = new ByteArrayInputStream(decrypted);
            ObjectInputStream oi = new ObjectInputStream(bi);
            // Deserialization does not run this constructor, so reading the copy does not reopen
            // the file.
            AppUserData data = (AppUserData) oi.readObject();
            // Fields are copied one by one because this instance must keep its own context; a
            // field added to the class must also be copied here or it will not load.
            this.configVersion = data.configVersion;
            this.phoneNo = data.phoneNo;
            this.huanjuId = data.huanjuId;
            this.nickName = data.nickName;
            this.email = data.email;
            this.gender = data.gender;
            this.bindStatus = data.bindStatus;
            this.isNeedBuddyCheck = data.isNeedBuddyCheck;
            this.canSearchMeByPhone = data.canSearchMeByPhone;
            this.canSearchMeById = data.canSearchMeById;
            this.canRecommendFriend = data.canRecommendFriend;
            this.canSeeMyPhone = data.canSeeMyPhone;
            this.curPhoneNo = data.curPhoneNo;
            this.curPhoneOnSvr = data.curPhoneOnSvr;
            this.url = data.url;
            this.syncContact = data.syncContact;
            // Stored data whose configVersion is not 1 has canSeeMyPhone forced to true and its
            // version raised to 1. For example, version 0 with canSeeMyPhone false loads as
            // version 1 with true, and the change stays in memory until save runs.
            if (!(data == null || data.configVersion == 1)) {
                this.canSeeMyPhone = true;
                this.configVersion = 1;
            }
            oi.close();
            bi.close();
        } catch (IOException e) {
            Logger.debug("yysdk-svc", "AppUserData not found when loading");
        } catch (ClassNotFoundException e) {
            Logger.debug("yysdk-svc", "AppUserData class error when loading");
        }
    }

    public final long getCurPhoneNo() {
        return this.curPhoneNo;
    }

    /**
     * Updates memory only; nothing is written until save is called.
     */
    public final void setCurPhoneNo(long n) {
        this.curPhoneNo = n;
        Logger.error("yysdk-app", "## AppUserData cur phone updated(explicitly) to:" + this.curPhoneNo);
    }

    /**
     * configVersion is set to 1 so the next load does not apply the upgrade that forces
     * canSeeMyPhone to true.
     */
    public final void resetToDefaults() {
        this.configVersion = 1;
        this.phoneNo = 0;
        this.huanjuId = null;
        this.nickName = null;
        this.email = null;
        this.gender = null;
        this.bindStatus = 0;
        this.isNeedBuddyCheck = false;
        this.canSearchMeByPhone = true;
        this.canSearchMeById = true;
        this.canRecommendFriend = true;
        this.canSeeMyPhone = true;
        this.curPhoneNo = 0;
        this.curPhoneOnSvr = 0;
        this.url = null;
        this.syncContact = false;
        save();
    }

    @Override
    public String toString() {
        StringBuilder data = new StringBuilder();
        data.append("[appUser phone:").append(this.phoneNo);
        data.append(",huanjuId:").append(this.huanjuId);
        data.append(",nickName:").append(this.nickName);
        data.append(",email:").append(this.email);
        data.append(",bindStatus:").append(this.bindStatus);
        data.append(",isNeedBuddyCheck:").append(this.isNeedBuddyCheck);
        data.append(",canSearchMeByPhone:").append(this.canSearchMeByPhone);
        data.append(",canSearchMeById:").append(this.canSearchMeById);
        data.append(",canRecommendFriend").append(this.canRecommendFriend);
        data.append(",canSeeMyPhone:").append(this.canSeeMyPhone);
        data.append(",curPhoneNo:").append(this.curPhoneNo);
        data.append(",curPhoneOnSvr:").append(this.curPhoneOnSvr);
        data.append(",url").append(this.url);
        data.append(",syncContact:").append(this.syncContact);
        data.append(",configVer:").append(this.configVersion);
        data.append("]");
        return data.toString();
    }

    /**
     * Serializes this object, encrypts the bytes and replaces appuser.dat. If encryption returns
     * null the old file stays unchanged, and IOExceptions are logged and swallowed, so callers get
     * no signal of failure.
     */
    public final void save() {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            // Every non-transient field must be serializable; adding one that is not makes this
            // throw NotSerializableException, an IOException that the catch below only logs.
            oo.writeObject(this);
            byte[] buffer = bo.toByteArray();
            oo.close();
            bo.close();
            byte[] encrypted = UserDataCipher.encrypt(this.context, buffer);
            if (encrypted == null) {
                Logger.error("yysdk-svc", "## app user data encrypt failed.");
                return;
            }
            // MODE_PRIVATE replaces the file rather than appending to it.
            FileOutputStream out = this.context.openFileOutput("appuser.dat", Context.MODE_PRIVATE);
            try {
                out.write(encrypted);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Logger.debug("yysdk-svc", "AppUserData not found when saving");
        }
    }
}
