/*
 * Finds and holds one connection to a load-balancing server. compareSpeed starts parallel resolver
 * threads for up to three hosts, and each resolved list passes through ResolveCallback into
 * connectAddrs, which opens one LbsLink per address. The first link to report onConnected becomes
 * the active link, and later ones are closed. Resolved lists are cached in private files keyed
 * LBS, WT_LBS and HK_LBS, and these are cleared when a comparison fails or the host set changes. A
 * handler timeout ends a comparison as failed, and onCompareDone reports every outcome to the
 * LbsStateListener. Once connected, it sends through the link or a RetryQueue and dispatches
 * incoming packets to listeners registered per uri.
 */
package com.yy.sdk.lbs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.yy.iheima.outlets.NetworkTimeouts;
import com.yy.sdk.protocol.PacketListener;
import com.yy.sdk.protocol.ProtocolSink;
import com.yy.sdk.protocol.RetryQueue;
import com.yy.sdk.util.SdkLog;
import com.yy.sdk.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

public final class LbsManager implements ProtocolSink, PacketListener {
    private static final short[] DEFAULT_PORTS = new short[]{(short) 14001, (short) 15001, (short) 16001};
    private static final short[] FALLBACK_PORTS = new short[]{(short) 14001, (short) 15001, (short) 16001};
    /**
     * Number of addresses ResolveCallback draws at random from each resolved list before
     * connecting.
     */
    static int pickCount = 3;
    /**
     * Incremented by each compareSpeed; ResolveCallback ignores results that carry any other
     * value, so late results from an earlier comparison are dropped.
     */
    int compareSeq;
    private Context context;
    /**
     * True from compareSpeed until onCompareDone, whichever outcome ends the comparison.
     */
    private boolean comparing;
    /**
     * Ports each new LbsLink is given for its address; replaced by applyHosts.
     */
    private short[] ports = FALLBACK_PORTS;
    String lbsHost = "lbs.service.example";
    String wtHost = "wt.lbs.service.example";
    String hkHost = "hk.lbs.service.example";
    /**
     * Number of resolver threads a comparison starts; ResolveCallback declares failure once this
     * many have failed. It is 2 for the set with no HK host, matching compareSpeed skipping the HK
     * thread.
     */
    int resolverCount = 3;
    private LbsStateListener listener;
    /**
     * Links started but not yet connected or failed; guarded by synchronizing on the list itself.
     */
    private ArrayList<LbsLink> connectingLinks = new ArrayList();
    /**
     * The single active link, guarded by linkLock; null when not connected.
     */
    LbsLink link = null;
    Object linkLock = new Object();
    /**
     * Posted by compareSpeed and removed by onCompareDone; if it runs first, the comparison ends
     * as failed.
     */
    private Runnable timeoutTask = new TimeoutRunnable(this);
    /**
     * Packet listeners per uri; setCallback keeps each listener at most once per list.
     */
    private HashMap<Integer, ArrayList<PacketListener>> listenersByUri = new HashMap();
    /**
     * Queue behind trySend; it is told of each incoming uri through onResponse and is reset by
     * disconnectAll.
     */
    private RetryQueue sender;
    /**
     * Created anew by each compareSpeed on the calling thread; resolver results and the timeout
     * all run on it, and it is null before the first compareSpeed.
     */
    Handler handler;

    // Removes up to count random addresses from addrs and returns them.
    static ArrayList<InetAddress> pickRandom(ArrayList<InetAddress> addrs, int count) {
        ArrayList<InetAddress> res = new ArrayList<>();
        // A null or empty input, or a count of zero or less, returns an empty list, never null.
        if (addrs != null && !addrs.isEmpty() && count > 0) {
            // When the list has no more entries than count, all of them are taken and the input is
            // emptied; two addresses with count 3 return both.
            if (addrs.size() <= count) {
                res.addAll(addrs);
                addrs.clear();
            } else {
                // Each draw removes the chosen entry, so no address is picked twice; with five
                // addresses and count 3, the input keeps two.
                Random rand = new Random(System.currentTimeMillis());

                for (int i = 0; i < count; ++i) {
                    res.add(addrs.remove(rand.nextInt(addrs.size())));
                }
            }
        }

        return res;
    }

