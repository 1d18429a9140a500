/*
 * Keeps a cache from phonebook numbers to server uids and stores it in the private file
 * phoneuids.dat. Pulls are requested by phonebook-change notifications and by the first connected
 * state, debounced on the main thread and run by StrangerPullTask. Replies arrive through
 * onPhoneUidChanged and onError, which count down pendingRequests; at zero the map is saved (on
 * success) and StrangerListener instances are notified. uidMap is the shared state, and syncing
 * and initialized gate scheduling.
 */
package com.yy.iheima.contacts.sync;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.yy.iheima.content.db.CallDatabaseFactory;
import com.yy.iheima.outlets.ConfigHelper;
import com.yy.iheima.outlets.ServiceGateway;
import com.yy.iheima.util.Logger;
import com.yy.iheima.util.PhoneNumUtils;
import com.yy.sdk.linkd.LinkdConnListener;
import com.yy.sdk.module.userinfo.AppPhoneUidListener;
import com.yy.sdk.util.SdkLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import net.sqlcipher.database.SQLiteDatabase;

public class StrangerUidPuller implements LinkdConnListener, AppPhoneUidListener {
    private static StrangerUidPuller sInstance;
    Context context;
    private ContentObserver contentObserver;
    /**
     * Set after the first finished pull; after that only forced requests schedule pulls.
     */
    boolean initialized;
    Set listeners;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Batch queries awaiting a reply in the current pull.
     */
    AtomicInteger pendingRequests;
    private Runnable pullRunnable;
    boolean syncing = false;
    /**
     * Keys are phone numbers as strings, values are uids; filled from the saved file and from
     * replies.
     */
    Map uidMap = new HashMap();

