/*
 * Turns connectivity broadcasts into NetworkListener callbacks. The single instance registers
 * itself for CONNECTIVITY_ACTION when first created. Each broadcast is reduced to a has-network
 * flag, and one NetworkNotifyTask per live listener is posted to a shared Handler, so callbacks
 * run on that Handler's thread after the list lock is released. Listeners are held through
 * WeakReferences, so registering one does not keep it alive.
 */
package com.yy.sdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NetworkReceiver extends BroadcastReceiver 
{
    private static NetworkReceiver instance = null;

    /**
     * Holds WeakReference entries; cleared ones stay until removeListener prunes them.
     */
    private static List listeners = new ArrayList();
    /**
     * Created at class load with no Looper argument, so it binds to the Looper of the thread that
     * loads the class. That thread must have a Looper, and it receives every callback.
     */
    private static Handler handler = new Handler();
    
    public static synchronized NetworkReceiver getInstance(Context c) {
        if (instance == null) {
            // Registration uses the context from the first getInstance call only; contexts passed
            // later are ignored.
            instance = new NetworkReceiver(c);
        }
        return instance;
    }

    private NetworkReceiver(Context c) 
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        c.registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) 
    {
        boolean noConnectivity = false;
        try {
            noConnectivity = intent.getBooleanExtra(
                    ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        } catch (Exception e) {
            Logger.info("yysdk-svc", "Exception thrown when get ConnectivityManager.EXTRA_NO_CONNECTIVITY. " + e.getMessage());
            // A missing or unreadable extra counts as connected.
            noConnectivity = false;
        }
        
        Logger.debug("yysdk-svc", "network change, has connectivity ->" + !noConnectivity);

        notifyListeners(!noConnectivity);
    }
    
    public static void addListener(NetworkListener listener) 
    {
        if (listeners == null) {
            return;
        }
        
        synchronized (listeners) {
            if (listener == null || listeners == null) {
                return;
            }
            
            boolean add = true;
            Iterator<WeakReference> it = listeners.iterator();
            while (it.hasNext()) {
                // Duplicates are found with equals, so an equal listener is not added twice.
                if (listener.equals(it.next().get())) {
                    add = false;
                    break;
                }
            }
            
            if (add) {
                WeakReference ref = new WeakReference(listener); 
                listeners.add(ref);
            }
        }
    }
    
    public static void removeListener(NetworkListener listener)
    {
        synchronized (listeners) {
            Iterator<WeakReference> it = listeners.iterator();
            while (it.hasNext()) {
                Object l = it.next().get();
                // Also drops entries whose listener has been collected.
                if (l == null || l.equals(listener)) {
                    it.remove();
                }
            }
        }
    }
    
    private static void notifyListeners(boolean hasNetwork)
    {
        if (listeners != null) {
            synchronized (listeners) {
                Iterator<WeakReference> it = listeners.iterator();
                while (it.hasNext()) {
                    NetworkListener listener = (NetworkListener) it.next().get();
                    if (listener != null) {
                        // Posting rather than calling directly means a listener that calls
                        // addListener or removeListener from its callback does not change the list
                        // during this iteration.
                        handler.post(new NetworkNotifyTask(listener, hasNetwork)); 
                    }
                }
            }
        }
    }
}