    public LbsManager(Context context, LbsStateListener listener) {
        this.context = context;
        this.listener = listener;
        this.sender = new RetryQueue(this);
        // The last selected host set is persisted; with nothing stored, set 1 is used.
        SharedPreferences perf = this.context.getSharedPreferences("lbsIndex", Context.MODE_PRIVATE);
        int lbsIndex = perf.getInt("lbsIndex", 1);
        this.applyHosts(lbsIndex);
    }

    /**
     * Picks hosts, ports and resolver count. Set 2 uses one fixed address for both main and WT and
     * has no HK host, so only two resolvers run. Any value other than 1 or 2 gets the same
     * settings as 1.
     */
    private void applyHosts(int lbsIndex) {
        if (lbsIndex == 1) {
            this.lbsHost = "lbs.service.example";
            this.wtHost = "wt.lbs.service.example";
            this.hkHost = "hk.lbs.service.example";
            this.ports = FALLBACK_PORTS;
            this.resolverCount = 3;
        } else if (lbsIndex == 2) {
            this.lbsHost = "203.0.113.10";
            this.wtHost = "203.0.113.10";
            this.hkHost = null;
            this.ports = DEFAULT_PORTS;
            this.resolverCount = 2;
        } else {
            this.lbsHost = "lbs.service.example";
            this.wtHost = "wt.lbs.service.example";
            this.hkHost = "hk.lbs.service.example";
            this.ports = FALLBACK_PORTS;
            this.resolverCount = 3;
        }

    }

    public final void selectLbs(int lbsIndex) {
        Logger.info("yysdk-lbs", "LbsLinkdManager.selectLbs: " + lbsIndex);
        this.applyHosts(lbsIndex);
        SharedPreferences perf = this.context.getSharedPreferences("lbsIndex", Context.MODE_PRIVATE);
        // commit writes synchronously, so the choice is stored before the next constructor reads
        // it.
        perf.edit().putInt("lbsIndex", lbsIndex).commit();
        // Existing links and cached address lists belong to the previous host set; without
        // clearing them, the resolver threads would reuse those addresses.
        this.disconnectAll();
        this.clearAddrs("LBS");
        this.clearAddrs("WT_LBS");
        this.clearAddrs("HK_LBS");
    }

    /**
     * Closes the active link and every pending link, then resets the send queue. The two locks are
     * taken one after the other, never nested.
     */
    public final void disconnectAll() {
        synchronized (this.linkLock) {
            if (this.link != null) {
                this.link.close();
            }

            this.link = null;
        }

        synchronized (this.connectingLinks) {
            if (this.connectingLinks != null) {
                Iterator iterator = this.connectingLinks.iterator();

                while (iterator.hasNext()) {
                    LbsLink c = (LbsLink) iterator.next();
                    if (c != null) {
                        c.close();
                    }
                }

                this.connectingLinks.clear();
            }
        }

        this.sender.reset();
    }

    /**
     * Reads the whole private file into a buffer sized from the file length, then deserializes the
     * list. A missing file or any read or class error returns null, which the resolver threads
     * treat as not cached.
     */
    ArrayList<InetAddress> loadAddrs(String key) {
        try {
            FileInputStream e = this.context.openFileInput(key);
            byte[] buf = new byte[(int) (new File(this.context.getFilesDir(), key)).length()];
            try {
                e.read(buf);
            } finally {
                e.close();
            }
            ByteArrayInputStream in = new ByteArrayInputStream(buf);
            ObjectInputStream ois = new ObjectInputStream(in);
            ArrayList addr = (ArrayList) ois.readObject();
            ois.close();
            in.close();
            Logger.debug("yysdk-lbs", "LbsLinkdManager.loadAddr success: " + key);
            return addr;
        } catch (IOException ex) {
            Logger.debug("yysdk-lbs", "LbsLinkdManager.loadAddrs not found when loading");
        } catch (ClassNotFoundException ex) {
            Logger.debug("yysdk-lbs", "LbsLinkdManager.loadAddrs class error when loading");
        }

        return null;
    }