    private StrangerUidPuller(Context context) {
        this.initialized = false;
        this.pendingRequests = new AtomicInteger(0);
        this.listeners = new HashSet();
        this.contentObserver = new StrangerObserver(this, this.handler);
        this.pullRunnable = new StrangerPullRunnable(this);
        this.context = context.getApplicationContext();
        this.context.getContentResolver().registerContentObserver(PhonebookSyncManager.PHONEBOOK_URI, true, this.contentObserver);
        ServiceGateway.getConfigManager().addConnListener(this);
        try {
            // Loads the saved map; a missing file, unreadable bytes or an unknown class leave
            // uidMap empty with a debug log. The buffer is sized from the file length and filled
            // by one read call.
            FileInputStream openFileInput = this.context.openFileInput("phoneuids.dat");
            byte[] bArr;
            try {
                bArr = new byte[((int) new File(this.context.getFilesDir(), "phoneuids.dat").length())];
                openFileInput.read(bArr);
            } finally {
                openFileInput.close();
            }
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bArr);
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            Map map = (Map) objectInputStream.readObject();
            synchronized (this.uidMap) {
                this.uidMap.putAll(map);
            }
            objectInputStream.close();
            byteArrayInputStream.close();
        } catch (IOException e) {
            Logger.debug("StrangerPuller", "StrangerPuller load phone uid mapping failed");
        } catch (ClassNotFoundException e) {
            Logger.debug("StrangerPuller", "StrangerPuller load phone uid mapping failed");
        }
    }

    /**
     * Null is ignored, and adding the same listener again keeps one entry.
     */
    public final void addListener(StrangerListener strangerListener) {
        if (strangerListener != null) {
            this.listeners.add(strangerListener);
        }
    }

    public final void removeListener(StrangerListener strangerListener) {
        this.listeners.remove(strangerListener);
    }

    /**
     * Synchronized on the class, so concurrent first calls build one instance.
     */
    public static StrangerUidPuller getInstance(Context context) {
        StrangerUidPuller strangerUidPuller;
        synchronized (StrangerUidPuller.class) {
            if (sInstance == null) {
                sInstance = new StrangerUidPuller(context);
            }
            strangerUidPuller = sInstance;
        }
        return strangerUidPuller;
    }

    @Override
    public final void onConnStateChanged(int i) {
        // State 2 requests an unforced pull, which only goes ahead until the first pull has
        // finished.
        if (i == 2) {
            schedulePull(false);
        }
    }

    /**
     * Ignored while a pull runs. A forced request (true) always reschedules, an unforced one only
     * before initialization; each reschedule cancels the pending pull and reposts it 500 ms out.
     */
    public final void schedulePull(boolean z) {
        if (!this.syncing && (z || !this.initialized)) {
            this.handler.removeCallbacks(this.pullRunnable);
            this.handler.postDelayed(this.pullRunnable, 500);
        }
    }

    /**
     * Returns a snapshot list of the cached number keys; later map changes do not affect it.
     */
    public final List getCachedUids() {
        synchronized (this.uidMap) {
            return new ArrayList(this.uidMap.keySet());
        }
    }

    /**
     * 0 means no cached uid; the number must match the stored string form exactly.
     */
    public final int getUidByPhone(String str) {
        Integer num = (Integer) this.uidMap.get(str);
        return num != null ? num.intValue() : 0;
    }

    /**
     * Reverse lookup: scans the map for the first number mapped to the uid, then reads the name of
     * the sub_phonebook row whose format_phone equals it. Null when the uid is not cached, the
     * database is unavailable or no row matches.
     */
    public final String getPhoneByUid(int i) {
        String str = null;
        String phone = null;
        synchronized (this.uidMap) {
            for (Object key : this.uidMap.keySet()) {
                Integer num = (Integer) this.uidMap.get(key);
                if (num != null && i == num.intValue()) {
                    phone = (String) key;
                    break;
                }
            }
        }
        if (phone != null) {
            CallDatabaseFactory.init(this.context);
            SQLiteDatabase database = CallDatabaseFactory.getDatabase();
            if (database != null) {
                Cursor query = database.query("sub_phonebook", new String[]{"name"}, String.format("%s = ?", "format_phone"), new String[]{phone}, null, null, null);
                if (query != null) {
                    if (query.moveToFirst()) {
                        str = query.getString(0);
                    }
                    query.close();
                }
            }
        }
        return str;
    }

    /**
     * Formatted own number, or null when the service is not bound or the lookup throws.
     */
    final String getMyPhone() {
        if (ServiceGateway.isBound()) {
            try {
                String phone = String.valueOf(ConfigHelper.getPhoneNo());
                return PhoneNumUtils.formatPhone(this.context, phone);
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Posts to the main thread, so StrangerNotifyRunnable's flag changes happen there even when
     * called from a background task or reply callback.
     */
    final void notifyListenersAsync() {
        this.handler.post(new StrangerNotifyRunnable(this));
    }

    /**
     * Converts numbers to Long ids for the server query, keeping only those that pass
     * isValidPhone, parse as a long and are not 0.
     */
    static List filterValidUids(List list) {
        List arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            if (PhoneNumUtils.isValidPhone(str)) {
                try {
                    long longValue = Long.valueOf(str).longValue();
                    if (longValue != 0) {
                        arrayList.add(Long.valueOf(longValue));
                    }
                } catch (Exception e) {
                }
            }
        }
        return arrayList;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public final void onPhoneUidChanged(long[] jArr, int[] iArr) {
        // Pairs whose uid equals getUid() are not stored. If that lookup throws, 0 is used.
        int i = 0;
        try {
            i = ConfigHelper.getUid();
        } catch (Exception e) {
        }
        synchronized (this.uidMap) {
            // jArr and iArr are read in step: the number at index k maps to the uid at index k.
            int length = jArr.length;
            for (int i2 = 0; i2 < length; i2++) {
                if (iArr[i2] != i) {
                    // Numbers are stored as String.valueOf of the long, the form later compared
                    // with format_phone values.
                    this.uidMap.put(String.valueOf(jArr[i2]), Integer.valueOf(iArr[i2]));
                }
            }
        }
        if (SdkLog.DEBUG) {
            Logger.info("StrangerPuller", "pull user info returned: " + Arrays.toString(jArr));
        }
        // persist the mapping once the last pending request has answered
        if (this.pendingRequests.decrementAndGet() <= 0) {
            // The whole map is serialized under its lock and written over the file; a save failure
            // is only logged, and listeners are still notified.
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                synchronized (this.uidMap) {
                    objectOutputStream.writeObject(this.uidMap);
                }
                byte[] toByteArray = byteArrayOutputStream.toByteArray();
                objectOutputStream.close();
                byteArrayOutputStream.close();
                // MODE_PRIVATE replaces the file.
                FileOutputStream openFileOutput = this.context.openFileOutput("phoneuids.dat", Context.MODE_PRIVATE);
                try {
                    openFileOutput.write(toByteArray);
                } finally {
                    openFileOutput.close();
                }
            } catch (IOException e) {
                Logger.debug("StrangerPuller", "StrangerPuller save phone uid mapping failed");
            }
            notifyListenersAsync();
        }
    }

    @Override
    public final void onError(int i) {
        // A failed batch counts as answered, so the pull can still end; nothing is saved on this
        // path.
        if (this.pendingRequests.decrementAndGet() <= 0) {
            notifyListenersAsync();
        }
    }
}
