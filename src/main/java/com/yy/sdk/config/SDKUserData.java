/*
 * Holds the SDK's session and settings — uid, name, cookie, token, app credentials, a server
 * address list and notification switches — and stores them in the app-private file yyuser.dat as
 * an encrypted, Java-serialized copy of itself. The constructor loads that file and then pushes
 * the eight notification switches into NotificationHelper, so the helper starts from the stored
 * values. save writes the whole object back; logout clears the session fields and saves, while
 * clear resets everything and deletes the file without saving. load, save, clear and logout all
 * synchronize on this instance.
 */
package com.yy.sdk.config;

import android.content.Context;

import com.yy.sdk.proto.IpInfo;
import com.yy.sdk.service.NotificationHelper;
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
import java.util.Iterator;
import java.util.List;

public class SDKUserData implements Serializable {
    /**
     * Must match the value in yyuser.dat; a mismatch makes readObject throw InvalidClassException,
     * which load logs, leaving the pre-load values.
     */
    private static final long serialVersionUID = 1000;
    public String appIdStr;
    public int appId;
    public String appSecret;
    public String broadcastAction;
    public byte[] cookie;
    /**
     * Transient, so a copy read back from the file has a null context and is used only as a field
     * source.
     */
    private transient Context context;
    public int clientIp;
    public String name;
    public boolean isFirstActivated;
    public String loginIMSI;
    public int uid;
    public boolean keepBackground;
    public int loginTS;
    /**
     * Transient and never written to the file; toString treats its elements as IpInfo.
     */
    public transient List linkAddrs;
    /**
     * Transient, so the token is never written to yyuser.dat.
     */
    public transient String token;
    public boolean enableMsgNotify;
    public boolean enableMsgRing;
    public boolean enableGroupRing;
    public boolean enableMsgVibrate;
    public boolean enableGroupVibrate;
    public boolean enableLedTwinkle;
    public boolean enableMsgDetailed;
    public boolean enableNightMode;
    public boolean enableSaveDataFlow;
    public boolean enableKeypadTone;
    public boolean enable1v1MediaCall;
    public boolean enableGroupMediaCall;
    public int[] encryptedPasswordMd5;

    public SDKUserData(Context context) {
        // appId starts at -1 and stays so when nothing loads. Every other field keeps its Java
        // default, so with no file the notification switches are all false, unlike after clear,
        // which sets most of them true.
        this.appId = -1;
        this.context = context;
        load();
        // These calls run after load so the helper receives stored values rather than defaults.
        NotificationHelper.setNotifyEnabled(this.enableMsgNotify);
        NotificationHelper.setRingEnabled(this.enableMsgRing);
        NotificationHelper.setRingGroupEnabled(this.enableGroupRing);
        NotificationHelper.setVibrateEnabled(this.enableMsgVibrate);
        NotificationHelper.setVibrateGroupEnabled(this.enableGroupVibrate);
        NotificationHelper.setPersistent(this.enableLedTwinkle);
        NotificationHelper.setAlertEnabled(this.enableMsgDetailed);
        NotificationHelper.setNightMuteEnabled(this.enableNightMode);
    }

    public final boolean hasCookie() {
        // Null and an empty array both count as no cookie; new byte[0] gives false.
        return this.cookie != null && this.cookie.length > 0;
    }

    /**
     * Called only from the constructor; a missing file, failed read or bad stream leaves the
     * fields as they were.
     */
    private synchronized void load() {
        try {
            FileInputStream in = this.context.openFileInput("yyuser.dat");
            File dataFile = new File(this.context.getFilesDir(), "yyuser.dat");
            int len = (int) dataFile.length();
            byte[] buffer = new byte[len];
            try {
                in.read(buffer);
            } finally {
                in.close();
            }
            byte[] decrypted = UserDataCipher.decrypt(this.context, buffer);
            // Undecryptable data is deleted so later starts do not trip on it; the fields keep
            // their pre-load values.
            if (decrypted == null) {
                Logger.error("yysdk-svc", "## sdk user data decrypt failed, remove.");
                this.context.deleteFile("yyuser.dat");
            } else {
                ByteArrayInputStream bi = new ByteArrayInputStream(decrypted);
                ObjectInputStream oi = new ObjectInputStream(bi);
                // Deserialization does not run this class's constructor, so reading the copy
                // neither reloads the file nor touches NotificationHelper.
                SDKUserData data = (SDKUserData) oi.readObject();
                this.uid = data.uid;
                this.name = data.name;
                this.cookie = data.cookie;
                // linkAddrs and token are transient, so the deserialized copy holds null for both,
                // and these two lines leave them null after every successful load.
                this.linkAddrs = data.linkAddrs;
                this.token = data.token;
                this.loginTS = data.loginTS;
                this.appId = data.appId;
                this.clientIp = data.clientIp;
                this.keepBackground = data.keepBackground;
                this.broadcastAction = data.broadcastAction;
                this.appIdStr = data.appIdStr;
                this.appSecret = data.appSecret;
                this.enableMsgNotify = data.enableMsgNotify;
                this.enableMsgRing = data.enableMsgRing;
                this.enableGroupRing = data.enableGroupRing;
                this.enableMsgVibrate = data.enableMsgVibrate;
                this.enableGroupVibrate = data.enableGroupVibrate;
                this.enableLedTwinkle = data.enableLedTwinkle;
                this.enableMsgDetailed = data.enableMsgDetailed;
                this.enableNightMode = data.enableNightMode;
                this.enableSaveDataFlow = data.enableSaveDataFlow;
                this.enable1v1MediaCall = data.enable1v1MediaCall;
                this.enableGroupMediaCall = data.enableGroupMediaCall;
                this.isFirstActivated = data.isFirstActivated;
                this.encryptedPasswordMd5 = data.encryptedPasswordMd5;
                this.loginIMSI = data.loginIMSI;
                oi.close();
                bi.close();
            }
        } catch (IOException e) {
            Logger.debug("yysdk-svc", "YYUserData not found when loading");
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Logger.debug("yysdk-svc", "YYUserData class error when loading");
        }
    }