    /**
     * Serializes the list in memory first and then writes the bytes to the file in one call. A
     * null or empty list deletes the cache file instead and counts as success.
     */
    boolean saveAddrs(String key, ArrayList<InetAddress> addrs) {
        if (addrs != null && !addrs.isEmpty()) {
            try {
                ByteArrayOutputStream e = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(e);
                oos.writeObject(addrs);
                byte[] data = e.toByteArray();
                oos.close();
                e.close();

                FileOutputStream io = this.context.openFileOutput(key, Context.MODE_PRIVATE);
                try {
                    io.write(data);
                } finally {
                    io.close();
                }

                Logger.debug("yysdk-lbs", "LbsLinkdManager.saveAddrs success: " + key + ", count=" + addrs.size());
                return true;
            } catch (IOException ex) {
                Logger.debug("yysdk-lbs", "LbsLinkdManager.saveAddrs not found when saving");
                return false;
            }
        } else {
            this.clearAddrs(key);
            return true;
        }
    }

    /**
     * Deletes the cache file for key; the delete result is ignored, so a missing file does not
     * raise an error.
     */
    void clearAddrs(String key) {
        (new File(this.context.getFilesDir(), key)).delete();
        Logger.debug("yysdk-lbs", "LbsLinkdManager.clearAddrs: " + key);
    }

    /**
     * Starts one LbsLink per address and tracks it in connectingLinks until onConnected or
     * onLinkError removes it. Returns true if at least one link was started, so null or empty
     * input returns false.
     */
    boolean connectAddrs(ArrayList<InetAddress> addrs) {
        boolean result = false;
        int count = 0;
        if (addrs != null) {
            InetAddress addr;
            for (Iterator iterator = addrs.iterator(); iterator.hasNext(); ++count) {
                addr = (InetAddress) iterator.next();
                LbsLink link = new LbsLink(this);
                link.connectTo(addr, this.ports);
                synchronized (this.connectingLinks) {
                    this.connectingLinks.add(link);
                }
            }
        }

        Logger.debug("yysdk-lbs", "LbsLinkdManager.doConnect, count=" + count);
        if (count > 0) {
            result = true;
        }

        return result;
    }

    /**
     * Ends a comparison. Removing the timeout keeps it from reporting a failure after the result.
     * On failure, all three caches are cleared, so the next comparison resolves hosts again
     * instead of reusing addresses that did not connect.
     */
    void onCompareDone(boolean success) {
        this.comparing = false;
        this.handler.removeCallbacks(this.timeoutTask);
        if (success) {
            this.listener.onLinkState(true);
        } else {
            this.clearAddrs("LBS");
            this.clearAddrs("WT_LBS");
            this.clearAddrs("HK_LBS");
            this.listener.onLinkState(false);
        }
    }

    public final void onConnected(LbsLink link) {
        if (link != null) {
            SdkLog.log("yysdk-lbs", "Lbs link connected:" + link.getAddress());
            synchronized (this.linkLock) {
                // Only the first link to connect becomes active and gets this manager as its data
                // handler; any later one is closed, so at most one link is ever active.
                if (this.link == null) {
                    Logger.verbose("yysdk-lbs", "LbsLinkdManager onConnected:" + link);
                    this.link = link;
                    this.link.setDataHandler(this);
                } else {
                    Logger.verbose("yysdk-lbs", "LbsLinkdManager ignore:" + link);
                    link.close();
                }
            }

            synchronized (this.connectingLinks) {
                this.connectingLinks.remove(link);
            }

            // Success is reported even when this link lost the race, because an active link exists
            // either way.
            this.onCompareDone(true);
        }
    }

    public final void onLinkError(LbsLink link) {
        if (link != null) {
            synchronized (this.linkLock) {
                if (this.link == link) {
                    this.link = null;
                }
            }
            link.close();

            synchronized (this.connectingLinks) {
                this.connectingLinks.remove(link);
            }

            Logger.verbose("yysdk-lbs", "LbsLinkdManager onError:" + link);
            // Failure is reported only when no link is pending and none is active. With three
            // pending links, the first two errors do nothing and the third ends the comparison.
            if (this.connectingLinks.isEmpty() && !this.isConnected()) {
                Logger.debug("yysdk-lbs", "LbsLinkdManager mConnectingLinks empty");
                this.onCompareDone(false);
            }

        }
    }

    public final void compareSpeed() {
        // An existing link short-circuits the call: success is reported at once and nothing is
        // resolved.
        synchronized (this.linkLock) {
            if (this.link != null) {
                this.listener.onLinkState(true);
                return;
            }
        }

        this.comparing = true;
        this.disconnectAll();
        // A new sequence number makes results still arriving from a previous comparison stale.
        ++this.compareSeq;
        Logger.debug("yysdk-lbs", "LbsLinkdManager.compareSpeed mCompareSeq=" + this.compareSeq);
        // The new handler binds to the calling thread's Looper, so that thread receives all
        // resolver results and the timeout.
        this.handler = new Handler();
        int seq = this.compareSeq;
        // One callback is shared by all resolver threads of this comparison, so their failures are
        // counted together.
        ResolveCallback callback = new ResolveCallback(this);
        (new LbsResolveThread(this, seq, callback)).start();
        (new WtResolveThread(this, seq, callback)).start();
        if (!TextUtils.isEmpty(this.hkHost)) {
            (new HkResolveThread(this, seq, callback)).start();
        }

        // The deadline is two connect timeouts plus one request timeout; with 10000 ms and 5000
        // ms, the comparison fails after 25000 ms unless onCompareDone runs first.
        this.handler.postDelayed(this.timeoutTask, (long) (NetworkTimeouts.connectTimeout * 2 + NetworkTimeouts.requestTimeout));
    }

    public final boolean isComparing() {
        return this.comparing;
    }

    @Override
    public final boolean isConnected() {
        synchronized (this.linkLock) {
            return this.link != null;
        }
    }

    @Override
    public final boolean send(ByteBuffer data) {
        // Returns false when no link is active, without queuing the data.
        synchronized (this.linkLock) {
            if (this.link == null) {
                Logger.error("yysdk-lbs", "LbsLinkdManager send but no link");
                return false;
            } else {
                return this.link.send(data);
            }
        }
    }

    @Override
    public final boolean trySend(ByteBuffer data, int evSeq) {
        // Always returns true; delivery is left to the retry queue.
        this.sender.send(data, evSeq);
        return true;
    }

    @Override
    public final void setCallback(int uri, PacketListener listener) {
        ArrayList list = this.listenersByUri.get(Integer.valueOf(uri));
        if (list == null) {
            list = new ArrayList();
            this.listenersByUri.put(Integer.valueOf(uri), list);
        }

        // Registering the same listener twice for one uri keeps a single entry.
        if (!list.contains(listener)) {
            list.add(listener);
        }

    }

    public final void removeListener(int uri, PacketListener listener) {
        ArrayList list = this.listenersByUri.get(Integer.valueOf(uri));
        if (list != null) {
            // An unknown uri or a listener that is not registered is ignored.
            if (list.contains(listener)) {
                list.remove(listener);
            }

        }
    }

    @Override
    public final void onPacket(int uri, ByteBuffer data, boolean plain) {
        if (SdkLog.debugEnabled) {
            Logger.verbose("yysdk-lbs", "LbsLink.onData,uri:" + uri + ",len:" + data.limit());
        }

        // The retry queue hears of the response for this uri before any listener runs.
        this.sender.onResponse(uri);
        ArrayList list = this.listenersByUri.get(Integer.valueOf(uri));
        if (list != null) {
            // Dispatch iterates over a copy so listeners can add or remove registrations while
            // being called; the contains check skips any listener removed during dispatch.
            ArrayList copy = new ArrayList();
            copy.addAll(list);
            Iterator iterator = copy.iterator();

            while (iterator.hasNext()) {
                PacketListener listener = (PacketListener) iterator.next();
                if (list.contains(listener)) {
                    // Each listener reads from the start of the buffer, since a previous listener
                    // may have moved its position.
                    data.rewind();
                    listener.onPacket(uri, data, plain);
                }
            }
        } else {
            Logger.error("yysdk-lbs", "LbsLinkdManager no handler for uri:" + uri);
        }

    }
}