    /**
     * Synchronized with clear and logout, so the object is not reset halfway through
     * serialization; it follows the load path in reverse, encrypting and then overwriting the
     * file.
     */
    public final synchronized void save() {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(this);
            byte[] buffer = bo.toByteArray();
            oo.close();
            bo.close();
            byte[] encrypted = UserDataCipher.encrypt(this.context, buffer);
            // On a null result the previous file stays as it was, and the caller is not told.
            if (encrypted == null) {
                Logger.error("yysdk-svc", "## sdk user data encrypt failed.");
            } else {
                // MODE_PRIVATE overwrites the whole file.
                FileOutputStream out = this.context.openFileOutput("yyuser.dat", Context.MODE_PRIVATE);
                try {
                    out.write(encrypted);
                } finally {
                    out.close();
                }
            }
        } catch (IOException e) {
            Logger.debug("yysdk-svc", "YYUserData not found when saving");
        }
    }

    /**
     * Unlike logout, this also clears uid and name and resets the notification switches, then
     * deletes the file instead of saving, so a restart before the next save loads nothing.
     * NotificationHelper is not updated here and keeps its earlier settings.
     */
    public final synchronized void clear() {
        this.uid = 0;
        this.name = "";
        this.cookie = null;
        this.linkAddrs = null;
        this.token = null;
        this.loginTS = 0;
        this.appId = -1;
        this.clientIp = 0;
        this.keepBackground = false;
        this.broadcastAction = null;
        // These placeholder strings replace the credentials; logout uses the same ones.
        this.appIdStr = "YOUR_APP_ID";
        this.appSecret = "YOUR_APP_SECRET";
        this.enableMsgNotify = false;
        this.enableMsgRing = true;
        this.enableGroupRing = true;
        this.enableMsgVibrate = true;
        this.enableGroupVibrate = true;
        this.enableLedTwinkle = true;
        this.enableMsgDetailed = true;
        this.enableNightMode = false;
        this.enableSaveDataFlow = false;
        this.enable1v1MediaCall = true;
        this.enableGroupMediaCall = true;
        this.isFirstActivated = false;
        this.encryptedPasswordMd5 = null;
        this.loginIMSI = null;
        // getFileStreamPath names the same private file that openFileInput reads; the result of
        // delete is ignored.
        this.context.getFileStreamPath("yyuser.dat").delete();
    }

    /**
     * Keeps uid, name and every notification and media-call switch, clears the session and
     * credential fields, then saves so the cleared state persists.
     */
    public final synchronized void logout() {
        this.cookie = null;
        this.linkAddrs = null;
        this.token = null;
        this.loginTS = 0;
        this.appId = -1;
        this.clientIp = 0;
        this.keepBackground = false;
        this.broadcastAction = null;
        this.appIdStr = "YOUR_APP_ID";
        this.appSecret = "YOUR_APP_SECRET";
        this.isFirstActivated = false;
        this.encryptedPasswordMd5 = null;
        this.loginIMSI = null;
        save();
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        // The cookie bytes become text using the platform default charset; each linkAddrs element
        // is cast to IpInfo, so any other type throws ClassCastException.
        s.append("SDKUserData uid=").append(this.uid).append(", name=").append(this.name).append(", cookie=").append(this.cookie == null ? "null" : new String(this.cookie)).append(", linkAddrs size=").append(this.linkAddrs == null ? "null" : (Object) Integer.valueOf(this.linkAddrs.size())).append(": ");
        if (this.linkAddrs != null) {
            Iterator iterator = this.linkAddrs.iterator();
            while (iterator.hasNext()) {
                IpInfo ipInfo = (IpInfo) iterator.next();
                s.append(ipInfo.toString() + ";");
            }
        }
        // An int[] appended to a string prints its type and identity hash, not its elements.
        s.append(", loginTS=" + this.loginTS + ", appId=" + this.appId + ", clientIp=" + this.clientIp + ", keepBackground=" + this.keepBackground + ", broadcastAction=" + this.broadcastAction + ", appIdStr=" + this.appIdStr + ", appSecret=" + this.appSecret + ", token=" + this.token + ", enableMsgNotify=" + this.enableMsgNotify + ", enableMsgRing=" + this.enableMsgRing + ", enableGroupRing=" + this.enableGroupRing + ", enableMsgVibrate=" + this.enableMsgVibrate + ", enableGroupVibrate=" + this.enableGroupVibrate + ", enableLedTwinkle=" + this.enableLedTwinkle + ", enableMsgDetailed=" + this.enableMsgDetailed + ", enableNightMode=" + this.enableNightMode + ", enableSaveDataFlow=" + this.enableSaveDataFlow + ", enable1v1MediaCall=" + this.enable1v1MediaCall + ", enableGroupMediaCall=" + this.enableGroupMediaCall + ", isFirstActivated=" + this.isFirstActivated + ", encryptedPasswordMd5=" + this.encryptedPasswordMd5);
        s.append(", loginIMSI=" + this.loginIMSI);
        return s.toString();
    }
}
